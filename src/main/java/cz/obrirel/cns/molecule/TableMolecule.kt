/*
 * Represents a table parsed from a JSON "grid", which is an array of rows where each row is itself
 * an array handed to TableRow. The rows are also carried through a Parcel. cellCount, colCount and
 * rowCount are recomputed from tableRows on every read, so they follow any later change to the
 * list.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.TableRow

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.max

class TableMolecule : BaseMolecule {

    /**
     * Both constructors assign this list first, because reading a lateinit property before
     * assignment throws, and parseProperties adds to it.
     */
    lateinit var tableRows: MutableList<TableRow>

    constructor(obj: JSONObject) : super(obj) {
        tableRows = ArrayList()
        parse(obj)
    }

    constructor(`in`: Parcel) : super(`in`) {
        tableRows = ArrayList()
        // readList uses TableRow's class loader to recreate the rows that writeToParcel stored
        // with writeList.
        `in`.readList(tableRows, TableRow::class.java.classLoader)
    }

    // region logic
    val cellCount: Int
        get() {
            // Counts cells as stored and ignores colSpan: rows holding 2 and 3 cells give 5.
            var count = 0
            for (row in tableRows) {
                count += row.cells.size
            }
            return count
        }
    val colCount: Int
        get() {
            // Width is the widest row counting colSpan, so a cell spanning 3 columns counts as 3;
            // a table with no rows has zero columns.
            var colCount = tableRows.firstOrNull()?.cells?.sumBy { it.colSpan } ?: 0
            // Row 0 already seeded the maximum, so the loop starts at row 1. With spans [1,2] and
            // [1,1,1,1], the result is 4.
            for (i in 1 until tableRows.size) {
                val curColCount = tableRows[i].cells.fold(0) { acc, cell -> acc + cell.colSpan }
                colCount = max(colCount, curColCount)
            }
            return colCount
        }

    val rowCount: Int
        get() = tableRows.size


    override fun parseProperties(obj: JSONObject) {
        val rowArray = obj.optJSONArray("grid")
        val rowsObj = mutableListOf<JSONArray>()
        // A missing or non-array "grid" leaves tableRows empty, which gives zero rows, columns and
        // cells.
        if (rowArray == null) return
        for (i in 0 until rowArray.length()) {
            // Grid entries that are not arrays are skipped, so rowCount can be lower than the
            // grid's length.
            rowArray.optJSONArray(i)?.let { row ->
                rowsObj.add(row)
            }
        }
        for (row in rowsObj) {
            val tableRow = TableRow(row)
            tableRows.add(tableRow)
        }
    }

    // region Parcelable
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(tableRows)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TableMolecule> {
        override fun createFromParcel(`in`: Parcel): TableMolecule {
            return TableMolecule(`in`)
        }

        override fun newArray(size: Int): Array<TableMolecule?> {
            return arrayOfNulls(size)
        }
    }
    /* endregion */
}
