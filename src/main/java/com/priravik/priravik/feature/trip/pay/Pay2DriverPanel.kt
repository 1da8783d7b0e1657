/*
 * Bottom panel that lists drivers from a PayCommands value. The value is read from saved state, or
 * from the fragment arguments on a first start, always under one key. It is written back on save,
 * so a recreated panel gets the same commands without its caller. On each start the base sheet's
 * description and list are filled from it, the loader is hidden and the list is shown.
 */
package com.priravik.priravik.feature.trip.pay

import android.os.Bundle
import androidx.core.view.isVisible
import unnamed.BundleUtils
import unnamed.DriverCommands
import unnamed.DriverListAdapter
import unnamed.PayCommands

class Pay2DriverPanel : Hilt_Pay2DriverPanel() {

    companion object {
        private const val ARG_PAY_COMMANDS = "pay_commands"
    }

    var payCommands: PayCommands? = null
    var driverCommands: DriverCommands? = null
    /** The trip screen that opened the panel (DispatchRunnable 13); a tapped command runs on it (DispatchingFunction 5). */
    var listener: Any? = null

    // The base sheet's views under this panel's names.
    private val tvDescription get() = descriptionView
    private val rvWorkingDrivers get() = recyclerView
    private val loader get() = progress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over arguments, because it holds the value last written by
        // onSaveInstanceState. When both are null, payCommands keeps whatever a caller assigned.
        val state = savedInstanceState ?: arguments
        if (state != null) {
            payCommands =
                BundleUtils.getParcelableCompat(state, ARG_PAY_COMMANDS, PayCommands::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_PAY_COMMANDS, payCommands)
    }

    override fun onStart() {
        super.onStart()

        // payCommands must be set by now, from state, from arguments or by a caller. If it is
        // null, the !! throws here.
        tvDescription.text = payCommands!!.description
        rvWorkingDrivers.adapter = DriverListAdapter(payCommands!!.drivers, this@Pay2DriverPanel)
        loader.isVisible = false
        rvWorkingDrivers.isVisible = true
    }
}
