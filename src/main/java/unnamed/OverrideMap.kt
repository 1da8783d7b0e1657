package unnamed

import androidx.collection.SimpleArrayMap

/** Flag overrides read from the hermetic overrides file: package -> (flag -> value) (AndroidUtils.loadHermeticOverrides). */
class OverrideMap(capacity: Int) : SimpleArrayMap<String, Any?>(capacity)
