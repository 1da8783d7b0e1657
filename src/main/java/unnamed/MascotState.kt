package unnamed

/** What the loader's mascot shows (TextFormatter.getMascotIcon): ok or hand up. */
interface MascotState

object MascotStateOk : MascotState
