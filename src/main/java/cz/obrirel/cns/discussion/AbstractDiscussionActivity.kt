/*
 * Base AppCompatActivity that wires discussion handling into the activity lifecycle. Activity
 * results are passed to SznLoginResultHelper so login flows started from here complete.
 * initDiscussionHandler is called in onPostCreate, which runs after onCreate, so subclass setup is
 * finished first. The two callback overrides only delegate to the IDiscussionHandler defaults.
 */
package cz.obrirel.cns.discussion

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.auth.SznLoginResultHelper

abstract class AbstractDiscussionActivity: AppCompatActivity(), IDiscussionHandler {
    override var dManager: DiscussionManager? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SznLoginResultHelper.handleResult(requestCode, resultCode, data, this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        this.initDiscussionHandler()
    }

    override fun onWebViewPageFinished(url: String?) {
        return super.onWebViewPageFinished(url)
    }

    override fun onLoginError(errorCode: String, userInfo: Bundle?) {
        return super.onLoginError(errorCode, userInfo)
    }
}
