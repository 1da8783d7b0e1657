/*
 * Holds application and process details. deviceManufacturer is read from Build.MANUFACTURER each
 * time an instance is created, and copy does the same.
 */
package unnamed

import android.os.Build
import java.util.ArrayList

/**
 * Details of the Application.
 *
 * @property packageName App's package name.
 * @property versionName App's version name.
 * @property appBuildVersion App's build version.
 * @property deviceManufacturer Application Device's manufacturer based on Android [Build.MANUFACTURER].
 * @property currentProcessDetails Application's current process's details.
 * @property appProcessDetails List of App's processes.
 */
data class AndroidApplicationInfo(
    val packageName: String,
    val versionName: String,
    val appBuildVersion: String,
    val currentProcessDetails: ProcessDetails,
    val appProcessDetails: ArrayList<ProcessDetails>,
) {
    // Not a constructor parameter, but still part of hashCode and toString
    val deviceManufacturer: String = Build.MANUFACTURER

    /**
     * deviceManufacturer is included here, but the generated equals still compares only the five
     * constructor properties.
     */
    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + appBuildVersion.hashCode()
        result = 31 * result + deviceManufacturer.hashCode()
        result = 31 * result + currentProcessDetails.hashCode()
        result = 31 * result + appProcessDetails.hashCode()
        return result
    }

    /**
     * Fields are listed in the same order hashCode uses, with deviceManufacturer after
     * appBuildVersion.
     */
    override fun toString(): String =
        "AndroidApplicationInfo(packageName=$packageName, versionName=$versionName, " +
            "appBuildVersion=$appBuildVersion, deviceManufacturer=$deviceManufacturer, " +
            "currentProcessDetails=$currentProcessDetails, appProcessDetails=$appProcessDetails)"
}
