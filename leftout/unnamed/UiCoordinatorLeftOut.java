/*
 * UiCoordinator members that no file calls and constructors that no file uses (the popup menu,
 * view-model store, emoji metadata and int-mode ones; getInstance is uncalled), copies of library
 * internals (popup menus, snackbar queueing, map location layers, view-model lookup, sign-in request
 * bodies), moved here verbatim (DECISION 2). Left out of the build (see the README, which names each member's
 * library class, checked against the jars; the map layer's putAndNotify, refreshSource and
 * removeEntry were the project's and are back in UiCoordinator). The int constructor's mode 8 and
 * default mode with enqueue went back too: its modes 14 and 20 here are library copies
 * (material's SnackbarManager, transition's TransitionValuesMaps). scheduleTimeout/cancelScheduled went back too
 * (TopUpTypeClickListener.handler written): the fragment holds library copies alone.
 */
package unnamed;

/**
 * Gathers UiCoordinator constructors and methods for several unrelated roles, which all share the
 * fields state, handler, buffer and target and cast them to their own types. The roles are a popup
 * menu over a MenuBuilder, view-model lookup in a ViewModelStore, one current DismissRequest timed
 * on a main-looper Handler, map location layers fed from a Feature, UiNode trees rendered into a
 * TextAccumulator, and a JSON sign-in body. A method's casts hold only on an instance whose fields
 * its role's constructor set.
 */
final class UiCoordinatorLeftOut {
    /**
     * handler keeps the anchor view and state keeps the MenuBuilder, whose callback is
     * MenuCallbackAdapter(this, 4). buffer gets a PopupMenuHelper over that menu and anchor,
     * styled by R.attr.popupMenuStyle.
     */
    public UiCoordinator(ContextThemeWrapper contextThemeWrapper, View view) {
        this.handler = view;
        MenuBuilder menuBuilder = new MenuBuilder(contextThemeWrapper);
        this.state = menuBuilder;
        menuBuilder.callback = new MenuCallbackAdapter(this, 4);
        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(R.attr.popupMenuStyle, 0, (MenuBuilder) this.state, contextThemeWrapper, view, false);
        this.buffer = popupMenuHelper;
        popupMenuHelper.gravity = 0;
        popupMenuHelper.dismissListener = new PopupListener();
    }

    /**
     * target gets the ActivityHelpers object that getOrCreateInstance locks on.
     */
    public UiCoordinator(ViewModelStore viewModelStore, ViewModelProvider.Factory viewModelFactory, CreationExtras creationExtras) {
        this.state = viewModelStore;
        this.handler = viewModelFactory;
        this.buffer = creationExtras;
        this.target = new ActivityHelpers();
    }


    /**
     * Only modes 14 and 20 set fields; any other value sets none. Mode 14 pairs a lock object with
     * a main-looper Handler whose callback is MainCallback(this, 0), which is what
     * scheduleDismiss, pauseIfCurrent and releaseIfPending use.
     */
    public UiCoordinator(int i) {
        switch (i) {
            case 14:
                this.state = new Object();
                this.handler = new Handler(Looper.getMainLooper(), new MainCallback(this, 0));
                return;
            case 20:
                this.state = new androidx.collection.ArrayMap(0);
                this.handler = new SparseArray();
                this.buffer = new SparseList();
                this.target = new androidx.collection.ArrayMap(0);
                return;
        }
    }


