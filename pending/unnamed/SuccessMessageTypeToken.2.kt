package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.SuccessMessageResponse

class SuccessMessageTypeToken : TypeToken<SuccessMessageResponse>()
