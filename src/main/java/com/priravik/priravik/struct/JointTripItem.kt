package com.priravik.priravik.struct

/** The joint trip JointTripFragmentCallback 1 opens: the one TicketViewModel.loadTicket hands on (its ticket). */
typealias JointTripItem = TripExtras
