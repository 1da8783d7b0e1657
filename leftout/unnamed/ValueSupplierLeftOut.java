/*
 * ValueSupplier's timeout constructor and its cases 15 (an Rx timeout observer), 26 (the app version
 * read), 27 and the default branch (RuStore SDK metadata maps),
 * which no file builds (nothing constructs a ValueSupplier) and which copy library internals or name
 * classes that stand nowhere in the tree, moved here verbatim (18:00 DECISION 2). The view-model
 * owner cases 0-25 stay. Left out of the build (see the README's list of pending files); the switch
 * gets an added default that returns null. Case 28 (SQLite write-ahead logging over DatabaseHolder) is back.
 */
package unnamed;

// class ValueSupplier:

    /**
     * Timeout form: kind is fixed at 15 and the TimeoutTrigger argument is not stored.
     */
    public ValueSupplier(TimeoutObserver timeoutObserver, TimeoutTrigger timeoutTrigger) {
        super(0);
        this.kind = 15;
        this.target = timeoutObserver;
    }
            case 15:
                TimeoutObserver timeoutObserver = (TimeoutObserver) this.target;
                // getAndSet(null) hands the pending Releasable to one caller only; a second pass
                // reads null and releases nothing.
                Releasable releasable = (Releasable) timeoutObserver.disposableRef.getAndSet(null);
                if (releasable != null) {
                    releasable.release();
                }
                // The text reads "No value after timeout 20000 MILLISECONDS", since the unit
                // prints as its constant name.
                timeoutObserver.onError(new TimeoutException("No value after timeout 20000 " + TimeUnit.MILLISECONDS));
                return Unit.INSTANCE;
            case 26:
                Context context = (Context) ((ValueTriple) this.target).second;
                Object outcome;
                OutcomeCompanion companion = Outcome.companion;
                // Any Throwable from the package lookup, a null versionName included, becomes a
                // failure and ends as a null return rather than propagating.
                try {
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();
                    String versionName = PackageInfoReader.getPackageInfo(packageManager, packageName).versionName;
                    if (versionName == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    outcome = new AppVersion(versionName);
                } catch (Throwable th) {
                    OutcomeCompanion companion2 = Outcome.companion;
                    outcome = new Failure(th);
                }
                AppVersion appVersion = (AppVersion) (outcome instanceof Failure ? null : outcome);
                String str = appVersion != null ? appVersion.name : null;
                if (str == null) {
                    return null;
                }
                return new AppVersion(str);
            case 27: {
                AppUpdateDependency dependency = ((AppUpdateMetadata) this.target).core.dependency;
                // Kind 27 and the default case build the same three keys and differ only in
                // sdkName.
                Pair[] pairs = new Pair[3];
                String sdkType = ((Lazy) SdkEnvironment.current().sdkType).getValue();
                pairs[0] = new Pair<>("sdkName", "ru.rustore.sdk:appupdate");
                pairs[1] = new Pair<>("sdkType", sdkType);
                pairs[2] = new Pair<>("sdkVersion", "10.1.0");
                return MapBuilder.mapOf(pairs);
            }
            // Every kind above 28 lands here, so its target must be a ReviewMetadata.
            default: {
                ReviewDependency dependency = ((ReviewMetadata) this.target).core.dependency;
                Pair[] pairs = new Pair[3];
                String sdkType = ((Lazy) SdkEnvironment.current().sdkType).getValue();
                pairs[0] = new Pair<>("sdkName", "ru.rustore.sdk:review");
                pairs[1] = new Pair<>("sdkType", sdkType);
                pairs[2] = new Pair<>("sdkVersion", "10.1.0");
                return MapBuilder.mapOf(pairs);
            }