    /**
     * Vector 6 is read twice: once to size handler at two chars per entry, and once to drive the
     * loop. Example: 3 entries give char[6], and entry 1 writes from index 2.
     */
    public UiCoordinator(Typeface typeface, MetadataReader metadataReader) {
        this.target = typeface;
        this.state = metadataReader;
        this.buffer = new CodepointMap(1024);
        // Reads the length of the flatbuffer vector stored at field 6
        int listOffset = metadataReader.fieldOffset(6);
        int count;
        if (listOffset != 0) {
            // The int at vectorStart is a relative offset. With vectorStart 108 and a stored 20,
            // the count is read at 128.
            int vectorStart = listOffset + metadataReader.position;
            int vectorPos = ((ByteBuffer) metadataReader.byteBuffer).getInt(vectorStart) + vectorStart;
            count = ((ByteBuffer) metadataReader.byteBuffer).getInt(vectorPos);
        } else {
            count = 0;
        }
        this.handler = new char[count * 2];
        int listOffset2 = metadataReader.fieldOffset(6);
        int count2;
        if (listOffset2 != 0) {
            int vectorStart = listOffset2 + metadataReader.position;
            int vectorPos = ((ByteBuffer) metadataReader.byteBuffer).getInt(vectorStart) + vectorStart;
            count2 = ((ByteBuffer) metadataReader.byteBuffer).getInt(vectorPos);
        } else {
            count2 = 0;
        }
        for (int i = 0; i < count2; i++) {
            FlatTableReader flatTableReader = new FlatTableReader(this, i);
            FlatTable codepointTable = flatTableReader.getReusableTable();
            int codepointOffset = codepointTable.fieldOffset(4);
            // Character.toChars writes one char, or two for a supplementary code point, from i *
            // 2; an absent field 4 writes code point 0.
            Character.toChars(codepointOffset != 0 ? ((ByteBuffer) codepointTable.byteBuffer).getInt(codepointOffset + codepointTable.position) : 0, (char[]) this.handler, i * 2);
            FlatTable reusableTable = flatTableReader.getReusableTable();
            int lengthOffset = reusableTable.fieldOffset(16);
            int codepointsLength;
            if (lengthOffset != 0) {
                int vectorStart = lengthOffset + reusableTable.position;
                int vectorPos = ((ByteBuffer) reusableTable.byteBuffer).getInt(vectorStart) + vectorStart;
                codepointsLength = ((ByteBuffer) reusableTable.byteBuffer).getInt(vectorPos);
            } else {
                codepointsLength = 0;
            }
            // Each entry's field-16 vector must be non-empty, because the map entry below spans
            // indices 0 to its length − 1.
            CommonUtils.checkCondition("invalid metadata codepoint length", codepointsLength > 0);
            CodepointMap codepointMap = (CodepointMap) this.buffer;
            FlatTable endTable = flatTableReader.getReusableTable();
            int endOffset = endTable.fieldOffset(16);
            int endLength;
            if (endOffset != 0) {
                int vectorStart = endOffset + endTable.position;
                int vectorPos = ((ByteBuffer) endTable.byteBuffer).getInt(vectorStart) + vectorStart;
                endLength = ((ByteBuffer) endTable.byteBuffer).getInt(vectorPos);
            } else {
                endLength = 0;
            }
            codepointMap.addEntry(flatTableReader, 0, endLength - 1);
        }
    }

    /**
     * The LinkedHashSet in buffer makes a repeat add do nothing. A new handler goes to the front
     * of the DispatchQueue's handlers, is bound to this dispatcher, and update() runs. Set
     * membership is recorded before the dispatcher check, so a handler already bound elsewhere
     * reaches Errors.throwIllegalState while already in the set.
     */
    public static void addHandler(UiCoordinator dispatcher, EventHandler eventHandler) {
        if (((LinkedHashSet) dispatcher.buffer).add(eventHandler)) {
            DispatchQueue dispatchQueue = (DispatchQueue) dispatcher.handler;
            if (eventHandler.dispatcher == null) {
                dispatchQueue.handlers.addFirst(eventHandler);
                eventHandler.dispatcher = dispatcher;
                dispatchQueue.update();
                return;
            }
            Errors.throwIllegalState("Handler '", eventHandler, "' is already registered with a dispatcher");
        }
    }

