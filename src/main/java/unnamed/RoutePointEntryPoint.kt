package unnamed

/** The entry point RoutePointAdapter2 asks the application graph for (AppComponent implements it). */
interface RoutePointEntryPoint
