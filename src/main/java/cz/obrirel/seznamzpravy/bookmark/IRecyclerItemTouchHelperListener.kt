/*
 * Callbacks for a swiped list row, split by direction and given its position.
 */
package cz.obrirel.seznamzpravy.bookmark

interface IRecyclerItemTouchHelperListener {

    fun onSwipedRight(position: Int)
    fun onSwipedLeft(position: Int)

}