    /**
     * Builds the mode-14 instance on the first call and returns the stored one after that.
     */
    public static UiCoordinator getInstance() {
        UiCoordinator uiCoordinator = instance;
        if (uiCoordinator == null) {
            uiCoordinator = new UiCoordinator(14);
            instance = uiCoordinator;
        }
        return uiCoordinator;
    }

    /**
     * Resumes the current request only if it is paused: paused is cleared and scheduleDismiss
     * sends its delayed message again. A token that is not current, or a request that is not
     * paused, changes nothing.
     */
    public void releaseIfPending(TargetToken token) {
        synchronized (this.state) {
            if (isCurrent(token)) {
                DismissRequest dismissRequest = (DismissRequest) this.buffer;
                if (dismissRequest.paused) {
                    dismissRequest.paused = false;
                    scheduleDismiss(dismissRequest);
                }
            }
        }
    }

    /**
     * The StatusRequest combines state's ApiClient, the event payload and handler's String;
     * buffer's StatusCallback receives the outcome, the same callback onError reports to.
     */
    @Override
    public void dispatchEvent(UiEvent uiEvent) {
        StatusEvent statusEvent = (StatusEvent) uiEvent;
        ((PriceButtonListener) this.target).execute(new StatusRequest((ApiClient) this.state, statusEvent.payload, (String) this.handler), (StatusCallback) this.buffer);
    }

    /**
     * A duration of -2 schedules nothing, -1 becomes 1500 ms, 0 and other negatives become 2750
     * ms, and positive values are used as given. Messages already queued for the request are
     * removed first, so rescheduling replaces rather than adds. Example: -1 sends what=0 carrying
     * the request after 1500 ms.
     */
    public void scheduleDismiss(DismissRequest dismissRequest) {
        Handler handler = (Handler) this.handler;
        int i = dismissRequest.duration;
        if (i == -2) {
            return;
        }
        if (i <= 0) {
            i = i == -1 ? 1500 : 2750;
        }
        handler.removeCallbacksAndMessages(dismissRequest);
        handler.sendMessageDelayed(Message.obtain(handler, 0, dismissRequest), i);
    }

    public void setBearing(Float f) {
        Float valueOf = Float.valueOf(f.floatValue());
        ((Feature) this.target).addNumberProperty("mapbox-property-gps-bearing", valueOf);
        pushFeature();
    }

    /**
     * Nothing happens when style.f is false or style.h(str) returns null.
     */
    public void setLayerVisibility(String str, boolean z) {
        org.maplibre.android.maps.Style style = (org.maplibre.android.maps.Style) this.state;
        if (style.f) {
            Layer layer = style.h(str);
            if (layer != null) {
                String hidden = "none";
                String visibility = z ? "visible" : "none";
                Layer.a();
                // Only touch the layer when its visibility actually changes
                if (!((String) layer.nativeGetVisibility()).equals(visibility)) {
                    layer.d(PropertyFactory.visibility(z ? "visible" : hidden));
                }
            }
        }
    }

    /**
     * A node class with no renderer writes nothing. Otherwise the rendered output goes to
     * TextAccumulator.insert with i and the builder's current length.
     */
    public void dispatchToHandler(UiNode uiNode, int i) {
        ViewRenderer renderer = ((KasproBinding) ((AddressEditHolder) this.state).lazyValue).rendererFor(uiNode.getClass());
        if (renderer == null) {
            return;
        }
        TextAccumulator textAccumulator = (TextAccumulator) this.buffer;
        TextAccumulator.insert(textAccumulator, renderer.render((AddressEditHolder) this.state, (RenderContext) this.handler), i, textAccumulator.builder.length());
    }

