package cz.obrirel.stats.wastatsclient.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A single queued request. Rows are read and deleted in id order, so id order is queue order.
 */
@Entity
class WARequest(val header : String, val action : String) {
    /**
     * Leaving id at 0 lets Room assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0
}
