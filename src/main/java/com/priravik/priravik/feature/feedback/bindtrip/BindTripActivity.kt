/*
 * Shows the ride-binding screen. onCreate inflates the layout and, only when setting the content
 * view succeeds, sets up the included toolbar as the action bar with an up button and the
 * bind_ride title. Tapping up finishes the activity; any other menu item goes to the superclass.
 */
package com.priravik.priravik.feature.feedback.bindtrip

import android.os.Bundle
import android.view.MenuItem

import com.pyaterochka.client.R

import dagger.hilt.android.AndroidEntryPoint

import unnamed.ActivityBindRideBinding
import unnamed.ActivityInjector
import unnamed.HiltBaseActivity
import unnamed.LogTag
import unnamed.applyDisplayOptions
import unnamed.setupHomeIndicator

@AndroidEntryPoint
class BindTripActivity : HiltBaseActivity() {

    override fun injector() = ActivityInjector(this, 8)

    private lateinit var binding: ActivityBindRideBinding

    override val logTag: LogTag
        get() = LogTag("BindTripActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBindRideBinding.inflate(layoutInflater)

        // The toolbar and action bar are configured only when setContentViewSafely reports
        // success, so a failed content view leaves them untouched.
        if (setContentViewSafely(binding.root)) {
            toolbar = binding.toolbar.toolbar
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setupHomeIndicator(this@BindTripActivity)
                applyDisplayOptions()
                setTitle(R.string.bind_ride)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up closes this screen directly instead of navigating, and returning true
                // consumes the event.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