    /**
     * Moves target's queued request into buffer as the current one and clears target. If its token
     * is still referenced, MAIN_HANDLER gets a what=0 message with the token's callback. If not,
     * buffer is reset to null so no current request remains.
     */
    public void flushPending() {
        DismissRequest dismissRequest = (DismissRequest) this.target;
        if (dismissRequest != null) {
            this.buffer = dismissRequest;
            this.target = null;
            TargetToken targetToken = (TargetToken) dismissRequest.targetRef.get();
            if (targetToken != null) {
                Handler handler = JobHandle.MAIN_HANDLER;
                handler.sendMessage(handler.obtainMessage(0, targetToken.callback));
                return;
            }
            this.buffer = null;
        }
    }

    /**
     * The lookup uses the node's exact runtime class, so an entry for a superclass does not match.
     * A node with no handler has its children walked instead.
     */
    public void dispatchByType(UiNode uiNode) {
        UiNodeHandler uiNodeHandler = (UiNodeHandler) ((Map) this.target).get(uiNode.getClass());
        if (uiNodeHandler != null) {
            uiNodeHandler.handle(this, uiNode);
        } else {
            dispatchChain(uiNode);
        }
    }

    /**
     * next is read before accept, so a child that unlinks itself during its visit does not cut the
     * walk short.
     */
    public void dispatchChain(UiNode uiNode) {
        UiNode uiNode2 = (UiNode) uiNode.firstChild;
        while (uiNode2 != null) {
            UiNode uiNode3 = (UiNode) uiNode2.next;
            uiNode2.accept(this);
            uiNode2 = uiNode3;
        }
    }

    /**
     * Membership in target's set makes repeat registration a no-op; new tasks are queued with
     * priority -1.
     */
    public void register(Task task) {
        if (((LinkedHashSet) this.target).add(task)) {
            ((DispatchQueue) this.handler).add(this, task, -1);
        }
    }

    /**
     * Only 0 and 1 are accepted; any other value goes to Preconditions.fail, and the task is not
     * registered.
     */
    public void registerWithPriority(PrioritizedTask prioritizedTask, int i) {
        if (i != 1 && i != 0) {
            Preconditions.fail(HashCombiner.concat(i, "Unsupported priority value: "));
            return;
        }
        if (((LinkedHashSet) this.target).add(prioritizedTask)) {
            ((DispatchQueue) this.handler).add(this, prioritizedTask, i);
        }
    }

    /**
     * The bearing layer goes in with style.c under belowLayer, else style.d with aboveLayer, else
     * style.b. Each later layer is added directly below a named one, so the stack from top to
     * bottom ends as bearing, foreground, background, accuracy, pulsing circle, shadow. Every
     * layer's b() value is kept in buffer's set, which disableAllLayers later passes to
     * setLayerVisibility as layer ids.
     */
    public void addLocationLayers(FieldEncoding fieldEncoding) {
        HashSet hashSet = (HashSet) this.buffer;
        Layer bearingLayer = AvatarRenderer.createLayer("mapbox-location-bearing-layer");
        org.maplibre.android.maps.Style style = (org.maplibre.android.maps.Style) fieldEncoding.style;
        String str = (String) fieldEncoding.belowLayer;
        if (str != null) {
            style.c(bearingLayer, str);
        } else {
            String str2 = (String) fieldEncoding.aboveLayer;
            if (str2 != null) {
                style.d(bearingLayer, str2);
            } else {
                style.b(bearingLayer);
            }
        }
        hashSet.add(bearingLayer.b());
        Layer foregroundLayer = AvatarRenderer.createLayer("mapbox-location-foreground-layer");
        ((org.maplibre.android.maps.Style) this.state).addLayerBelow(foregroundLayer, "mapbox-location-bearing-layer");
        hashSet.add(foregroundLayer.b());
        Layer backgroundLayer = AvatarRenderer.createLayer("mapbox-location-background-layer");
        ((org.maplibre.android.maps.Style) this.state).addLayerBelow(backgroundLayer, "mapbox-location-foreground-layer");
        hashSet.add(backgroundLayer.b());
        Layer shadowLayer = AvatarRenderer.createLayer("mapbox-location-shadow-layer");
        ((org.maplibre.android.maps.Style) this.state).addLayerBelow(shadowLayer, "mapbox-location-background-layer");
        hashSet.add(shadowLayer.b());
        Layer circleLayer = new CircleLayer("mapbox-location-accuracy-layer", "mapbox-location-source");
        circleLayer.d(new PaintProperty(Expression.get("mapbox-property-accuracy-radius"), "circle-radius"), new PaintProperty(Expression.get("mapbox-property-accuracy-color"), "circle-color"), new PaintProperty(Expression.get("mapbox-property-accuracy-alpha"), "circle-opacity"), new PaintProperty(Expression.get("mapbox-property-accuracy-color"), "circle-stroke-color"), new PaintProperty("map", "circle-pitch-alignment"));
        ((org.maplibre.android.maps.Style) this.state).addLayerBelow(circleLayer, "mapbox-location-background-layer");
        hashSet.add(circleLayer.b());
        Layer circleLayer2 = new CircleLayer("mapbox-location-pulsing-circle-layer", "mapbox-location-source");
        circleLayer2.d(new PaintProperty("map", "circle-pitch-alignment"));
        ((org.maplibre.android.maps.Style) this.state).addLayerBelow(circleLayer2, "mapbox-location-accuracy-layer");
        hashSet.add(circleLayer2.b());
    }

