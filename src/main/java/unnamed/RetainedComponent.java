package unnamed;

/** The activity-retained component over the app's graph (AppComponent2's second parent, ViewModelFactory2 kind 0). */
public final class RetainedComponent {
    public RetainedComponent(AppComponent appComponent) {
    }
}
