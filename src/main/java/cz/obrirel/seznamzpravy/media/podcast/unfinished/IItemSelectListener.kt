/*
 * Declares callbacks that report an item click or selection by index.
 */
package cz.obrirel.seznamzpravy.media.podcast.unfinished

interface IItemSelectListener {
	fun onClick(index: Int)
	fun onSelected(index: Int)
}