    public void setPulsingVisible(boolean z) {
        setLayerVisibility("mapbox-location-pulsing-circle-layer", z);
    }

    /**
     * Only a node followed by a sibling gets a separator: ensureLineBreak finishes any open line,
     * then one more '\n' is appended.
     */
    public void appendNewLineIfNeeded(UiNode uiNode) {
        if (((UiNode) uiNode.next) != null) {
            ensureLineBreak();
            ((TextAccumulator) this.buffer).append('\n');
        }
    }

    /**
     * The double is narrowed to float, so precision beyond float is lost.
     */
    public void setBearingValue(double d) {
        Float valueOf = Float.valueOf((float) d);
        ((Feature) this.target).addNumberProperty("mapbox-property-gps-bearing", valueOf);
        pushFeature();
    }

    /**
     * The two offsets mirror each other. For d = 20 the foreground gets [0, −1] and the shadow
     * gets [0, 1]; both arrays share the same Float 0.
     */
    public void updateIconOffsets(double d) {
        JsonArray jsonArray = new JsonArray();
        Float valueOf = Float.valueOf(0.0f);
        jsonArray.add(valueOf);
        Float valueOf2 = Float.valueOf((float) ((-0.05d) * d));
        jsonArray.add(valueOf2);
        ((Feature) this.target).addProperty("mapbox-property-foreground-icon-offset", jsonArray);
        JsonArray jsonArray2 = new JsonArray();
        jsonArray2.add(valueOf);
        Float valueOf3 = Float.valueOf((float) (d * 0.05d));
        jsonArray2.add(valueOf3);
        ((Feature) this.target).addProperty("mapbox-property-shadow-icon-offset", jsonArray2);
        pushFeature();
    }

    /**
     * If the token is gone, the method returns false and cancels nothing. Otherwise the request's
     * queued messages are removed and MAIN_HANDLER gets what=1 with arg1 = i and the token's
     * callback.
     */
    public boolean sendResult(DismissRequest dismissRequest, int i) {
        TargetToken targetToken = (TargetToken) dismissRequest.targetRef.get();
        if (targetToken != null) {
            ((Handler) this.handler).removeCallbacksAndMessages(dismissRequest);
            Handler handler = JobHandle.MAIN_HANDLER;
            handler.sendMessage(handler.obtainMessage(1, i, 0, targetToken.callback));
            return true;
        }
        return false;
    }

