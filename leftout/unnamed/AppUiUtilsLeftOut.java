/*
 * AppUiUtils members that no file calls and that copy library internals (a Play services
 * last-location wait, an assets drawable list, Firebase Auth's browser sign-in preferences, a ktor
 * plugin install with its pipeline phases, a Firebase component factory's executor lookup
 * (ResultMapper2.map, which no file calls)), moved verbatim (DECISION 2). Left out of the build (see
 * the README).
 */
package unnamed;

/**
 * Mixes static helpers with instance overrides; install and toString branch on kind.
 */
final class AppUiUtilsLeftOut {
    /**
     * Issues one current-location request through the client's LocationServiceClient, then blocks
     * the caller for up to 30 seconds on the latch handed to the completion listener. It returns
     * null if the request throws, if the wait times out, or if the listener stored nothing in the
     * reference.
     */
    public static Location awaitLastLocation(ApiClientWrapper client) {
        boolean interrupted = false;
        MapMarkerHelper.checkArgument("GoogleApiClient parameter is required.", client != null);
        ApiDescriptor locationApi = LocationApiClient.clientFactory;
        LocationServiceClient locationClient = (LocationServiceClient) client.getClient();
        AtomicReference atomicreference = new AtomicReference();
        CountDownLatch countdownlatch = new CountDownLatch(1);
        TaskCompletionSource taskcompletionsource = new TaskCompletionSource();
        try {
            // If the request cannot be issued, the method returns null at once and never waits.
            locationClient.requestCurrentLocation(new LocationQuery(Long.MAX_VALUE, 0, false, null), taskcompletionsource);
        } catch (Exception e) {
            return null;
        }

        taskcompletionsource.getTask().addOnCompleteListener(new TaskResultListener(18, atomicreference, countdownlatch));

        try {
            // The deadline is fixed once at 30,000,000,000 ns (30 s) from now, and l1 holds the
            // time still left.
            long l = System.nanoTime() + 30000000000L;
            long l1 = 30000000000L;
            boolean flag;
            // Waits uninterruptibly, restoring the interrupt flag afterwards.
            while (true) {
                try {
                    flag = countdownlatch.await(l1, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                    // Each interrupt recomputes the time left from the fixed deadline, so
                    // interrupts never extend the total wait. If the deadline has passed, l1 is
                    // zero or negative, and await returns false at once unless the latch is
                    // already open.
                    l1 = l - System.nanoTime();
                }
            }

            Location location = null;
            // A false flag means the 30 seconds ran out, so any value that arrives later is
            // ignored.
            if (flag) {
                location = (Location)atomicreference.get();
            }

            return location;
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }

        }

    }

    /**
     * Collects each non-blank line of the asset overridden_drawables.txt, in file order. Any
     * Throwable stops the reading, but lines read before it stay in the returned list, so callers
     * never get an exception from reading.
     */
    public static ArrayList loadOverriddenDrawables(Context context, boolean silently) {
        ArrayList<String> drawables = new ArrayList<>();
        Object result;
        BufferedReader reader;
        String str;
        Logger logger;
        reader = null;
        try {
            result = Outcome.Companion;
            reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("overridden_drawables.txt")));
            do {
                str = reader.readLine();
                // Blank and whitespace-only lines are skipped, so lines "a", "  ", "b" yield [a,
                // b].
                if (str != null && !StringsKt.isBlank(str)) drawables.add(str);
            } while (str != null);
            result = Unit.INSTANCE;
        } catch (Throwable exception) {
            result = Outcome.Companion;
            result = new FailureResult(exception);
        }
        // On success result is Unit and no error is found. A caught Throwable is logged at SEVERE
        // only when silently is false.
        Throwable error = Outcome.exceptionOrNull(result);
        if (error != null && !silently) {
            logger = Logger.getLogger(AppUiUtils.class.getSimpleName());
            Level level = Level.SEVERE;
            logger.log(level, null, error);
        }

        // reader stays null when opening the asset failed. A failure while closing is rethrown
        // unchecked through sneakyThrow.
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
        return drawables;
    }

    /**
     * Each appName gets its own private preferences file, named by the Firebase Auth prefix plus
     * appName.
     */
    public static SharedPreferences getBrowserSignInPrefs(Context context,
                                                          String appName) {
        return context.getSharedPreferences(
                "com.google.firebase.auth.internal.browserSignInSessionStore." + appName,
                Context.MODE_PRIVATE);
    }

    /**
     * Removes every key present at the moment getAll is read, then commits all removals with one
     * asynchronous apply. An empty store still gets an apply that has no edits.
     */
    public static void clearPreferences(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (String key : allEntries.keySet()) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Kind 5 attaches the interceptor to a BeforeReceive phase of the receive pipeline. Every
     * other kind attaches it to the request pipeline's standard request phase.
     */
    @Override
    public void install(ClientPipelines client, PluginConfig config) throws PhaseException {
        switch (kind) {
            case 5: {
                ResponseHandlerConfig handler = (ResponseHandlerConfig) config;
                PhaseKey beforeReceive = new PhaseKey("BeforeReceive", 5);
                PhasedPipeline pipeline = client.receivePipeline;
                PhaseKey receivePhase = StandardPhases.receivePhase;
                // The presence check stops repeat installs from adding a second BeforeReceive
                // phase. Inserting at the receive phase's index shifts that phase one place later,
                // so BeforeReceive runs just before it.
                if (!pipeline.hasPhase(beforeReceive)) {
                    int index = pipeline.indexOfPhase(receivePhase);
                    // An index of -1 means the standard receive phase is absent, so there is no
                    // anchor to insert before.
                    if (index == -1) {
                        throw new PhaseException("Phase " + receivePhase + " was not registered for this pipeline", 4);
                    }
                    pipeline.phases.add(index, new PhaseEntry(beforeReceive, new PhaseRelation()));
                }
                pipeline.intercept(beforeReceive, new ResponseInterceptor(handler, null, 0));
                return;
            }
            default: {
                ResponseHandlerConfig handler = (ResponseHandlerConfig) config;
                client.requestPipeline.intercept(StandardPhases.requestPhase, new ResponseInterceptor(handler, null, 2));
                return;
            }
        }
    }

    @Override
    public Object map(ResourceHelper helper) {
        Object o = helper.getValue2(new Provider3(ExecutorQualifier.class, Executor.class));
        // Calling getClass on a null lookup result throws NullPointerException here, before the
        // cast.
        o.getClass();
        return AppLog.fromExecutor((Executor) o);
    }

    // unbuilt kinds (no file names kindOne..kindEight, builds AppUiUtils(ActivityHelpers) or
    // reads its FlowFactory/CreationExtras.Key/SharingStarted toString), moved verbatim (DECISION 2). The static kinds
    // and the ActivityHelpers constructor are back in AppUiUtils.
    @Override
    public kotlinx.coroutines.flow.Flow create(FlowSource scope) {
        return new FlowWrapper(scope, 13);
    }

    /**
     * Kind 20 builds a key label and kind 21 returns a fixed name. Every other kind falls back to
     * the default Object form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 20: {
                // The hash is written in signed hexadecimal, so hashCode 255 gives "ff" and a
                // negative hash keeps a leading minus.
                String s = Integer.toString(hashCode(), CharsKt.checkRadix(16));
                return StringConcat.concat("CreationExtras.Key@", s, "<", ClassReflection.classOf(KeyedValue.class).displayName(), ">");
            }
            case 21:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }
}
