package com.priravik.priravik.struct

/** a trip status handed to the screen with a flag (TripActivityCallback 7): its message. */
class StatusInfo(val message: String?)
