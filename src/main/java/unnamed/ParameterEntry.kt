package unnamed

/** One system parameter as a config source gives it (KeyValueSource). */
interface ParameterEntry
