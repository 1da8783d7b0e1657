/*
 * CommonUtils's companion members that nothing in the tree reads or calls, moved here verbatim so
 * that the rest compiles: the volatile `config` slot (Config) and toEntity (EntryModel,
 * EntryEntity), over names declared nowhere. Left out of the build (see the README's list).
 */
package unnamed

        /**
         * Volatile so a write on one thread is seen by readers on other threads.
         */
        @JvmField
        @Volatile
        var config: Config? = null

        @JvmStatic
        fun toEntity(model: EntryModel): EntryEntity {
            return EntryEntity(model.id, model.name, model.description, model.value, model.type, model.extra)
        }

