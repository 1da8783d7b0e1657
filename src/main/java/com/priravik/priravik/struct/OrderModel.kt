package com.priravik.priravik.struct

/** The joint trip as the seat dialog's handler reads it (ActionHandler2 24: the presenter's trip). */
typealias OrderModel = TripExtras
