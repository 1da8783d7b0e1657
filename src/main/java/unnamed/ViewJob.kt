package unnamed

/** What AddressTextSearchFragment keeps its result launcher as (other files' ViewJob is an import alias of Snackbar). */
typealias ViewJob = androidx.activity.result.ActivityResultLauncher<android.content.Intent>
