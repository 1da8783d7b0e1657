package unnamed

import com.priravik.core.database.room.JointTripDao

/** SP id 176 (scoped), over the database's joint-trip DAO: VoucherRepository (175) is its only reader, and reads no member of it. */
class VoucherLocalSource(dao: JointTripDao)
