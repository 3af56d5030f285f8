/*
 * Shows the discussion for one Document in a WebView that the AbstractDiscussionActivity
 * superclass drives through the overridden properties. The document arrives as the DOC extra and
 * feeds the URL, model and title. The screen switches between three states: progress while
 * loading, the WebView once a page finishes, and an error container with a retry that calls
 * loadDiscussion again.
 */
package cz.obrirel.seznamzpravy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.content.ContextCompat
import cz.obrirel.cns.discussion.AbstractDiscussionActivity
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDiscussionModel
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.databinding.ActivityDiscussionBinding
import cz.obrirel.seznamzpravy.error.ZpravyErrorFactory
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import unnamed.BackNavigationListener

class DiscussionActivity : AbstractDiscussionActivity() {

  private lateinit var binding: ActivityDiscussionBinding

  /**
   * Read in onCreate; when it is null, loadDiscussion loads nothing and the toolbar title stays
   * empty.
   */
  private var document: Document? = null

  override val webView: WebView?
    get() {
      return binding.discussionWebview
    }

  /**
   * Recomputed from the current document on every read.
   */
  override val discussionUrl: String
    get() {
      return ZpravyUtil.getNewDiscussionUrl(this, document)
    }

  override val scopes: String
    get() {
      return getString(R.string.auth_scope)
    }

  override val discussionModel: IDiscussionModel?
    get() {
      return document
    }

  /**
   * Reloads only while the error screen is visible, so a regained connection doesn't restart a
   * discussion that is already loading or shown.
   */
  override fun connectionEstablished() {
    if (binding.discussionErrorContainer.visibility == View.VISIBLE) {
      loadDiscussion()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityDiscussionBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Must come before initToolbar, which reads the document's title.
    document = intent.getParcelableExtra(DOC)
    initToolbar()
    initWebView()
  }

  override fun onWebViewError() {
    binding.discussionProgress.visibility = View.GONE
    binding.discussionWebview.visibility = View.GONE
    binding.discussionErrorContainer.removeAllViews()
    binding.discussionErrorContainer.visibility = View.VISIBLE
    val isOnline = CommonUtil.isNetworkAvailable(this)
    // When online, a general error is shown, and when offline, a network error; the retry action
    // reloads the discussion.
    ZpravyErrorFactory.createScreen(
      binding.discussionErrorContainer,
      ErrorModel(-1, 2, R.string.error_warning_default, if (isOnline) ErrorModel.GENERAL else ErrorModel.NETWORK)
    ) {
      loadDiscussion()
    }
  }

  override fun onWebViewPageFinished(url: String?) {
    super.onWebViewPageFinished(url)
    binding.discussionProgress.visibility = View.GONE
    binding.discussionWebview.visibility = View.VISIBLE
  }

  fun loadDiscussion() {
    binding.discussionWebview.visibility = View.GONE
    binding.discussionProgress.visibility = View.VISIBLE
    binding.discussionErrorContainer.visibility = View.GONE
    // With no document, the progress indicator stays visible and nothing is loaded.
    document?.let { dManager?.show(it, discussionUrl, true) }
  }

  fun initToolbar() {
    // A null title hides the action bar's own title; the document title goes into docTitle
    // instead.
    title = null
    binding.toolbar.navigationIcon =
      CommonUtil.getTintedDrawable(this, R.drawable.ic_back, R.color.accent)
    setSupportActionBar(binding.toolbar)
    binding.toolbar.setNavigationOnClickListener(
      BackNavigationListener(this, 15)
    )
    window.statusBarColor = ContextCompat.getColor(this, R.color.main_tabbar_bg)
    binding.docTitle.text = document?.title
  }

  fun initWebView() {
    webView?.setBackgroundColor(ContextCompat.getColor(this, R.color.background))
  }

  companion object {
    const val DOC: String = "doc"

    /**
     * Document is passed as a Parcelable extra, matching getParcelableExtra in onCreate.
     */
    fun startDiscussionActivity(context: Context, document: Document) {
      val intent = Intent(context, DiscussionActivity::class.java)
      intent.putExtra(DOC, document)
      context.startActivity(intent)
    }
  }
}
