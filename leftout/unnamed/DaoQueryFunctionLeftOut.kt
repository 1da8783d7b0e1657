/*
 * DaoQueryFunction's (PrefKeys, value) constructor and cases 1 to 8 (MessageRecord copies) and 22 (PrefKeys preferences write), which no file
 * builds (only kinds 0, 20 and 25 are built) and whose names (MessageRecord, PrefKeys)
 * stand nowhere in the tree, moved here verbatim (18:00 DECISION 2). Left out of the
 * build (see the README's list of pending files); the when keeps its else branch.
 */
package unnamed

// class DaoQueryFunction:
    /**
     * caseIndex is fixed to 22 here, and keys is not stored.
     */
    constructor(keys: PrefKeys, value: String) : this(value, 22)

            1 -> {
                // Cases 1 to 8 each return copy(...) with exactly one field set to value.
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
            22 -> {
                val preferences = p1 as MutablePreferences
                // value is written under valueKey first, then applyValue runs on the same
                // preferences. The function returns null rather than Unit.
                preferences.set(PrefKeys.valueKey, value)
                PrefKeys.applyValue(preferences, value)
                return null
            }
