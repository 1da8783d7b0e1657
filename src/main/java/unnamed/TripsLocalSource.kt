package unnamed

import com.priravik.core.database.room.TripDetailsDao

/** The stored trip details (SP id 129) over the app database's TripDetailsDao. */
class TripsLocalSource(val dao: TripDetailsDao)
