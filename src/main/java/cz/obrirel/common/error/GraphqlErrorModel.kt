package cz.obrirel.common.error

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable model of an error returned by a GraphQL request.
 */

@SuppressLint("ParcelCreator")
@Parcelize
data class GraphqlErrorModel(
    val message: String,
    val status: Int,
    val category: String?,
    val errorId: String?,
    val stack: String?,
    val entityId: Int
):Parcelable
