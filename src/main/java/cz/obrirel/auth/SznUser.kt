/*
 * Parcelable pair of an account name and an integer user id.
 */
package cz.obrirel.auth

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SznUser(
  val accountName: String,
  val userId: Int
) : Parcelable
