package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.lifecycle.asLiveData
import java.io.Serializable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** Typed reads of bundle extras on every API level, and the jobs the screens' scopes hang on. */
object BundleUtils {
    /** asLiveData in its decompiled default form (context, defaults mask): PhoneAuthViewModel2's loadTypesJob. */
    @JvmStatic
    fun <T> toLiveData(flow: kotlinx.coroutines.flow.Flow<T>, context: kotlin.coroutines.CoroutineContext?, mask: Int) = flow.asLiveData()

    @JvmStatic
    fun <T : Parcelable> getParcelable(bundle: Bundle?, key: String, cls: Class<T>): T? =
        bundle?.let { BundleCompat.getParcelable(it, key, cls) }

    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle?, key: String, cls: Class<T>): T? =
        getParcelable(bundle, key, cls)

    @JvmStatic
    fun <T : Parcelable> getParcelableArrayList(bundle: Bundle?, key: String, cls: Class<T>): ArrayList<T?>? =
        bundle?.let { BundleCompat.getParcelableArrayList(it, key, cls) }

    @JvmStatic
    fun <T : Parcelable> getParcelableArrayListCompat(bundle: Bundle?, key: String, cls: Class<T>): ArrayList<T?>? =
        getParcelableArrayList(bundle, key, cls)

    @JvmStatic
    fun <T : Parcelable> getParcelableList(bundle: Bundle?, key: String, cls: Class<T>): List<T?>? =
        getParcelableArrayList(bundle, key, cls)

    @JvmStatic
    fun <T : Serializable> getSerializable(bundle: Bundle?, key: String, cls: Class<T>): T? =
        bundle?.let { BundleCompat.getSerializable(it, key, cls) }

    @JvmStatic
    fun <T : Serializable> getSerializableCompat(bundle: Bundle?, key: String, cls: Class<T>): T? =
        getSerializable(bundle, key, cls)

    @JvmStatic
    fun <T : Serializable> getSerializableValue(bundle: Bundle?, key: String, cls: Class<T>): T? =
        getSerializable(bundle, key, cls)

    @JvmStatic fun newJob(): CompletableJob = SupervisorJob()
    @JvmStatic fun createJob(): CompletableJob = SupervisorJob()
    @JvmStatic fun newContext(): CompletableJob = SupervisorJob()
    @JvmStatic fun isActive(job: Job?): Boolean = job?.isActive == true
    @JvmStatic fun isTrue(value: Boolean?): Boolean = value == true

    /** Whether the login data holds an auth key (a signed-in user), as CoroutineDispatchers.isAuthorized tells it. */
    @JvmStatic fun isAuthorized(loginData: TimeValue?): Boolean = !loginData?.authKey.isNullOrBlank()

    /** The options of a dialog model (AlertDialogFragment), or null for a model of another kind. */
    @JvmStatic
    fun extractOptions(model: DialogModel): DialogOptions? = when (model) {
        is DefaultDialogModel -> model.options
        is ImageDialogModel -> model.options
        is BackgroundDialogModel -> model.options
        is IconDialogModel -> model.options
        is HtmlUrlDialogModel -> model.options
        is HtmlDataDialogModel -> model.options
        else -> null
    }
}