    /**
     * The call is ignored unless activePriority is 0. The active handler is whatever
     * handlerFor(-1) returns, which may be null. A non-null completion gets a listener on that
     * handler when one exists, and is posted wrapped through completions in either case.
     */
    public void startDispatch(Task task, Completion completion) {
        DispatchQueue dispatchQueue = (DispatchQueue) this.handler;
        if (dispatchQueue.activePriority == 0) {
            EventHandler eventHandler = dispatchQueue.handlerFor(-1);
            dispatchQueue.activeHandler = eventHandler;
            dispatchQueue.activePriority = -1;
            dispatchQueue.activeTask = task;
            if (completion != null) {
                if (eventHandler != null) {
                    eventHandler.listeners.add(new CompletionListener(completion));
                }
                dispatchQueue.completions.post(null, new CompletionWrapper(completion));
            }
        }
    }

    /**
     * Adds '\n' only when the builder is non-empty and does not already end with one, so "ab"
     * gains one and "" or "ab\n" stay as they are.
     */
    public void ensureLineBreak() {
        TextAccumulator textAccumulator = (TextAccumulator) this.buffer;
        StringBuilder sb = textAccumulator.builder;
        if (sb.length() <= 0 || '\n' == sb.charAt(sb.length() - 1)) {
            return;
        }
        textAccumulator.append('\n');
    }

