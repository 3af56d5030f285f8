/*
 * Shows an Instagram post in a WebView. It wraps the molecule's HTML in a page that loads the
 * embed script, and it skips reloading when the WebView's tag already holds the same post URL.
 * Offline, it posts a task with the raw HTML instead.
 */
package cz.obrirel.cns.recycler.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.InstagramMolecule
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil
import unnamed.TaskRunnable

class InstagramMoleculeViewHolder(itemView: View) : BaseContentViewHolder<InstagramMolecule>(itemView), IEmbedViewHolder, IExternalPlayerViewHolder {

	companion object {
		const val defaultIndex = 0
	}

	override fun getLayout(): Int = R.layout.item_molecule_instagram
	override var wvClient: IEmbedViewHolder.WVClient? = null
	override var wvcClient: IEmbedViewHolder.WVCClient? = null
	override var embed: WebView = itemView.findViewById(R.id.embed)
	override var mCustomView: View? = null
	override var progress: ProgressBar? = itemView.findViewById(R.id.progress)

	override var playerManager: PlayerManager? = null

	override fun bind(item: InstagramMolecule) {
		//the same post is already loaded (identified by its url), so skip reloading the page
		if (item.postUrl == embed.tag) return

		// With null HTML nothing is loaded and the tag stays unchanged.
		item.html?.let { html ->
			if (!CommonUtil.isNetworkAvailable(itemView.context)) {
				// The post's own HTML is shown, posted to the main looper, so it runs after bind
				// returns, not during it.
				Handler(Looper.getMainLooper()).post(TaskRunnable(this, html, 13))
				// Returning before the tag is set means a later bind of the same post is not
				// skipped and can load the embed.
				return
			}
			// The tag is set before loading, so later binds of this URL are skipped even if the
			// page fails to load.
			embed.tag = item.postUrl
			val js = "https://www.instagram.com/embed.js"

			val instagramHead = "<script async defer src='$js'></script>" +
			"<script>window.instgrm.Embeds.process(document.querySelector('blockquote'));</script>"

			val instagramBody =
			"<head>$instagramHead</head>" +
			"<body style='margin: 0; padding: 0; display: flex; flex-direction: column;'>" +
			html +
			"</body>"

			val instagramVideoOutput = "<html>$instagramBody</html>"

			setupAndLoadEmbed(js, instagramVideoOutput)
		}
	}

	/**
	 * Load errors are ignored, and the tag keeps the post's URL.
	 */
	override fun onEmbedReceivedError(view: WebView?, errorCode: Int?, description: String?, failingUrl: String?) {}
}
