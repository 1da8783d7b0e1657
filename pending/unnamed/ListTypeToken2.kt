package unnamed

import com.google.gson.reflect.TypeToken

class ListTypeToken2 : TypeToken<List<ListEntry?>?>()
