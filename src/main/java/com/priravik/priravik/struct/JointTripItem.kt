package com.priravik.priravik.struct

/** A joint trip of the search results (JointTripFragmentCallback 1 opens it): the search's result row. */
typealias JointTripItem = unnamed.SearchResultJointTrip
