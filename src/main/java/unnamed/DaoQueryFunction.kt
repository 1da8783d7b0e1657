/*
 * A single Function1 whose caseIndex picks one of thirty behaviours applied to the argument with
 * the stored value string: predicates, MessageRecord copies with one field replaced, setters on a
 * SnackDatasetBuilder, text built from a VisibilityHolder, a preferences edit, and SQLite queries
 * on the dependency, favorites and notifications tables. Each case casts the argument to the type
 * it expects, so a wrong argument type throws ClassCastException. Query cases prepare a statement,
 * bind value as parameter 1, and close the statement in finally whether the read returns or
 * throws.
 */
package unnamed

import com.priravik.analytics.data.entity.AnalyticsEvent
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.datastore.preferences.core.MutablePreferences
import unnamed.FavoriteRoomEntity as FavoriteRecord

// Cases 11 and 12 read an order option (VisibilityHolder) under these names.
private fun VisibilityHolder.label() = name
private fun VisibilityHolder.caption() = description
private fun VisibilityHolder.isVisible() = visible

class DaoQueryFunction(
    val value: String?,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    /**
     * Fixes caseIndex at 22, so invoke stores value in the MutablePreferences it receives.
     */
    constructor(keys: PrefKeys, value: String) : this(value, 22)

    /**
     * The return type depends on the case: a Boolean, a copied record, Unit, a String, null, a
     * list, a nullable record, or a changed-row count.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // True for events whose sessionId is not value; with a null value, every event
                // with a non-null sessionId passes.
                val it = p1 as AnalyticsEvent
                return it.sessionId != value
            }
            1 -> {
                // Cases 1 to 8 each return a copy with one named field set to value, which may be
                // null.
                return (p1 as MessageRecord).copy(field4 = value)
            }
            2 -> {
                return (p1 as MessageRecord).copy(field5 = value)
            }
            3 -> {
                return (p1 as MessageRecord).copy(field7 = value)
            }
            4 -> {
                return (p1 as MessageRecord).copy(field12 = value)
            }
            5 -> {
                return (p1 as MessageRecord).copy(field1 = value)
            }
            6 -> {
                return (p1 as MessageRecord).copy(field2 = value)
            }
            7 -> {
                return (p1 as MessageRecord).copy(field11 = value)
            }
            8 -> {
                return (p1 as MessageRecord).copy(field0 = value)
            }
            9 -> {
                val receiver = p1 as SnackDatasetBuilder
                // Cases 9, 10, 18 and 23 set only the message; duration is left as the builder
                // already has it.
                receiver.message = value
                return Unit
            }
            10 -> {
                val receiver = p1 as SnackDatasetBuilder
                receiver.message = value
                return Unit
            }
            11 -> {
                val it = p1 as VisibilityHolder
                // Joins label, caption and value with single spaces, adding value only when
                // isVisible() is exactly true; a null value prints as "null" (e.g. "A B null"),
                // and a hidden option ends in a trailing space ("A B ").
                return "${it.label()} ${it.caption()} ${if (it.isVisible() == true) value else ""}"
            }
            12 -> {
                val it = p1 as VisibilityHolder
                // Same as case 11, except a null value gives an empty tail, so a visible option
                // with no value yields "A B " rather than "A B null".
                return "${it.label()} ${it.caption()} ${if (it.isVisible() == true && value != null) value else ""}"
            }
            13 -> {
                val receiver = p1 as SnackDatasetBuilder
                receiver.message = value
                // Cases 13, 14, 20, 24 and 25 also set duration to 0 after the message.
                receiver.duration = 0
                return Unit
            }
            14 -> {
                val receiver = p1 as SnackDatasetBuilder
                receiver.message = value
                receiver.duration = 0
                return Unit
            }
            15 -> {
                val db = p1 as SQLiteConnection
                // COUNT(*)>0 yields 1 when any dependency row names value as its prerequisite, and
                // 0 otherwise; the branch with no row also returns false.
                val _statement = db.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?")
                try {
                    // Every query case applies value!!, so a null value throws
                    // NullPointerException before the query runs, and the statement is still
                    // closed in finally.
                    _statement.bindText(1, value!!)
                    if (_statement.step()) {
                        return _statement.getLong(0).toInt() != 0
                    } else {
                        return false
                    }
                } finally {
                    _statement.close()
                }
            }
            16 -> {
                val db = p1 as SQLiteConnection
                val _statement = db.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
                try {
                    _statement.bindText(1, value!!)
                    // Collects work_spec_id from every matching row in the order the query yields
                    // them; no match gives an empty list.
                    val _result = java.util.ArrayList<String>()
                    while (_statement.step()) {
                        _result.add(_statement.getText(0))
                    }
                    return _result
                } finally {
                    _statement.close()
                }
            }
            17 -> {
                val db = p1 as SQLiteConnection
                // True when the work spec named by value has no dependency whose prerequisite is
                // in a state other than 2, which includes having no dependencies at all.
                val _statement = db.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN "+
                                "(SELECT id FROM workspec WHERE state!=2)")
                try {
                    _statement.bindText(1, value!!)
                    if (_statement.step()) {
                        return _statement.getLong(0).toInt() != 0
                    } else {
                        return false
                    }
                } finally {
                    _statement.close()
                }
            }
            18 -> {
                val receiver = p1 as SnackDatasetBuilder
                receiver.message = value
                return Unit
            }
            19 -> {
                val db = p1 as SQLiteConnection
                val _statement = db.prepare("SELECT * FROM favorites WHERE id=? LIMIT 1")
                try {
                    _statement.bindText(1, value!!)
                    // Column indices are resolved before stepping, so a result without the id or
                    // favorite_json column throws even when no row matches.
                    val _cursorIndexOfId = getColumnIndexOrThrow(_statement, "id")
                    val _cursorIndexOfFavoriteJson = getColumnIndexOrThrow(_statement, "favorite_json")
                    val _result: FavoriteRecord?
                    if (_statement.step()) {
                        val _tmpId: String
                        _tmpId = _statement.getText(_cursorIndexOfId)
                        val _tmpFavoriteJson: String?
                        if (_statement.isNull(_cursorIndexOfFavoriteJson)) {
                            _tmpFavoriteJson = null
                        } else {
                            _tmpFavoriteJson = _statement.getText(_cursorIndexOfFavoriteJson)
                        }
                        _result = FavoriteRecord(_tmpId,_tmpFavoriteJson
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _statement.close()
                }
            }
            20 -> {
                val receiver = p1 as SnackDatasetBuilder
                receiver.message = value
                receiver.duration = 0
                return Unit
            }
            21 -> {
                val it = p1 as Pair<*, *>
                // True when the pair's first element equals value under equals, so a null value
                // matches a null first element.
                return it.first == value
            }
            22 -> {
                val preferences = p1 as MutablePreferences
                // Stores value under PrefKeys.valueKey, then passes the same preferences and value
                // to PrefKeys.applyValue; the case returns null.
                preferences.set(PrefKeys.valueKey, value)
                PrefKeys.applyValue(preferences, value)
                return null
            }
            23 -> {
                val receiver = p1 as SnackDatasetBuilder
                receiver.message = value
                return Unit
            }
            24 -> {
                val receiver = p1 as SnackDatasetBuilder
                receiver.message = value
                receiver.duration = 0
                return Unit
            }
            25 -> {
                val receiver = p1 as SnackDatasetBuilder
                receiver.message = value
                receiver.duration = 0
                return Unit
            }
            26 -> {
                val db = p1 as SQLiteConnection
                // Maps a notification row looked up by uuid; message_id, delivery_timestamp,
                // lifetime_days and push_message_json are checked with isNull first, while uuid
                // and is_shown are read directly.
                val _statement = db.prepare("SELECT * FROM notifications WHERE uuid =? LIMIT 1")
                try {
                    _statement.bindText(1, value!!)
                    val _cursorIndexOfUuid = getColumnIndexOrThrow(_statement, "uuid")
                    val _cursorIndexOfMessageId = getColumnIndexOrThrow(_statement, "message_id")
                    val _cursorIndexOfIsShown = getColumnIndexOrThrow(_statement, "is_shown")
                    val _cursorIndexOfDeliveryTimestamp = getColumnIndexOrThrow(_statement, "delivery_timestamp")
                    val _cursorIndexOfLifetimeDays = getColumnIndexOrThrow(_statement, "lifetime_days")
                    val _cursorIndexOfPushMessageJson = getColumnIndexOrThrow(_statement, "push_message_json")
                    val _result: NotificationRecord?
                    if (_statement.step()) {
                        val _tmpUuid: String
                        _tmpUuid = _statement.getText(_cursorIndexOfUuid)
                        val _tmpMessageId: String?
                        if (_statement.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null
                        } else {
                            _tmpMessageId = _statement.getText(_cursorIndexOfMessageId)
                        }
                        val _tmpIsShown: Int
                        // is_shown is read as a 64-bit integer and narrowed to Int.
                        _tmpIsShown = _statement.getLong(_cursorIndexOfIsShown).toInt()
                        val _tmpDeliveryTimestamp: Long?
                        if (_statement.isNull(_cursorIndexOfDeliveryTimestamp)) {
                            _tmpDeliveryTimestamp = null
                        } else {
                            _tmpDeliveryTimestamp = _statement.getLong(_cursorIndexOfDeliveryTimestamp)
                        }
                        val _tmpLifetimeDays: Int?
                        if (_statement.isNull(_cursorIndexOfLifetimeDays)) {
                            _tmpLifetimeDays = null
                        } else {
                            // lifetime_days is narrowed from Long to Int the same way.
                            _tmpLifetimeDays = _statement.getLong(_cursorIndexOfLifetimeDays).toInt()
                        }
                        val _tmpPushMessageJson: String?
                        if (_statement.isNull(_cursorIndexOfPushMessageJson)) {
                            _tmpPushMessageJson = null
                        } else {
                            _tmpPushMessageJson = _statement.getText(_cursorIndexOfPushMessageJson)
                        }
                        _result = NotificationRecord(_tmpUuid,_tmpMessageId,_tmpIsShown,_tmpDeliveryTimestamp,_tmpLifetimeDays,_tmpPushMessageJson
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _statement.close()
                }
            }
            27 -> {
                val db = p1 as SQLiteConnection
                val _statement = db.prepare("DELETE FROM notifications WHERE message_id =?")
                try {
                    _statement.bindText(1, value!!)
                    _statement.step()
                    // Returns the number of rows this delete removed, read from the same
                    // connection; it is 0 when no notification has that message_id.
                    return getTotalChangedRows(db)
                } finally {
                    _statement.close()
                }
            }
            28 -> {
                val db = p1 as SQLiteConnection
                // Uses the same row mapping as case 26 but matches on message_id; with no ORDER
                // BY, the query does not fix which row comes back when several share the id.
                val _statement = db.prepare("SELECT * FROM notifications WHERE message_id =? LIMIT 1")
                try {
                    _statement.bindText(1, value!!)
                    val _cursorIndexOfUuid = getColumnIndexOrThrow(_statement, "uuid")
                    val _cursorIndexOfMessageId = getColumnIndexOrThrow(_statement, "message_id")
                    val _cursorIndexOfIsShown = getColumnIndexOrThrow(_statement, "is_shown")
                    val _cursorIndexOfDeliveryTimestamp = getColumnIndexOrThrow(_statement, "delivery_timestamp")
                    val _cursorIndexOfLifetimeDays = getColumnIndexOrThrow(_statement, "lifetime_days")
                    val _cursorIndexOfPushMessageJson = getColumnIndexOrThrow(_statement, "push_message_json")
                    val _result: NotificationRecord?
                    if (_statement.step()) {
                        val _tmpUuid: String
                        _tmpUuid = _statement.getText(_cursorIndexOfUuid)
                        val _tmpMessageId: String?
                        if (_statement.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null
                        } else {
                            _tmpMessageId = _statement.getText(_cursorIndexOfMessageId)
                        }
                        val _tmpIsShown: Int
                        _tmpIsShown = _statement.getLong(_cursorIndexOfIsShown).toInt()
                        val _tmpDeliveryTimestamp: Long?
                        if (_statement.isNull(_cursorIndexOfDeliveryTimestamp)) {
                            _tmpDeliveryTimestamp = null
                        } else {
                            _tmpDeliveryTimestamp = _statement.getLong(_cursorIndexOfDeliveryTimestamp)
                        }
                        val _tmpLifetimeDays: Int?
                        if (_statement.isNull(_cursorIndexOfLifetimeDays)) {
                            _tmpLifetimeDays = null
                        } else {
                            _tmpLifetimeDays = _statement.getLong(_cursorIndexOfLifetimeDays).toInt()
                        }
                        val _tmpPushMessageJson: String?
                        if (_statement.isNull(_cursorIndexOfPushMessageJson)) {
                            _tmpPushMessageJson = null
                        } else {
                            _tmpPushMessageJson = _statement.getText(_cursorIndexOfPushMessageJson)
                        }
                        _result = NotificationRecord(_tmpUuid,_tmpMessageId,_tmpIsShown,_tmpDeliveryTimestamp,_tmpLifetimeDays,_tmpPushMessageJson
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _statement.close()
                }
            }
            else -> {
                // Any caseIndex outside 0 to 28 deletes notifications by uuid and returns the
                // changed-row count.
                val db = p1 as SQLiteConnection
                val _statement = db.prepare("DELETE FROM notifications WHERE uuid =?")
                try {
                    _statement.bindText(1, value!!)
                    _statement.step()
                    return getTotalChangedRows(db)
                } finally {
                    _statement.close()
                }
            }
        }
    }
}
