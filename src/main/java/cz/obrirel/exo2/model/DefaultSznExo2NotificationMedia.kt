/*
 * Holds the content for one media notification, built through the Builder, where only the title is
 * required. The notification code reads title, text, intent and icon through the NotificationMedia
 * interface, and getSingleLineFormatted joins text and title into one line.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.NotificationMedia
import kotlinx.parcelize.Parcelize

/**
 * Default notification media.
 */
@Parcelize
@SuppressLint("UnsafeOptInUsageError")
data class DefaultSznExo2NotificationMedia(
  override val currentContentTitle: CharSequence,
  private val currentContentIntent: PendingIntent?,
  override val currentContentText: CharSequence?,
  override val currentLargeIconUri: Uri?,
  private val currentLargeIcon: ((ImageListener) -> Bitmap?)?
) : NotificationMedia {

  companion object {
    /**
     * The first slot takes the content text and the second the title.
     */
    private const val CONTENT_TITLE_TEMPLATE = "%s - %s"
  }

  /**
   * Returns the stored intent as given, null if none was set.
   */
  override fun createCurrentContentIntent(): PendingIntent? = currentContentIntent

  /**
   * Null when no icon function was set; otherwise whatever that function returns for the given
   * listener.
   */
  override fun getCurrentLargeIcon(imageListener: ImageListener): Bitmap? =
    currentLargeIcon?.invoke(imageListener)

  /**
   * TextUtils.isEmpty treats null and "" alike. With text "Artist" and title "Song" this gives
   * "Artist - Song"; with title only it gives "Song"; with neither it gives null.
   */
  override fun getSingleLineFormatted(context: Context): CharSequence? {
    val hasContentText = !TextUtils.isEmpty(currentContentText)
    val hasTitle = !TextUtils.isEmpty(currentContentTitle)
    return if (hasContentText && hasTitle) {
      CONTENT_TITLE_TEMPLATE.format(currentContentText, currentContentTitle)
    } else if (hasTitle) {
      currentContentTitle
    } else if (hasContentText) {
      currentContentText
    } else {
      null
    }
  }

  /**
   * Builder.
   */
  class Builder(val currentContentTitle: CharSequence) {

    /**
     * All optional values stay null unless a setter is called.
     */
    private var currentContentIntent: PendingIntent? = null
    private var currentContentText: CharSequence? = null
    private var currentLargeIconUri: Uri? = null
    private var currentLargeIcon: ((ImageListener) -> Bitmap?)? = null

    fun setCurrentContentIntent(currentContentIntent: PendingIntent?): Builder {
      this.currentContentIntent = currentContentIntent
      return this
    }

    fun setCurrentContentText(currentContentText: CharSequence?): Builder {
      this.currentContentText = currentContentText
      return this
    }

    fun setCurrentLargeIconUri(currentLargeIconUri: Uri?): Builder {
      this.currentLargeIconUri = currentLargeIconUri
      return this
    }

    fun setCurrentLargeIcon(currentLargeIcon: ((ImageListener) -> Bitmap?)?): Builder {
      this.currentLargeIcon = currentLargeIcon
      return this
    }

    /**
     * Each call creates a new instance from the values set so far, so the builder can be reused.
     */
    fun build(): NotificationMedia =
      DefaultSznExo2NotificationMedia(
        currentContentTitle,
        currentContentIntent,
        currentContentText,
        currentLargeIconUri,
        currentLargeIcon
      )
  }
}