    /**
     * The search matches by identity on mode and skips null slots. A miss stores a new
     * ActionModeMenu, so later calls with the same ref get the same wrapper; the list is never
     * pruned.
     */
    public ActionModeMenu findOrCreateWrapper(ActionModeRef actionModeRef) {
        ArrayList arrayList = (ArrayList) this.buffer;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ActionModeMenu actionModeMenu = (ActionModeMenu) arrayList.get(i);
            if (actionModeMenu != null && actionModeMenu.mode == actionModeRef) {
                return actionModeMenu;
            }
        }
        ActionModeMenu actionModeMenu2 = new ActionModeMenu((Context) this.handler, actionModeRef);
        arrayList.add(actionModeMenu2);
        return actionModeMenu2;
    }

    /**
     * Runs under target's lock. A stored model that is an instance of kClass is returned, and
     * first gets attached to the saved-state registry when the factory is a SavedStateFactory with
     * a lifecycle. Otherwise, including when the key holds another type, a new model is built from
     * buffer's extras plus the key and stored; any model it displaced is cleared.
     */
    public ViewModel getOrCreateInstance(KClass kClass, String key) {
        ViewModel viewModel;
        synchronized ((ActivityHelpers) this.target) {
            viewModel = (ViewModel) ((ViewModelStore) this.state).map.get(key);
            if (kClass.isInstance(viewModel)) {
                ViewModelProvider.Factory viewModelFactory = (ViewModelProvider.Factory) this.handler;
                if (viewModelFactory instanceof SavedStateFactory) {
                    SavedStateFactory savedStateFactory = (SavedStateFactory) viewModelFactory;
                    LifecycleRegistry lifecycleRegistry = savedStateFactory.lifecycle;
                    if (lifecycleRegistry != null) {
                        StateRegistry registry = savedStateFactory.registry;
                        SavedStateAttacher.attach(viewModel, registry, lifecycleRegistry);
                    }
                }
            } else {
                MutableCreationExtras mutableCreationExtras = new MutableCreationExtras((CreationExtras) this.buffer);
                mutableCreationExtras.map.put(ViewModelKeys.VIEW_MODEL_KEY, key);
                ViewModelProvider.Factory factory = (ViewModelProvider.Factory) this.handler;
                // Fall back to older factory methods when the newer ones are not implemented
                try {
                    viewModel = factory.createForKClass(kClass, mutableCreationExtras);
                } catch (AbstractMethodError unused) {
                    try {
                        Class modelClass = kClass.javaClass;
                        viewModel = factory.createForClass(modelClass, mutableCreationExtras);
                    } catch (AbstractMethodError e) {
                        Class modelClass = kClass.javaClass;
                        // The last fallback gets no creation extras, so the key added above does
                        // not reach it.
                        viewModel = factory.createPlain(modelClass);
                    }
                }
                ViewModelStore viewModelStore = (ViewModelStore) this.state;
                ViewModel put = (ViewModel) viewModelStore.map.put(key, viewModel);
                if (put != null) {
                    put.clear();
                }
            }
        }
        return viewModel;
    }

    public void disableAllLayers() {
        Iterator it = ((HashSet) this.buffer).iterator();
        while (it.hasNext()) {
            setLayerVisibility((String) it.next(), false);
        }
    }

    /**
     * True only for a non-null token identical (==) to the one the current request references.
     */
    public boolean isCurrent(TargetToken targetToken) {
        DismissRequest dismissRequest = (DismissRequest) this.buffer;
        return dismissRequest != null && targetToken != null && dismissRequest.targetRef.get() == targetToken;
    }

    public int getTextLength() {
        return ((TextAccumulator) this.buffer).builder.length();
    }

    public boolean onMenuItemClicked(ActionModeRef actionModeRef, MenuItem menuItem) {
        return ((ActionMode.Callback) this.state).onActionItemClicked(findOrCreateWrapper(actionModeRef), new MenuItemWrapper((Context) this.handler, (MenuItemImpl) menuItem));
    }

    /**
     * target's cache keeps one MenuWrapperImpl per MenuBuilder, so repeat calls reuse it.
     */
    public boolean onCreateMenu(ActionModeRef actionModeRef, MenuBuilder menuBuilder) {
        Menu menu;
        ActionMode.Callback callback = (ActionMode.Callback) this.state;
        ActionModeMenu findOrCreateWrapper = findOrCreateWrapper(actionModeRef);
        ArrayMapCache arrayMapCache = (ArrayMapCache) this.target;
        Menu menu2 = (Menu) arrayMapCache.get(menuBuilder);
        if (menu2 == null) {
            menu = new MenuWrapperImpl((Context) this.handler, menuBuilder);
            arrayMapCache.put(menuBuilder, menu);
        } else {
            menu = menu2;
        }
        return callback.onCreateActionMode(findOrCreateWrapper, menu);
    }

    /**
     * Under the same lock as releaseIfPending, marks the current request paused and drops its
     * queued messages, so no dismissal fires while it is paused.
     */
    public void pauseIfCurrent(TargetToken targetToken) {
        synchronized (this.state) {
            if (isCurrent(targetToken)) {
                DismissRequest dismissRequest = (DismissRequest) this.buffer;
                if (!dismissRequest.paused) {
                    dismissRequest.paused = true;
                    ((Handler) this.handler).removeCallbacksAndMessages(dismissRequest);
                }
            }
        }
    }

    /**
     * When style.f is false or style.k() is null, the feature is not sent, but its properties stay
     * set on target's Feature.
     */
    public void pushFeature() {
        org.maplibre.android.maps.Style style = (org.maplibre.android.maps.Style) this.state;
        if (style.f && ((GeoJsonSource) style.k()) != null) {
            ((GeoJsonSource) this.handler).a((Feature) this.target);
        }
    }

    @Override // unnamed.Refreshable
    public String toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("email", (String) this.state);
        jSONObject.put("password", (String) this.handler);
        jSONObject.put("returnSecureToken", true);
        String str = (String) this.buffer;
        if (str != null) {
            jSONObject.put("tenantId", str);
        }
        String str2 = (String) this.target;
        if (str2 != null) {
            TypefaceCompatBase.putRecaptchaFields(jSONObject, "captchaResponse", str2);
        } else {
            jSONObject.put("clientType", "CLIENT_TYPE_ANDROID");
        }
        return jSONObject.toString();
    }

    @Override // unnamed.Configurable
    public void onError(String str) {
        Status status = DialogFactory.statusFromMessage(str);
        ((StatusCallback) this.buffer).onFailure(status);
    }
}
