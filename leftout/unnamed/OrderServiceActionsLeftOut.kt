/*
 * OrderServiceActions case 0 (the "please select the receiver's data" dialog fill with an info
 * icon), which nothing in the tree constructs (DECISION 2: built as 3, 5 (OrderServiceFragment's
 * FragmentCallback), 4 (ActionLambda) and 7 (OrderServiceCoroutine)) and whose icon slot and
 * InfoIcon exist nowhere, moved here verbatim. Left out of the build (see the README's list).
 */
package unnamed

import com.pyaterochka.client.R
import unnamed.AlertDialogBuilder2 as DialogBuilder
import unnamed.OrderServiceAction as OrderServiceClicks

            0 -> {
                (p1 as DialogBuilder).run {
                    setMessage(fragment.stringResources().getStringById(R.string.PleaseSelectReceiverData))
                    params.icon = InfoIcon
                    // Cancel routes to click case 0 and Choose to click case 1.
                    params.negativeButton(fragment.stringResources().getStringById(R.string.Cancel), onClick = OrderServiceClicks(fragment, 0))
                    params.positiveButton(fragment.stringResources().getStringById(R.string.Choose), onClick = OrderServiceClicks(fragment, 1))
                }
                Unit
            }
