package com.priravik.priravik.feature.trip

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pyaterochka.client.R

/**
 * The active trip screen: driver offers, waiting, ride, pay and review panels in
 * R.id.trip_container. Opened by SplashScreen, app links, pushes and the tracking service.
 */
open class TripActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip)
    }

    companion object {
        const val REQUEST_CODE = 0
        const val DEFAULT_MODE = 0
        const val INITIAL_STATE = 0
    }
}
