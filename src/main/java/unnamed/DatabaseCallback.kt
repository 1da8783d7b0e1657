package unnamed

import androidx.room.RoomDatabase

/** The Room callback of the app database (SP id 78); the first commit gives it no open or create work. */
class DatabaseCallback : RoomDatabase.Callback()
