/*
 * Runs one of three suspendable actions picked by type on a receiver cast to the matching class:
 * removing migrated preference keys, delegating to a suspend task, or running a resource handle
 * owner's action.
 */
package unnamed

import android.content.SharedPreferences

/**
 * Приостанавливаемый шаг: [type] выбирает действие, [receiver] — объект,
 * над которым оно выполняется.
 */
class MigrationStepLambda(
    val receiver: Any,
    val type: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        when (type) {
            0x00 -> {
                // Удаление перенесённых ключей из SharedPreferences.
                val got = receiver as PreferenceMigration
                val block = (got.preferences.value as SharedPreferences).edit()
                val migration = got.keysToMigrate
                // A null key set clears every preference, not only the migrated ones.
                if (migration == null) {
                    block.clear()
                } else {
                    migration.forEach { key -> block.remove(key) }
                }
                // A failed commit calls Errors.fail and yields null instead of Unit.
                if (!block.commit()) {
                    Errors.fail("Unable to delete migrated keys from SharedPreferences.")
                    return null
                }
                // The preferences file is deleted only when no entries remain and a context
                // exists.
                if ((got.preferences.value as SharedPreferences).all.isEmpty()) {
                    got.context?.deleteSharedPreferences(got.preferencesName)
                }
                // Emptying the set means a repeat run removes nothing.
                migration?.clear()
                return Unit
            }
            1 -> return (receiver as SuspendTask).invoke()
            else -> {
                val owner = ((receiver as ResourceHandle) as DefaultResourceHandle).owner
                owner.action()
                return Unit
            }
        }
    }
}
