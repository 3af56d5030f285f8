package cz.obrirel.cns.molecule

/**
 * An item of a list that stands for other content (e.g. a live article's post content), which is
 * what its view holder shows.
 */
interface IWrappedContent<T : Any> {
    /**
     * This is what the view holder shows, not the list item itself.
     */
    val content: T
}
