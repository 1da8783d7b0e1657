package com.priravik.priravik.struct

/** The joint trip the info screen shows, under JointTripClickHandler's name: the presenter's TripExtras. */
typealias TripInfo = TripExtras
