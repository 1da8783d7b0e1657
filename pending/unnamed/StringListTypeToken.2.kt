package unnamed

class StringListTypeToken : GenericTypeToken<List<String>>()
