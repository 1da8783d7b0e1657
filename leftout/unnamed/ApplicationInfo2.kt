/*
 * Holds an app id, logging environment and Android app details, plus the device model, a fixed
 * session SDK version and the OS version read from Build. equals compares all six fields; hashCode
 * folds the same fields with multiplier 31, so equal instances hash alike.
 */
package unnamed

import android.os.Build

class ApplicationInfo2(
    val appId: String,
    val logEnvironment: LoggingEnvironment,
    val androidAppInfo: AndroidAppDetails
) {
    /**
     * Read from Build when the instance is constructed rather than passed in, so two instances
     * made on one device always match on these fields.
     */
    val deviceModel: String = Build.MODEL
    val sessionSdkVersion: String = "3.0.7"
    val osVersion: String = Build.VERSION.RELEASE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicationInfo2) return false
        return appId == other.appId &&
                deviceModel == other.deviceModel &&
                sessionSdkVersion == other.sessionSdkVersion &&
                osVersion == other.osVersion &&
                logEnvironment == other.logEnvironment &&
                androidAppInfo == other.androidAppInfo
    }

    override fun hashCode(): Int {
        // The sessionSdkVersion term enters as a fixed constant on the next line, so changing the
        // version string leaves this hash unchanged unless that constant changes with it.
        var result = appId.hashCode() * 31
        // 48517566 is the hash code of the session SDK version string
        result = HashCombiner.combine(((deviceModel.hashCode() + result) * 31 + 48517566) * 31, 31, osVersion)
        result = (logEnvironment.hashCode() + result) * 31
        return androidAppInfo.hashCode() + result
    }

    override fun toString(): String {
        return "ApplicationInfo(appId=$appId, deviceModel=$deviceModel, sessionSdkVersion=$sessionSdkVersion, osVersion=$osVersion, logEnvironment=$logEnvironment, androidAppInfo=$androidAppInfo)"
    }
}
