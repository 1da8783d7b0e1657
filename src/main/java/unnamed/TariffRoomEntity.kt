/*
 * Room row in the tariffs table, keyed by a unique code and holding the tariff as a nullable JSON
 * string.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tariffs")
data class TariffRoomEntity(
    @PrimaryKey
    val code: String,
    @ColumnInfo(name = "tariff_json")
    val tariffJson: String?,
)
