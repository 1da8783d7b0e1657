package unnamed

/*
 * AppUtils2.drawRouteLines' map and commands: a screen's map controller, and the start, end and route
 * lines put into (or taken out of) its solid line source; AppUtils2's option field texts.
 */

interface RouteMap {
    val controller: MapController
}

typealias LineOptionsBuilder = MapLineBuilder

var MapLineBuilder.width: Int
    get() = widthPx
    set(value) { widthPx = value }

class AddLineCommand(val line: MapLine) : (MapController) -> Unit, MarkerItem {
    override fun invoke(map: MapController) = map.solidLineUpdater.putAndNotify(line, line.tag)
}

typealias AddRouteLineCommand = AddLineCommand

class RemoveLineCommand(val tag: String) : (MapController) -> Unit, MarkerItem {
    override fun invoke(map: MapController) = map.solidLineUpdater.removeEntry(tag)
}

object MapLines {
    fun removeLine(map: RouteMap, tag: String) = map.controller.solidLineUpdater.removeEntry(tag)
}

interface FieldContent

class TextFieldContent(val text: String) : FieldContent

class OptionInput(val error: String, val maxValue: String, val minValue: String)

typealias StringResources = ResourceProvider
