package com.priravik.priravik.feature.address_text_search

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * The text search screen's launcher for a result (AddressTextSearchFragment.resultLauncher, the map
 * picker's answer). The screen registers it while making its view, after onCreate, so it goes to
 * the activity's registry directly (no lifecycle owner; the registry keeps it for the activity).
 */
fun Fragment.registerResult(callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
    requireActivity().activityResultRegistry.register(
        "address_text_search_result", ActivityResultContracts.StartActivityForResult()
    ) { callback(it) }
