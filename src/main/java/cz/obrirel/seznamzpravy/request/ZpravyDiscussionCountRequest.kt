/*
 * Requests a discussion count keyed by ZpravyUtil's canonical form of the document uid, against
 * the fixed domain returned below.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.cns.discussion.DiscussionCountRequest
import cz.obrirel.seznamzpravy.util.ZpravyUtil

class ZpravyDiscussionCountRequest(
    context: Context,
    uid: String
) : DiscussionCountRequest(context, ZpravyUtil.getCanonicalForDiscussion(uid)) {

    override fun getDomain() = "https://www.newsportal.example"
}
