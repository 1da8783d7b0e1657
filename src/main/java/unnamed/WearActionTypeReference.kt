package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.feature.wear.models.WearAction

/** Gson type of a WearAction (WearMessageHandler decodes the watch's messages with it). */
class WearActionTypeReference : TypeToken<WearAction>()
