/*
 * Source-only annotation whose companion repeats the ASC and DESC direction values.
 */
package cz.obrirel.common.media.podcast.request.query

@Retention(AnnotationRetention.SOURCE)
annotation class BasePodcastSort(
) {
    companion object {
        const val ASC = "asc"
        const val DESC = "desc"
    }
}
