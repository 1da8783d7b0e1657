/*
 * Turns the cells the telephony API reports into plain records, one per cell in the same order.
 * LTE, WCDMA and GSM cells are tagged lte, wcdma or gsm, and their identity number is widened to
 * Long.
 */
package com.priravik.analytics.data.entity.data

import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma

/** One mobile cell seen at the event. */
data class GeoMobileCellData(val type: String, val cellId: Long?, val registered: Boolean, val level: Int) {
    companion object {
        /**
         * Any other cell kind keeps its class's simple name as the type and a null cellId, but
         * still carries its registered flag and signal level, so no reported cell is dropped.
         */
        @JvmStatic
        fun fromCellInfo(cells: List<CellInfo>): List<GeoMobileCellData> = cells.map { cell ->
            when (cell) {
                is CellInfoLte -> GeoMobileCellData("lte", cell.cellIdentity.ci.toLong(), cell.isRegistered, cell.cellSignalStrength.level)
                is CellInfoWcdma -> GeoMobileCellData("wcdma", cell.cellIdentity.cid.toLong(), cell.isRegistered, cell.cellSignalStrength.level)
                is CellInfoGsm -> GeoMobileCellData("gsm", cell.cellIdentity.cid.toLong(), cell.isRegistered, cell.cellSignalStrength.level)
                else -> GeoMobileCellData(cell.javaClass.simpleName, null, cell.isRegistered, cell.cellSignalStrength.level)
            }
        }
    }
}
