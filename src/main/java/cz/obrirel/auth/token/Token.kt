package cz.obrirel.auth.token

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Simple data class for holding all the information about token that is provided by authorization server.
 *
 * @param accessToken   Token as string.
 * @param expirationTime   Time when token expires as unix time.
 * @param tokenType      Type of token.
 * @param refreshToken      Refresh token for this token.
 * @param userId        Id number of user on whose name was authorization performed.
 * @param accountName   Account name of user on whose name was authorization performed.
 */
@Parcelize
data class Token(
    val accessToken: String,
    val expirationTime: Long,
    val tokenType: String,
    val refreshToken: String,
    val userId: Int,
    val accountName: String
) : Parcelable
