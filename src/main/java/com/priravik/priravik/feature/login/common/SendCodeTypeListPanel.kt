/*
 * A list panel for choosing how a one-time code is sent. Once its view exists it sets a fixed
 * title and shows the description only when that text has content. It fills the list from
 * initList's items, with a click handler bound to this panel, and it passes each dismissal on to
 * onDismissListener.
 */
package com.priravik.priravik.feature.login.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.pyaterochka.client.R
import unnamed.DismissListener
import unnamed.MultiTypeAdapter
import unnamed.OtpFragmentCallback
import unnamed.ActionHandler as PanelItemHandler
import unnamed.SendCodeTypeData

class SendCodeTypeListPanel : Hilt_SendCodeTypeListPanel() {

    var onDismissListener: DismissListener? = null
    /**
     * Both lateinit fields must be set before the view is created, because onViewCreated reads
     * them and would otherwise throw UninitializedPropertyAccessException.
     */
    lateinit var initList: SendCodeTypeData
    lateinit var descr: String
    var callback: OtpFragmentCallback? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title.setText(R.string.SelectSendCodeType)
        descriptionView.text = descr
        // GONE rather than INVISIBLE, so a blank description takes no space under the title.
        descriptionView.visibility = if (descriptionView.text.isNotBlank()) View.VISIBLE else View.GONE

        recyclerView.apply {
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = MultiTypeAdapter(initList.items, PanelItemHandler(this@SendCodeTypeListPanel, 7))
            visibility = View.VISIBLE
        }

        // The placeholder is hidden even when initList holds no items.
        noItemsView.visibility = View.GONE
    }
}
