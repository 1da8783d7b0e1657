package unnamed

@JvmInline
value class VersionName(val value: String)
