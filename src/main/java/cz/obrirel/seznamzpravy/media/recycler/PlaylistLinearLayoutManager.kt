/*
 * Plain linear layout for the playlist, with predictive item animations switched off.
 */
package cz.obrirel.seznamzpravy.media.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class PlaylistLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
