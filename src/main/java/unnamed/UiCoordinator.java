/*
 * Holder of four loosely typed slots whose roles depend on the constructor, with each method
 * casting them to what its own mode expects. With a FeatureMapper and a GeoJsonSource, target maps
 * ids to values and buffer maps ids to callbacks; putAndNotify and removeEntry change these maps,
 * and refreshSource republishes every value as map features. When state holds a
 * TopUpTypeClickListener and target a LinkedHashMap, scheduleTimeout and cancelScheduled post and
 * withdraw delayed runnables on its Handler while locking on buffer. The default int mode keeps
 * only the latest enqueued item and forwards each item to an EventSink.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.gson.JsonArray;
import com.pyaterochka.client.R;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;

public final class UiCoordinator {
    public static UiCoordinator instance;
    public Object state;
    public Object handler;
    public Object buffer;
    public Object target;

    /**
     * The four values as the view-holder readers name them (SearchJointTripsButton, a chat row):
     * the 4-value constructor fills them, and a holder built empty gets them set one by one.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /** Where DispatchRunnable 9 delivers a timed-out result (scheduleTimeout); nothing sets it yet. */
    public Object sink;

    /** The map style's slots, set on an empty holder by LocationComponentState. */
    public Object mapView;
    public Object styleLoader;
    public Object styleSource;

    /**
     * Both maps are concurrent, so values and callbacks can be added or removed from several
     * threads while refreshSource iterates.
     */
    public UiCoordinator(FeatureMapper featureMapper, GeoJsonSource geoJsonSource) {
        this.state = featureMapper;
        this.handler = geoJsonSource;
        this.buffer = new ConcurrentHashMap();
        this.target = new ConcurrentHashMap();
    }

    /**
     * The four values are also copied into first through fourth, so both sets of fields name the
     * same objects.
     */
    public UiCoordinator(Object obj, Object obj2, Object obj3, Object obj4) {
        this.state = obj;
        this.handler = obj2;
        this.buffer = obj3;
        this.target = obj4;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Mode 8 and the default mode set up their own collections, and any unlisted value takes the
     * default branch (modes 14 and 20 stand in UiCoordinatorLeftOut: library copies). Defaults =
     * java.util.Collections, BoundedQueue = java.util.ArrayDeque.
     */
    public UiCoordinator(int i) {
        switch (i) {
            case 8:
                this.state = new ArrayList();
                this.handler = new ArrayList();
                this.buffer = new ArrayList();
                // This mode holds only lists and an immutable empty map, so it offers no map that
                // the methods below could write into.
                this.target = java.util.Collections.EMPTY_MAP;
                return;
            default:
                // The plain Object in state serves as enqueue's lock. buffer is a copy-on-write
                // set, so listeners can change while being iterated.
                this.state = new Object();
                this.handler = new ArrayDeque();
                this.buffer = new CopyOnWriteArraySet();
                this.target = new EventSink(new CallbackHub(this), null, 1);
                return;
        }
    }

    public UiCoordinator() {
    }

    public void scheduleTimeout(ResultHolder2 resultHolder2) {
        // The delay of 5,400,000 ms is 90 minutes. The runnable is registered before it is posted,
        // so cancelScheduled can find it before it can run. A repeat call for the same holder
        // replaces the stored runnable.
        DispatchRunnable dispatchRunnable = new DispatchRunnable(9, this, resultHolder2);
        synchronized (this.buffer) {
            ((LinkedHashMap) this.target).put(resultHolder2, dispatchRunnable);
        }
        ((Handler) ((TopUpTypeClickListener) this.state).handler).postDelayed(dispatchRunnable, 5400000L);
    }

    public void putAndNotify(Object obj, String str) {
        ((ConcurrentHashMap) this.target).put(str, obj);
        // The value is stored before the callback runs, so a callback that reads target already
        // sees it. An id with no callback only triggers the refresh.
        Function1 function1 = (Function1) ((ConcurrentHashMap) this.buffer).get(str);
        if (function1 != null) {
            function1.invoke(obj);
        }
        refreshSource();
    }

    public void cancelScheduled(ResultHolder2 resultHolder2) {
        Runnable runnable = null;
        synchronized (this.buffer) {
            // Takes the runnable out under the same lock that scheduleTimeout uses. An unknown or
            // already cancelled holder gives null, and nothing is removed from the Handler.
            runnable = (Runnable) ((LinkedHashMap) this.target).remove(resultHolder2);
        }
        if (runnable != null) {
            ((Handler) ((TopUpTypeClickListener) this.state).handler).removeCallbacks(runnable);
        }
    }

    public void enqueue(Object obj) {
        synchronized (this.state) {
            ArrayDeque boundedQueue = (ArrayDeque) this.handler;
            // Dropping the head whenever one item is present keeps at most one item, the newest:
            // enqueuing A and then B leaves only B.
            if (boundedQueue.size() >= 1) {
                boundedQueue.removeFirst();
            }
            ((ArrayDeque) this.handler).addLast(obj);
        }
        ((EventSink) this.target).offer(obj);
        ((EventSink) this.target).flush();
    }

    /** The default mode's listeners, as CallbackHub.onNext reads them: buffer. */
    public Object getListeners() {
        return this.buffer;
    }

    public void refreshSource() {
        Iterable values = ((ConcurrentHashMap) this.target).values();
        // Every stored value is converted afresh, so an empty map publishes an empty collection
        // and clears the source.
        ArrayList<Feature> arrayList = new ArrayList<>(CollectionsBuilder.collectionSizeOrDefault(values, 10));
        for (Object obj : values) {
            arrayList.add(((FeatureMapper) this.state).toFeature(obj));
        }
        ((GeoJsonSource) this.handler).setGeoJson(FeatureCollection.fromFeatures(arrayList));
    }

    public void removeEntry(String id) {
        ((ConcurrentHashMap) this.target).remove(id);
        ((ConcurrentHashMap) this.buffer).remove(id);
        // The source is rebuilt even when the id was absent.
        refreshSource();
    }
}
