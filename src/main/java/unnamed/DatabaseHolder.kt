package unnamed

import android.database.sqlite.SQLiteOpenHelper

/** ValueSupplier 28's owner: the open helper whose database it opens (written from that case's one read). */
class DatabaseHolder(@JvmField val openHelper: SQLiteOpenHelper)
