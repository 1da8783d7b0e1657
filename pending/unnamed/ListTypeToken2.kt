package unnamed

class ListTypeToken2 : yg8<List<ListEntry?>?>()
