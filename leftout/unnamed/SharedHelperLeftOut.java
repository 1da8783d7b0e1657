/*
 * Members of SharedHelper that nothing in the tree constructs or calls. Library copies (checked against the jars):
 * recyclerview's ViewBoundsCheck (the LayoutManagerHelper constructor, isWithinBounds, findViewInRange),
 * StaggeredGridLayoutManager.LazySpanLookup (shiftForInsert = offsetForAddition, shiftForRemove = offsetForRemoval,
 * ensureSize) and ViewInfoStore (takeInfo = popFromLayoutStep, clearVisibility, removeHolder, addCallbacks), zip4j's
 * StandardDecrypter (the (char[], long) constructor, decryptBytes, decryptByte); and copies of libraries or versions
 * the build doesn't take: firebase-config's RolloutsStateFactory of later releases (buildRolloutsState: 21.5.0 has no
 * rollouts), Crashlytics' settings fetch (then), RxJava's single amb observer (onSubscribe, onError(Throwable),
 * onSuccess(Object)), play-services-basement's StringResourceValueReader (the Context constructor), material's
 * insets helper (onApplyWindowInsets over InsetsHandler/PaddingState), work-runtime's SynchronizedStartStopTokensImpl (the
 * CacheStore constructor with its lock, takeToken = remove, getOrCreateToken = tokenFor, hasToken = contains with
 * StartStopTokensImpl's runs.containsKey inlined; javap), firebase-messaging's RequestDeduplicator (the ExecutorService
 * constructor: its token requests' ArrayMap, TaskQueue(0), then the executor; javap).
 * Kind 20's and the default onSelected, onAction and the coil target's kinds 22 and 23 with plateOf are back in
 * SharedHelper. The Kaspro constructor (kind 5) is the
 * Crashlytics settings fetch's own (its SettingsController and workers, read by then alone): part of that copy. The tone generator constructor and addTone went back; so did
 * the coil target's default case (kind 24, the trips list row's plate picture) and
 * showSaveFavoriteResult with its (MessageFactory, DialogShower) constructor (AddFavoriteViewModel's message)
 * and kind 7's bind(View) (the cities list's shimmer, for the written ShimmerItemsBinding), and kind 4's
 * onTariffsUpdated with its constructor (over OrderFlowViewModel, its draft and applyTariffs), and the
 * BindingToken and (ScreenHost, ActionReducer) constructors (over written plain types).
 */
package unnamed;

/**
 * Every method works through two untyped fields, target and extra, whose real types depend on
 * which constructor ran; each constructor also records a kind number. A method whose casts do not
 * match the running constructor's fields throws ClassCastException. The members form separate
 * groups: view bounds checks through a LayoutManagerHelper and one reused LayoutParamsHolder, an
 * int position array grown by ensureSize and shifted along with its SpanItem list, and a
 * per-holder entry cache with pre and post flags. The remaining groups are token lookups under a
 * lock object, rollout assignments built from JSON, a zip cipher, and several callbacks.
 */
final class SharedHelperLeftOut {
    /**
     * Loads the parent and child edges into the shared holder and matches them under the fixed
     * flag value 24579. The holder is reused across calls, so its fields reflect only the latest
     * check.
     */
    public boolean isWithinBounds(View view) {
        LayoutParamsHolder holder = (LayoutParamsHolder) this.extra;
        LayoutManagerHelper helper = (LayoutManagerHelper) this.target;
        int parentStart = helper.getParentStart();
        int parentEnd = helper.getParentEnd();
        int childStart = helper.getChildStart(view);
        int childEnd = helper.getChildEnd(view);
        holder.parentStart = parentStart;
        holder.parentEnd = parentEnd;
        holder.childStart = childStart;
        holder.childEnd = childEnd;
        holder.flags = 24579;
        return holder.matches();
    }

