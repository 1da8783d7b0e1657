package com.priravik.feature.menu.presentation

import unnamed.MenuEntry

/** A row of the main list (favorites, cards, settings ...). */
typealias MenuItem = MenuEntry

/** A row of the link sections (extra list): a profile section or the share/about actions. */
typealias ServiceItem = unnamed.Item

/** Messages the menu screen sends to its store when a row is tapped. */
data class ServiceItemClicked(val item: ServiceItem)

data class MenuItemClicked(val item: MenuItem)
