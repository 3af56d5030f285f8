/*
 * Fills a podcast item's views from a PodcastMolecule. When the molecule's wrapped model is not
 * loaded yet, bindPodcastMolecule hands the item, the activity and this holder to
 * PodcastMoleculeLoader, which runs on the IO dispatcher in the activity's lifecycle scope.
 * Otherwise it shows the container and binds the wrapper. bindPodcastMoleculeMedia sets the texts,
 * the origin image and the click action. getFormattedDate turns a publication timestamp into a
 * relative day label.
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.molecule.PodcastMolecule
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Interface for view holders binding [PodcastMolecule]
 */
public interface IPodcastMoleculeViewHolder {

    public val fixedImage: ImageView
    public val published: TextView
    public val title: TextView
    public val seriesTitle: TextView
    public val container: FrameLayout
    public val loaderProgressBar: ProgressBar
    public val podcastMoleculeViewHolder: OfflineMediaControllingViewHolder<PodcastMolecule>

    /**
     * Bind wrapped molecule if present in passed molecule and hide container if not
     */
    private fun bindWrappedMolecule(molecule: PodcastMolecule) {
        val isFull = molecule.getWrappedModel() != null
        // While the model is missing, INVISIBLE keeps the container's layout space, so the row
        // does not change size under the progress bar.
        container.visibility = if (isFull) View.VISIBLE else View.INVISIBLE
        loaderProgressBar.visibility = if (isFull) View.GONE else View.VISIBLE
        podcastMoleculeViewHolder.bindWrapper(molecule)
    }

    /**
     *  Bind frame and its data
     */
    public fun bindPodcastMolecule(item: PodcastMolecule) {
        // molecule is not loaded yet, load it in background
        if (item.getWrappedModel() == null) {
            // If the holder's activity is not an AppCompatActivity, nothing is loaded and the
            // views are left as they are.
            val appCompat = (podcastMoleculeViewHolder.getActivity() as? AppCompatActivity) ?: return
            appCompat.lifecycleScope.launch(
                Dispatchers.IO,
                block = PodcastMoleculeLoader(item, appCompat, this@IPodcastMoleculeViewHolder)
            )
        } else {
            bindWrappedMolecule(item)
        }
    }

    /**
     * Bind all texts with published date
     */
    public fun bindPodcastMoleculeMedia(
        item: IBaseMediaModel,
        contextQueueProvider: IMediaContextQueueProvider?
    ) {
        val ctx = podcastMoleculeViewHolder.itemView.context

        this.title.text = item.mediaTitle
        this.seriesTitle.text = item.originTitle
        this.published.text = getFormattedDate(ctx, item.mediaPublicationDate)

        Glide.with(ctx)
            .load(item.originImageUrl)
            .into(this.fixedImage)

        // setOnClickListener replaces the listener from an earlier bind, so a recycled holder
        // switches to the item it currently shows.
        podcastMoleculeViewHolder.itemView.setOnClickListener {
            podcastMoleculeViewHolder.switchMedia(item)
        }
    }

    /**
     * @return relative day description, or the date formatted as "d. MMMM yyyy"
     * for future dates and dates four or more weeks old
     */
    public fun getFormattedDate(context: Context, timeStamp: Long): String {

        val now = Date()
        val podcastDate = Date(timeStamp)
        // The conversion truncates toward zero. For example, 47 hours ago gives 1 and shows
        // yesterday. A timestamp less than a day in the future also gives 0, so it shows today.
        val diff = TimeUnit.DAYS.convert(now.time - podcastDate.time, TimeUnit.MILLISECONDS).toInt()
        return when {
            // This branch is reached only for timestamps at least a full day ahead. The month name
            // follows the device's default locale.
            diff < 0 -> SimpleDateFormat("d. MMMM yyyy", Locale.getDefault()).format(podcastDate)
            diff == 0 -> context.getString(R.string.day_today)
            diff == 1 -> context.getString(R.string.day_yesterday)
            diff < 7 -> context.getString(R.string.day_last_day_variable, diff.toString())
            // Differences of 7 to 13 days show last week, 14 to 20 show 2 weeks, and 21 to 27 show
            // 3 weeks. From 28 days on, the absolute date is shown.
            diff < 14 -> context.getString(R.string.day_last_week)
            diff < 21 -> context.getString(R.string.day_last_week_variable, "2")
            diff < 28 -> context.getString(R.string.day_last_week_variable, "3")
            else -> SimpleDateFormat("d. MMMM yyyy", Locale.getDefault()).format(podcastDate)
        }
    }
}
