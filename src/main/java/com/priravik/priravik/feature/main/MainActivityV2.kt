package com.priravik.priravik.feature.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pyaterochka.client.R

/**
 * The main screen: hosts the order panel (OrderPanelFragment / OrderServiceFragment) in
 * R.id.main_container. SplashScreen, app links and the tracking service open it.
 */
open class MainActivityV2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_v2)
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
