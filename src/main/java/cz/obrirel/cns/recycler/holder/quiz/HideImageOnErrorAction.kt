/*
 * Error callback that hides the holder's image for any exception it receives.
 */
package cz.obrirel.cns.recycler.holder.quiz

class HideImageOnErrorAction(private val imageHolder: IQuizMoleculeImageViewHolder): (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        imageHolder.hideImage()
    }
}
