package cz.obrirel.cns.recycler.holder

import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.cns.molecule.PodcastMolecule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the episode a podcast molecule embeds and binds the row again once it is there.
 */
class PodcastMoleculeLoader(
        private val item: PodcastMolecule,
        private val activity: AppCompatActivity,
        private val holder: IPodcastMoleculeViewHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Fetching suspends; the row is left as it was when no episode came back.
        item.fetch(activity)
        if (item.getWrappedModel() != null) {
            // Rebinding touches views, so it runs on the main thread.
            withContext(Dispatchers.Main) { holder.bindPodcastMolecule(item) }
        }
    }
}
