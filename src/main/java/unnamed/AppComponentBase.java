package unnamed;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Base of the singleton graph (AppComponent): Hilt's EntryPoints cast it to the entry points
 * that receivers, workers and initializers ask for.
 */
public abstract class AppComponentBase implements GeneratedComponent {
}
