/*
 * Pairs a post with a weakly held view model, so the container does not keep the view model alive,
 * and an observable divider flag that starts hidden.
 */
package cz.obrirel.cns.model

import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.model.IBaseContent
import java.lang.ref.WeakReference

class OnlinePostContainer(var post: Post, vm: OnlineContentViewModel) : IBaseContent {

    val vmRef : WeakReference<OnlineContentViewModel> = WeakReference(vm)

    var showDivider = MutableLiveData(false)
}
