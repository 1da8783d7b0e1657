/*
 * A Room row in the onboarding table, keyed by type. is_shown is stored as an integer, next to an
 * optional JSON payload.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "onboarding")
data class OnboardingRoomEntity (
    @PrimaryKey
    val type: String,
    @ColumnInfo(name = "is_shown")
    val isShown: Int,
    @ColumnInfo(name = "onboarding_json")
    val onboardingJson: String?
)
