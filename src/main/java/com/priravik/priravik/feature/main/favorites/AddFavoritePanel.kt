/*
 * A panel that offers two fixed choices, address and ride, for a new favourite. It renames the
 * inherited list-panel views through properties and builds both menu items with localized labels.
 * Row clicks go to AddFavoriteHandler, which is bound to this panel.
 */
package com.priravik.priravik.feature.main.favorites

import android.os.Bundle
import android.view.View
import com.pyaterochka.client.R
import unnamed.AddFavoriteHandler
import unnamed.AddFavoriteMenuItem
import unnamed.FavoritesAnalytics
import unnamed.MultiTypeAdapter
import android.widget.TextView
import unnamed.LocalizedStringResolver

class AddFavoritePanel : Hilt_AddFavoritePanel() {

    lateinit var favoritesAnalytics: FavoritesAnalytics

    /** The list panel's views and strings under the names this panel uses. */
    val titleView: TextView get() = title
    val placeholderView: TextView get() = noItemsView
    fun textProvider(): LocalizedStringResolver = stringManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView.setText(R.string.AddToFavorites)

        recyclerView.adapter =
            MultiTypeAdapter(
                listOf(
                    AddFavoriteMenuItem("address", textProvider().text(R.string.Address)),
                    AddFavoriteMenuItem("ride", textProvider().text(R.string.Ride))
                ),
                AddFavoriteHandler(this),
                0
            )
        recyclerView.visibility = View.VISIBLE
        // INVISIBLE keeps the placeholder's space in the layout, unlike the GONE used by other
        // panels.
        placeholderView.visibility = View.INVISIBLE
    }
}

/**
 * Shorthand so the menu items read textProvider().text(id) instead of getStringById(id).
 */
private fun LocalizedStringResolver.text(id: Int): String = getStringById(id)
