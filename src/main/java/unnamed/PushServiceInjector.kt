package unnamed

/** Entry point of the app's graph (AppComponent) that PushService casts its component to (a service's component is the app graph). */
interface PushServiceInjector
