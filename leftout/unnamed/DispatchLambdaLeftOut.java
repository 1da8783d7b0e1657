/*
 * DispatchLambda kinds that no file constructs (built: 10, 11, 14, 15), with the two constructors
 * only they use: Room statement code (1, 2), a channel's undelivered
 * element handling (17), and cases whose types exist nowhere in the tree (0, 3, 4, 6-9, 12, 16,
 * 18), moved verbatim (DECISION 2); 0, 7, 8, 11 and 16 are back (s20/misc); the default (VoIpCallActivity's microphone rationale, kind 19) is back (s19/infra-a); 13, the profile's e-mail sheet, is back in DispatchLambda (s16/loginmisc), and 5, the HTTP client's OkHttp setup (s18/loginmisc); 1 and 2 with the kind-2 constructor (androidx.sqlite statements, s21/loginmisc). Left out of the build (see the README).
 */
package unnamed;

final class DispatchLambdaLeftOut {
    /**
     * The kind is always 4: id, query and preferencesKey go to first, second and third.
     */
    public DispatchLambda(RuleHistory history, String id, String query, PrefKey preferencesKey) {
        this.kind = 4;
        this.first = id;
        this.second = query;
        this.third = preferencesKey;
    }

                case 3:
                    return FragmentResultHandler.handle((FragmentResultHandler) this.first, (Fragment) this.second, (ResultRequest) this.third, (ResultEvent) obj);
                case 4:
                    {
                        String id = (String) this.first;
                        String query = (String) this.second;
                        PrefKey setKey = (PrefKey) this.third;
                        MutablePrefs prefs = (MutablePrefs) obj;
                        Long zero = 0L;
                        PrefKey countKey = RuleHistory.countKey;
                        PrefKey lastKey = RuleHistory.lastKey;
                        // A repeat of the last recorded id does not touch the counter. It only
                        // re-records the id, under setKey, when its stored key name differs from
                        // the query.
                        if (((String) PrefValues.getOrDefault(prefs, lastKey, "")).equals(id)) {
                            PrefKey storedKey = RuleHistory.findKey(prefs, id);
                            if (storedKey != null && !storedKey.name.equals(query)) {
                                RuleHistory.removeEntry(prefs, id);
                                // The stored set is copied into a new HashSet before the id is
                                // added, so the instance returned by getOrDefault is never
                                // modified.
                                HashSet ids = new HashSet<>((Collection) PrefValues.getOrDefault(prefs, setKey, new HashSet<>()));
                                ids.add(id);
                                prefs.set(setKey, ids);
                            }
                        } else {
                            // At a count of 29, one entry is evicted and the count drops to 28.
                            // The count + 1 written below then stores 29 again, so the counter
                            // stays below 30.
                            long count = (Long) PrefValues.getOrDefault(prefs, countKey, zero);
                            // once the counter would reach 30, the smallest stored value is evicted from its set
                            if (count + 1L == 30L) {
                                long storedCount = (Long) PrefValues.getOrDefault(prefs, countKey, zero);
                                Set smallestSet = new HashSet<>();
                                String smallest = null;
                                for (Map.Entry entry : (Set<Map.Entry>) prefs.asMap().entrySet()) {
                                    if (entry.getValue() instanceof Set) {
                                        Set values = (Set) entry.getValue();
                                        for (String value : (Set<String>) values) {
                                            // Only a strictly smaller string replaces the
                                            // candidate. On a tie the first one met during the
                                            // scan is evicted.
                                            if (smallest != null && smallest.compareTo(value) <= 0) {
                                                continue;
                                            }
                                            s = ((PrefKey) entry.getKey()).name;
                                            smallest = value;
                                            smallestSet = values;
                                        }
                                    }
                                }
                                HashSet remaining = new HashSet<>(smallestSet);
                                remaining.remove(smallest);
                                prefs.set(PrefKeys.stringSetKey(s), remaining);
                                count = storedCount - 1L;
                                prefs.set(countKey, count);
                            }
                            HashSet ids = new HashSet<>((Collection) PrefValues.getOrDefault(prefs, setKey, new HashSet<>()));
                            ids.add(id);
                            prefs.set(setKey, ids);
                            prefs.set(countKey, count + 1L);
                            prefs.set(lastKey, id);
                        }
                        // This branch returns null rather than Unit.
                        return null;
                    }
                case 6:
                    {
                        ItemViewBinding binding = (ItemViewBinding) this.first;
                        ItemAdapter adapter = (ItemAdapter) this.second;
                        ItemModel item = (ItemModel) this.third;
                        // Visibility 0 is View.VISIBLE. This adapter forwards the click only while
                        // the icon is shown, while kinds 7 and 12 forward only while theirs is
                        // hidden.
                        if (((ImageView) binding.iconView).getVisibility() == 0) {
                            Function1 onItemClick = adapter.onItemClick;
                            if (onItemClick != null) {
                                onItemClick.invoke(item.payload);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 9:
                    {
                        MapController controller = (MapController) this.first;
                        TargetPoint target = (TargetPoint) this.second;
                        CancellableContinuation continuation = (CancellableContinuation) this.third;
                        // If the controller is not ready, the camera is left unchanged but the
                        // continuation is still resumed with true.
                        if (controller.isReady()) {
                            MutableState state = controller.state;
                            Object current;
                            MapState mapState;
                            // The read-copy-compareAndSet loop repeats until no other writer
                            // changed the state in between, so a concurrent update is not
                            // overwritten.
                            do {
                                current = state.getValue();
                                mapState = (MapState) current;
                            } while (!state.compareAndSet(current, MapState.copy(mapState, MapCamera.copy(mapState.camera, 0.0, 0.0, GeoPoints.create(target.latitude, target.longitude, 1.0F), 11))));
                        }
                        try {
                            continuation.resumeWith(Boolean.TRUE);
                        } catch (Throwable th) {
                            // a failed resume is ignored
                        }
                        return Unit.INSTANCE;
                    }
                case 12:
                    {
                        ItemViewBinding binding = (ItemViewBinding) this.first;
                        CardAdapter adapter = (CardAdapter) this.second;
                        CardModel card = (CardModel) this.third;
                        if (((ImageView) binding.iconView).getVisibility() != 0) {
                            Function1 onCardClick = adapter.onCardClick;
                            if (onCardClick != null) {
                                onCardClick.invoke(card.payload);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 17:
                    {
                        UnhandledExceptionHandler onUnhandledException = (UnhandledExceptionHandler) this.first;
                        ChannelHolder holder = (ChannelHolder) this.second;
                        UndeliveredElementHandler onUndeliverableElement = (UndeliveredElementHandler) this.third;
                        Throwable th = (Throwable) obj;
                        // The handler sees the throwable before the channel is closed with it.
                        onUnhandledException.invoke(th);
                        BufferedChannel channel = (BufferedChannel) holder.channel;
                        channel.close(th, false);
                        // hands every element still buffered in the closed channel to the undelivered handler
                        while (true) {
                            Object next = channel.poll();
                            if (next instanceof ClosedMarker) {
                                next = null;
                            }
                            if (next == null) {
                                return Unit.INSTANCE;
                            }
                            onUndeliverableElement.invoke(next, th);
                        }
                    }
                case 18:
                    {
                        String title = (String) this.first;
                        BaseActivity activity = (TripActivity) this.second;
                        String hint = (String) this.third;
                        EditTextPaper editTextPaper = (EditTextPaper) obj;
                        // A null title falls back to the Done string.
                        editTextPaper.title = title == null ? activity.strings().getString(com.pyaterochka.client.R.string.Done) : title;
                        editTextPaper.mode = 0;
                        editTextPaper.addAction(activity.strings().getString(com.pyaterochka.client.R.string.describe), new TripTextTask(activity, hint, null, 3));
                        return Unit.INSTANCE;
                    }
}
