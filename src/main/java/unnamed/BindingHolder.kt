package unnamed

/** A screen's view binding, set once its layout is checked (CitiesActivity keeps its LoaderBinding here). */
class BindingHolder {
    var value: Any? = null
}
