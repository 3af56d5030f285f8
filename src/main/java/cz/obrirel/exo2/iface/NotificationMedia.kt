/*
 * Describes one media item for display: a required title, optional text, a large icon as bitmap or
 * URI, a content intent and a one-line summary; Parcelable.
 */
package cz.obrirel.exo2.iface

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable

interface NotificationMedia : Parcelable {
    val currentContentTitle: CharSequence

    val currentContentText: CharSequence?

    fun getCurrentLargeIcon(imageListener: ImageListener): Bitmap?

    val currentLargeIconUri: Uri?

    fun createCurrentContentIntent(): PendingIntent?

    fun getSingleLineFormatted(context: Context): CharSequence?
}
