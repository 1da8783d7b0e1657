package com.priravik.priravik.ui.fragments

import unnamed.BundleUtils
import unnamed.Status2

// What ClickHandler2 (kind 11) reads from SuggestCardPaymentPanel, over the panel's own arguments.
// Inferred: the panel has no view model in this version, so these read its own arguments.

/** The suggested cards ("SUGGESTED_CARDS"), nulls removed; none without arguments or list. */
fun SuggestCardPaymentPanel.cards(): List<Status2> =
    arguments?.let { BundleUtils.getParcelableList(it, "SUGGESTED_CARDS", Status2::class.java) }?.filterNotNull().orEmpty()

/** The trip's uid ("TRIP_UID"), "" when missing. */
fun SuggestCardPaymentPanel.orderUid(): String = arguments?.getString("TRIP_UID").orEmpty()
