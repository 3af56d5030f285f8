/*
 * Sends a like vote through the shared mutation request, targeting the fixed domain given here.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.common.like.LikeMutationRequest
import cz.obrirel.common.like.model.CurrentVote

class ZpravyLikeMutationRequest(context: Context, url: String, like: CurrentVote) :
    LikeMutationRequest(context, url, like) {
    override val domain: String
        get() = "https://www.newsportal.example"
}
