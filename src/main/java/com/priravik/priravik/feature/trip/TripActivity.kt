package com.priravik.priravik.feature.trip

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pyaterochka.client.R
import unnamed.ActivityTripBinding

/**
 * The active trip screen: driver offers, waiting, ride, pay and review panels in
 * R.id.trip_container. Opened by SplashScreen, app links, pushes and the tracking service.
 */
open class TripActivity : AppCompatActivity() {

    lateinit var binding: ActivityTripBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTripBinding.bind(layoutInflater.inflate(R.layout.activity_trip, null))
        setContentView(binding.root)
    }

    companion object {
        const val REQUEST_CODE = 0
        const val DEFAULT_MODE = 0
        const val INITIAL_STATE = 0
    }
}