    public void shiftForInsert(int position, int count) {
        int[] data = (int[]) this.target;
        // With no array, or a position at or past its length, the call changes nothing.
        if (data != null && position < data.length) {
            int end = position + count;
            this.ensureSize(end);
            int[] resized = (int[]) this.target;
            // Later entries move right by count and the gap is filled with -1. For example,
            // position 2 and count 3 on length 10 copy slots 2..6 to 5..9 and set slots 2..4 to
            // -1.
            System.arraycopy(resized, position, resized, end, resized.length - position - count);
            Arrays.fill((int[]) this.target, position, end, -1);
            List items = (ArrayList) this.extra;
            if (items != null) {
                // Each SpanItem at or after position moves up by count; items before position keep
                // their value.
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.extra).get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= position) {
                        item.position = itemPosition + count;
                    }
                }
            }
        }
    }

    public void shiftForRemove(int position, int count) {
        int[] data = (int[]) this.target;
        if (data != null && position < data.length) {
            int end = position + count;
            this.ensureSize(end);
            int[] resized = (int[]) this.target;
            // Entries after the removed range slide left by count and the freed tail is filled
            // with -1. For example, position 2 and count 3 on length 10 copy slots 5..9 to 2..6
            // and set slots 7..9 to -1.
            System.arraycopy(resized, end, resized, position, resized.length - position - count);
            int[] shifted = (int[]) this.target;
            Arrays.fill(shifted, shifted.length - count, shifted.length, -1);
            List items = (ArrayList) this.extra;
            if (items != null) {
                // Walking from the end lets items be removed without skipping the next one. Items
                // inside the removed range are dropped and later ones move down by count: with
                // position 2 and count 3, an item at 4 is removed and one at 6 becomes 3.
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.extra).get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= position) {
                        if (itemPosition < end) {
                            ((ArrayList) this.extra).remove(index);
                        } else {
                            item.position = itemPosition - count;
                        }
                    }
                }
            }
        }
    }

    /**
     * Flag 4 returns the entry's pre info and flag 8 its post info, clearing that flag on the
     * holder's entry. A flag that is set on the entry but is neither 4 nor 8 reaches
     * Preconditions.fail. A missing holder or entry, or an unset flag, gives null.
     */
    public Callback2 takeInfo(ItemViewHolder holder, int flag) {
        ArrayMapCache cache = (ArrayMapCache) this.target;
        int index = cache.indexOfKey(holder);
        if (index >= 0) {
            CacheEntry entry = (CacheEntry) cache.valueAt(index);
            if (entry != null) {
                int flags = entry.flags;
                if ((flags & flag) != 0) {
                    int remaining = entry.flags = flags & ~flag;
                    Callback2 info;
                    if (flag == 4) {
                        info = entry.preInfo;
                    } else {
                        if (flag != 8) {
                            Preconditions.fail("Must provide flag PRE or POST");
                            return null;
                        }
                        info = entry.postInfo;
                    }
                    // 0xc covers bits 4 and 8. Once both are clear, the entry leaves the map and
                    // goes back to the pool, so it must not be used afterwards. For example, flags
                    // 13 taken with flag 4 leave 9, which still has bit 8, so the entry stays.
                    if ((remaining & 0xc) == 0) {
                        cache.removeAt(index);
                        entry.flags = 0;
                        entry.preInfo = null;
                        entry.postInfo = null;
                        CacheEntry.POOL.release(entry);
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Holds the lock object kept in extra, which getOrCreateToken and hasToken use as well, so
     * none of the three touches the store while another does.
     */
    public TokenEntry takeToken(TokenKey key) {
        TokenEntry entry;
        synchronized (this.extra) {
            entry = ((CacheStore) this.target).removeEntry(key);
        }
        return entry;
    }

    /**
     * Clears only bit 1 of the holder's entry. A holder with no entry is ignored, and no entry is
     * created.
     */
    public void clearVisibility(ItemViewHolder itemViewHolder) {
        CacheEntry value = (CacheEntry) ((ArrayMapCache) this.target).get(itemViewHolder);
        if (value == null) {
            return;
        }
        value.flags &= ~1;
    }

    /**
     * Scans from the end, so only the highest slot holding this holder is marked with the shared
     * DELETED marker, and a slot already marked is left alone. Afterwards, any cache entry for the
     * holder is cleared and returned to the pool.
     */
    public void removeHolder(ItemViewHolder holder) {
        SparseList removed = (SparseList) this.extra;
        int index = removed.size() - 1;
        while (index >= 0) {
            if (holder != removed.itemAt(index)) {
                index--;
                continue;
            }
            Object[] values = removed.values;
            Object current = values[index];
            Object deleted = SparseMarkers.DELETED;
            if (current != deleted) {
                values[index] = deleted;
                removed.hasGarbage = true;
            }
            break;
        }
        CacheEntry entry = (CacheEntry) ((ArrayMapCache) this.target).remove(holder);
        if (entry != null) {
            entry.flags = 0;
            entry.preInfo = null;
            entry.postInfo = null;
            CacheEntry.POOL.release(entry);
        }
    }

    public TokenEntry getOrCreateToken(TokenKey key) {
        TokenEntry entry;
        synchronized (this.extra) {
            entry = ((CacheStore) this.target).entryFor(key);
        }
        return entry;
    }

    /**
     * Takes a pooled entry on first use, then stores the post info and sets flag 8, which takeInfo
     * with flag 8 later reads and clears.
     */
    public void addCallbacks(ItemViewHolder itemViewHolder, Callback2 callback2) {
        ArrayMapCache cache = (ArrayMapCache) this.target;
        CacheEntry cacheEntry = (CacheEntry) cache.get(itemViewHolder);
        if (cacheEntry == null) {
            cacheEntry = CacheEntry.obtain();
            cache.put(itemViewHolder, cacheEntry);
        }
        cacheEntry.postInfo = callback2;
        cacheEntry.flags |= 8;
    }

    /**
     * Reads the store's entries map directly while holding the shared lock.
     */
    public boolean hasToken(TokenKey key) {
        boolean containsKey;
        synchronized (this.extra) {
            containsKey = ((CacheStore) this.target).entries.containsKey(key);
        }
        return containsKey;
    }

    /**
     * Makes the array able to hold index position and fills every new slot with -1. With no array
     * it allocates max(position, 10) + 1 slots, so position 3 gives 11. Otherwise it doubles the
     * length until it exceeds position: length 10 and position 25 give 40, with the old values
     * kept at the front.
     */
    public void ensureSize(int position) {
        int[] data = (int[]) this.target;
        if (data == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            this.target = created;
            Arrays.fill(created, -1);
            return;
        }
        if (position >= data.length) {
            int length;
            for (length = data.length; length <= position; length *= 2) {}
            int[] grown = new int[length];
            this.target = grown;
            System.arraycopy(data, 0, grown, 0, data.length);
            Arrays.fill(grown, data.length, grown.length, -1);
        }
    }

    /**
     * Walks children from from toward to, excluding to, one step at a time in either direction.
     * The first child matching preferredFlags is returned at once; otherwise the last child
     * matching acceptableFlags is returned, or null. A zero flag set skips its test, and from
     * equal to to gives null.
     */
    public View findViewInRange(int from, int to, int preferredFlags, int acceptableFlags) {
        LayoutParamsHolder holder = (LayoutParamsHolder) this.extra;
        LayoutManagerHelper helper = (LayoutManagerHelper) this.target;
        int parentStart = helper.getParentStart();
        int parentEnd = helper.getParentEnd();
        int step = to > from ? 1 : -1;
        View acceptable = null;
        for (; from != to; from += step) {
            View child = helper.getChildAt(from);
            int childStart = helper.getChildStart(child);
            int childEnd = helper.getChildEnd(child);
            holder.parentStart = parentStart;
            holder.parentEnd = parentEnd;
            holder.childStart = childStart;
            holder.childEnd = childEnd;
            if (preferredFlags != 0) {
                holder.flags = preferredFlags;
                if (holder.matches()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                holder.flags = acceptableFlags;
                if (holder.matches()) {
                    acceptable = child;
                }
            }
        }
        return acceptable;
    }

    /**
     * Makes one assignment per metadata entry, each carrying the snapshot's template version. The
     * value comes from the cached config in target, then the cached defaults in extra, then the
     * empty string. Any JSONException becomes a FirebaseRemoteConfigClientException.
     */
    public RolloutsSnapshot buildRolloutsState(ConfigSnapshot snapshot) throws FirebaseRemoteConfigClientException {
        JSONArray metadata = snapshot.rolloutsMetadata;
        long templateVersion = snapshot.templateVersion;
        HashSet assignments = new HashSet<>();
        int index = 0;
        while (index < metadata.length()) {
            try {
                JSONObject rollout = metadata.getJSONObject(index);
                String rolloutId = rollout.getString("rolloutId");
                JSONArray keys = rollout.getJSONArray("affectedParameterKeys");
                if (keys.length() > 1) {
                    Log.w("FirebaseRemoteConfig",
                            String.format("Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, keys));
                }
                // Only the first affected key is used. optString turns an empty key array into an
                // empty key, so such a rollout still yields an assignment.
                String parameterKey = keys.optString(0, "");
                ConfigSnapshot active = ((ConfigCache) this.target).getCached();
                String defaultValue = null;
                String value;
                if (active != null) {
                    try {
                        value = active.configValues.getString(parameterKey);
                    } catch (JSONException e) {
                        value = null;
                    }
                } else {
                    value = null;
                }
                if (value == null) {
                    ConfigSnapshot defaults = ((ConfigCache) this.extra).getCached();
                    if (defaults != null) {
                        try {
                            defaultValue = defaults.configValues.getString(parameterKey);
                        } catch (JSONException e) {
                            // missing key: falls back to an empty value below
                        }
                    }
                    if (defaultValue != null) {
                        value = defaultValue;
                    } else {
                        value = "";
                    }
                }
                int encoderId = AssignmentEncoding.encoderId;
                AssignmentBuilder builder = new AssignmentBuilder();
                if (rolloutId == null) {
                    throw new NullPointerException("Null rolloutId");
                }
                builder.rolloutId = rolloutId;
                String variantId = rollout.getString("variantId");
                if (variantId == null) {
                    throw new NullPointerException("Null variantId");
                }
                builder.variantId = variantId;
                if (parameterKey == null) {
                    throw new NullPointerException("Null parameterKey");
                }
                builder.parameterKey = parameterKey;
                builder.parameterValue = value;
                builder.templateVersion = templateVersion;
                builder.setMask |= 1;
                assignments.add(builder.build());
                index++;
            } catch (JSONException e) {
                throw new FirebaseRemoteConfigClientException("Exception parsing rollouts metadata to create RolloutsState.",
                        e);
            }
        }
        return new RolloutsSnapshot(assignments);
    }

    /**
     * Keeps the context's Resources in target and, in extra, the package name that owns the given
     * string resource.
     */
    public SharedHelper(Context context) {
        this.kind = 15;
        MapMarkerHelper.checkNotNull(context);
        Resources resources = context.getResources();
        this.target = resources;
        this.extra = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public SharedHelper(ExecutorService target) {
        this.kind = 0;
        this.extra = new TaskQueue(0);
        this.target = target;
    }

    /**
     * The plain Object in extra is the lock that takeToken, getOrCreateToken and hasToken
     * synchronize on.
     */
    public SharedHelper(CacheStore target) {
        this.kind = 16;
        this.target = target;
        this.extra = new Object();
    }

    /**
     * The holder starts with flags 0 and is shared by isWithinBounds and findViewInRange, which
     * overwrite its fields before each match.
     */
    public SharedHelper(LayoutManagerHelper target) {
        this.kind = 26;
        this.target = target;
        LayoutParamsHolder holder = new LayoutParamsHolder();
        holder.flags = 0;
        this.extra = holder;
    }

    /**
     * then() reads extra as the settings controller and target as the holder of the executor that
     * runs the fetch.
     */
    public SharedHelper(KasproFeatureConfigurator extra, TransportContextBuilder target) {
        this.kind = 5;
        this.extra = extra;
        this.target = target;
    }

    // kind 11, the zip standard encrypter (zip4j internals; no file builds SharedHelper(char[], long)),
    // its constructor and cipher methods moved verbatim (DECISION 2).
    /**
     * Sets up the standard zip encrypter and builds its 12-byte header from random bytes and the given CRC.
     */
    public SharedHelper(char[] password, long crc) {
        this.kind = 11;
        Cipher2 cipher = new Cipher2();
        this.target = cipher;
        // A null or empty password stops construction through throwZipException before any key is
        // set.
        if (password == null || password.length <= 0) {
            ThrowHelper.throwZipException("input password is null or empty, cannot initialize standard encrypter");
            throw null;
        }
        cipher.initKeys(password);
        byte[] header = new byte[12];
        Random random = new SecureRandom();
        for (int i = 0; i < 12; i++) {
            header[i] = this.decryptByte((byte) random.nextInt(256));
        }
        this.extra = header;
        // Resetting the keys from the password makes the final pass over the header start from the
        // password's key state, not the state left after processing the random bytes.
        cipher.initKeys(password);
        byte[] headerBytes = (byte[]) this.extra;
        // Byte 11 takes bits 24-31 of crc and byte 10 takes bits 16-23, so crc 0x12345678 puts
        // 0x12 and 0x34 there.
        headerBytes[11] = (byte) (int) (crc >>> 24);
        headerBytes[10] = (byte) (int) (crc >>> 16);
        this.decryptBytes(headerBytes, 0, headerBytes.length);
    }

    @Override
    public int decryptBytes(byte[] array, int n, int n2) {
        // A negative length is reported through throwZipException. Otherwise bytes n to n+n2-1 are
        // replaced in place, each advancing the key state, and n2 is returned, so length 0 changes
        // nothing and returns 0.
        if (n2 < 0) {
            ThrowHelper.throwZipException("invalid length specified to decrpyt data");
            return 0;
        }
        for (int n3 = n; n3 < n + n2; ++n3) {
            array[n3] = this.decryptByte(array[n3]);
        }
        return n2;
    }

    public byte decryptByte(byte value) {
        Cipher2 cipher = (Cipher2) this.target;
        // The output byte comes from keys[2] as it was before updateKeys runs with the byte passed
        // in, so each result depends on every byte processed before it.
        int temp = cipher.keys[2] | 2;
        cipher.updateKeys(value);
        return (byte) ((byte) (temp * (temp ^ 1) >>> 8) & 0xff ^ value);
    }

    // an insets helper's apply (InsetsHandler/PaddingState/ViewInsets nowhere) and Crashlytics'
    // settings fetch (SuccessContinuation.then over its settings controller), which no built kind (3, 21) reaches,
    // moved verbatim (DECISION 2); SuccessContinuation dropped from the implements line.
    @Override
    public ViewInsets onApplyWindowInsets(View view, ViewInsets insets) {
        // Copies the stored padding into a fresh PaddingState on each call, so the handler can
        // change it without altering the starting values in extra.
        InsetsHandler handler = (InsetsHandler) this.target;
        PaddingState initial = (PaddingState) this.extra;
        PaddingState padding = new PaddingState();
        padding.start = initial.start;
        padding.top = initial.top;
        padding.end = initial.end;
        padding.bottom = initial.bottom;
        return handler.handle(view, insets, padding);
    }

    @Override
    public Task then(Object o) throws InterruptedException, ExecutionException, JSONException {
        try {
            KasproFeatureConfigurator controller = (KasproFeatureConfigurator) this.extra;
            JSONObject settingsJson = (JSONObject) ((ExecutorHolder) ((TransportContextBuilder) this.target).executorHolder)
                    .executor.submit(new SettingsFetchTask(this, 6)).get();
            if (settingsJson != null) {
                SettingsData settings = ((SettingsParser) controller.parser).parse(settingsJson);
                SettingsFile settingsFile = (SettingsFile) controller.settingsFile;
                long expiresAt = settings.expiresAt;
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
                }
                FileWriter writer = null;
                try {
                    settingsJson.put("expires_at", expiresAt);
                    writer = new FileWriter((File) settingsFile.file);
                    writer.write(settingsJson.toString());
                    writer.flush();
                } catch (Exception e) {
                    Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
                } finally {
                    IoUtils.closeOrLog(writer, "Failed to close settings writer.");
                }
                KasproFeatureConfigurator.logSettings(settingsJson, "Loaded settings: ");
                String instanceId = ((InstallIds) controller.installIds).instanceId;
                SharedPreferences.Editor editor = ((Context) controller.context)
                        .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
                editor.putString("existing_instance_identifier", instanceId);
                editor.apply();
                ((AtomicReference) controller.settings).set(settings);
                ((TaskCompletionSource) ((AtomicReference) controller.settingsTask).get()).trySetResult(settings);
            }
            return Tasks.forResult(null);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // a single-result race observer (rx amb internals over RaceState, which exists nowhere; no built
    // kind reaches it), moved verbatim (DECISION 2); SingleResultListener dropped from the implements line.
    @Override
    public void onSubscribe(SubscriptionHandle handle) {
        // Spins until its handle is stored or another handle already is. If the race has already
        // finished, whatever handle sits in the reference is taken out and disposed.
        RaceState state = (RaceState) this.target;
        AtomicReference subscription = (AtomicReference) state.subscription;
        while (!subscription.compareAndSet(null, handle) && subscription.get() == null) {}
        if (state.done.get()) {
            SubscriptionHandle current = (SubscriptionHandle) subscription.getAndSet(null);
            if (current != null) {
                current.dispose();
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // Only the first of onError and onSuccess to switch done from false to true reaches the
        // listener in extra; later calls are dropped.
        if (((RaceState) this.target).done.compareAndSet(false, true)) {
            ((SingleResultListener) this.extra).onError(t);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // Shares the done flag with onError, so a success arriving after an error, or a second
        // success, is ignored.
        if (((RaceState) this.target).done.compareAndSet(false, true)) {
            ((SingleResultListener) this.extra).onSuccess(o);
        }
    }
}
