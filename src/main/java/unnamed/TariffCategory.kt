/*
 * Holds a Gson-mapped category of taxi tariffs, with helpers that search its tariff list by class
 * id or by marketplace metadata. Each lookup returns the first match, and gives null or false when
 * tariffs is null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class TariffCategory(
    @SerializedName("CategoryId")
    val id: Long? = null,
    @SerializedName("Name")
    var name: String? = "",
    @SerializedName("SubTitle")
    val subtitle: String? = "",
    @SerializedName("Code")
    val code: String? = CAR_CODE,
    @SerializedName("Tariffs")
    val tariffs: List<TaxiTariff>? = ArrayList(),
    @SerializedName("MultiTariffsEnabled")
    val multiTariffsEnabled: Boolean? = false,
    @SerializedName("CreationContractText")
    val creationContractText: String? = ""
) {
    /** Whether the extended car list shows a tariff's weight first (TariffOptionsViewModel); inferred key, none sent gives null. */
    @SerializedName("ShowWeightFirst")
    var showWeightFirst: Boolean? = null

    /**
     * Compares with ==, so a null classId matches a tariff whose classId is also null.
     */
    fun hasTariff(classId: Int?): Boolean {
        return tariffs?.find { it.classId == classId } != null
    }

    /**
     * marketVersion is compared ignoring case, so "KLIKIT" and "klikit" both match; tariffs
     * without marketPlaceMeta are skipped.
     */
    fun findKlikitTariff(): TaxiTariff? {
        return tariffs?.find { it.marketPlaceMeta != null && it.marketPlaceMeta?.marketVersion.equals(KLIKIT, true) }
    }

    fun findChibbisTariff(): TaxiTariff? {
        return tariffs?.find { it.marketPlaceMeta != null && it.marketPlaceMeta?.marketVersion.equals(CHIBBIS, true) }
    }

    /**
     * Requires both NEW_CLASS_ID and a marketVersion of exactly lowercase "new", because == is
     * case-sensitive here, unlike the two lookups above.
     */
    fun findNewTariff(): TaxiTariff? {
        return tariffs?.find { it.classId == NEW_CLASS_ID && it.marketPlaceMeta != null && it.marketPlaceMeta?.marketVersion == "new" }
    }

    fun getFirstTariff() = tariffs?.firstOrNull()

    /**
     * Nullable: null when code is null, so callers must handle it apart from false. The default
     * code is CAR_CODE, so a default instance gives true.
     */
    val isCar
        get() = code?.equals(CAR_CODE, ignoreCase = true)
    
    companion object {
        const val CAR_CODE = "CAR"
        const val CHIBBIS = "chibbis"
        const val KLIKIT = "klikit"
        const val NEW_CLASS_ID = 1174
    }
}
