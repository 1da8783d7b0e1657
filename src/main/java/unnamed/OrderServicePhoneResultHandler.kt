/*
 * Handles activity results returned to the order-service fragment, with the result kind fixed by
 * the type given at construction. Most branches act only on RESULT_OK, either running an action
 * through the fragment or launching an OrderServiceResultTask with a branch-specific index. Type 3
 * fills the other-phone field from a picked contact. Type 5 reads a string extra to choose between
 * a back-press event and a task. The default branch passes a parcelled address to a
 * lifecycle-scoped task.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlinx.coroutines.launch

class OrderServicePhoneResultHandler(
    val fragment: OrderServiceFragment,
    val type: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(o: ActivityResult) {
        val result: ScreenResult
        val data: Intent?
        when (type) {
            0 -> {
                if (o.resultCode == Activity.RESULT_OK) {
                    fragment.runAction(ResultAction(o, fragment))
                } else {
                    // Any non-OK result, cancel included, clears inProgress for type 0.
                    fragment.getFlowState().inProgress = false
                }
            }

            1 -> {
                if (o.resultCode == Activity.RESULT_OK) {
                    fragment.runAction(ResultAction(fragment, o))
                }
            }

            2 -> {
                if (o.resultCode == Activity.RESULT_OK) {
                    fragment.launch(block = OrderServiceResultTask(fragment, null, 6))
                }
            }

            3 -> {
                if (o.resultCode == Activity.RESULT_OK) {
                    data = o.data
                    if (data != null) {
                        fragment.otherPhoneAnalytics.report()
                        // Analytics is reported before the contact is read; when no contact is
                        // found, pair is null and the field receives null.
                        val pair = AppUtils.getContactFromIntent(fragment.requireContext(), data)
                        ((fragment.binding.content as OrderMainContentBinding).phoneBlock.phoneInput as PhoneEditText)
                            .setText(pair?.first)
                    }
                }
            }

            4 -> {
                if (o.resultCode == Activity.RESULT_OK) {
                    fragment.launch(block = OrderServiceResultTask(fragment, null, 7))
                }
            }

            5 -> {
                val data = o.data
                // A missing intent, extras bundle or extra becomes an empty string, which falls
                // through to OtherResult.
                var res = data?.extras?.getString("EXTRA_RESULT") ?: ""
                result = when (res) {
                    "success" -> FormSucceeded
                    "skip" -> SkippedResult
                    "back_pressed" -> BackPressedResult
                    else -> OtherResult
                }
                // This branch ignores resultCode. Only back-press posts a screen event, while
                // success, skip and any other value all launch task 8.
                when (result) {
                    BackPressedResult -> {
                        fragment.getOrderViewModel().screenEvents.post(BackPressedEvent)
                    }

                    else -> {
                        fragment.launch(block = OrderServiceResultTask(fragment, null, 8))
                    }
                }

            }

            6 -> {
                if (o.resultCode == Activity.RESULT_OK) {
                    // Type 6 is the one branch that acts on both outcomes: OK runs a
                    // ResultConsumer, anything else launches task 9.
                    fragment.runViewAction(ResultConsumer(o, 1))
                } else {
                    fragment.launch(block = OrderServiceResultTask(fragment, null, 9))
                }
            }

            else -> {
                if (o.resultCode == Activity.RESULT_OK) {
                    data = o.data
                    if (data != null) {
                        // A missing address extra makes address null, and the task is still
                        // launched with it.
                        val address = CompatUtils.getParcelableExtra(data,
                            "address",
                            ParcelableRouteAddress::class.java
                        )?.value
                        // This uses the view lifecycle scope, unlike the other branches, which
                        // launch through the fragment.
                        fragment.viewLifecycleOwner.lifecycleScope.launch(
                            block = AddressResultTask(fragment, address, null, 0)
                        )
                    }
                }
            }
        }
    }
}

// The service screen's content and its other-phone input under the names this handler reads them by.
private val FragmentOrderServiceBinding.content get() = mainContent
private val OrderMainContentBinding.phoneBlock get() = optionsFooter
private val OptionsFooterBinding.phoneInput get() = phone
