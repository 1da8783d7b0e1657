package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse

class SuccessMessageTypeToken : BaseStore<SuccessMessageResponse>()
