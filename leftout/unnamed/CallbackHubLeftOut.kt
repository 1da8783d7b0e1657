/*
 * The members of CallbackHub that nothing in the tree calls or constructs, moved here verbatim so
 * that the callbacks its project callers use compile: the protobuf schema-factory constructor,
 * appcompat's action-mode window insets listener, accessibility node lookups, firebase-sessions
 * process importance and play-services listener holders (library internals with no public API),
 * material's swipe-dismiss listener (hideAndNotify: BaseTransientBottomBar, checked against the jar)
 * and material's MaterialShapeDrawable$1 stroke corner-size operator (createNegated: a RelativeCornerSize kept, else an
 * AdjustedCornerSize by the negated stroke inset; javap) (its enabled-option check, checkEnabled, is back in CallbackHub). Left out of the build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import dagger.internal.Provider
import android.app.ActivityManager
import android.app.Application
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.widget.ActionBarContextView
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.ui.fragments.BirthdayDialogFragment
import java.lang.reflect.Method
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import androidx.core.graphics.Insets as EdgeInsets

/**
 * Every member reads target through a cast to the type it needs, so a call on an instance whose
 * constructor stored another kind of object throws ClassCastException.
 */
internal open class CallbackHubLeftOut {
    var target: Any? = null

    /**
     * The type code picks what target holds: 2 wraps this instance, 7 starts an empty atomic
     * reference, 26 gives a set whose entries drop once their keys are only weakly reachable, and
     * 27 gives a plain hash set; any other code, such as 5, builds the schema factory composite.
     */
    constructor(type: Int) {
        when (type) {
            2 -> target = AccessibilityProviderHandle(this)
            7 -> target = AtomicReference<Any?>(null)
            26 -> target = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
            27 -> target = HashSet<Any>()
            else -> {
                // Prefer the descriptor-based factory when it is on the classpath.
                val factory: SchemaInfoFactory = try {
                    // Found by reflection, so the class is needed only at runtime; any Exception
                    // along the way, including a missing class or method or a failed cast of the
                    // result, selects FALLBACK.
                    Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance")
                        .invoke(null) as SchemaInfoFactory
                } catch (e: Exception) {
                    FALLBACK
                }
                // The array puts the shared builtin factory ahead of the one found or the
                // fallback.
                val composite = CompositeSchemaInfoFactory()
                composite.factories = arrayOf(BuiltinSchemaInfoFactory.shared, factory)
                target = composite
            }
        }
    }

    /**
     * A WrappedExpression comes back unchanged; anything else is wrapped with the negated height
     * read from target, so a height of 12 yields ExpressionWrapper(-12, expression).
     */
    fun createNegated(expression: NegatedExpression): NegatedExpression {
        if (expression is WrappedExpression) return expression as NegatedExpression
        val baseInsets = (target as HeightSource).getHeight()
        return ExpressionWrapper(-baseInsets, expression) as NegatedExpression
    }

    /**
     * Open and null here, so a lookup finds nothing unless a subclass overrides it.
     */
    open fun getItemAt(position: Int): NodeInfoHandle? = null

    open fun getPlaceholder(position: Int): NodeInfoHandle? = null

    /**
     * Only a view that still has a parent is hidden, but target is notified with state 0 either
     * way.
     */
    open fun hideAndNotify(dismissedView: View) {
        if (dismissedView.parent != null) dismissedView.visibility = View.GONE
        (target as DismissHandler).notifyState(0)
    }

    /**
     * Fits the context view's margins to the system insets, may consume the top inset, rebuilds
     * the insets only if the top changed, and then lets the view apply them.
     */
    open fun applyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        var result = insets
        // Kept so the rebuild below runs only when the top inset was actually changed.
        val originalTop = insets.topInset()
        val appBarLayout = target as UiHost
        var adjustedTop = insets.topInset()
        if (appBarLayout.contextView != null && appBarLayout.contextView.layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLayoutParams = appBarLayout.contextView.layoutParams as ViewGroup.MarginLayoutParams
            var layoutChanged = false
            if (appBarLayout.contextView.isShown) {
                // Both rects are allocated together on the first shown pass and reused afterwards,
                // which is what makes the non-null assertions below hold.
                if (appBarLayout.insetsRect == null) {
                    appBarLayout.insetsRect = Rect()
                    appBarLayout.localInsetsRect = Rect()
                }
                val insetsRect = appBarLayout.insetsRect!!
                val localRect = appBarLayout.localInsetsRect!!
                // insetsRect starts as the full insets; the compute step below reads it and writes
                // localRect.
                insetsRect.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset())
                val systemInsets = insets.impl.insetsOf(2)
                val contentRoot = appBarLayout.contentRoot
                if (Build.VERSION.SDK_INT >= 29) {
                    ViewApi29.computeSystemWindowInsets(contentRoot, insetsRect, localRect)
                } else {
                    // Older platforms expose computeFitSystemWindows only through reflection.
                    if (!ViewReflection.computeFitChecked) {
                        // The flag is set before the lookup, so reflection is tried at most once
                        // per process even when it fails, and computeFitMethod then stays null.
                        ViewReflection.computeFitChecked = true
                        try {
                            val found = View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            ViewReflection.computeFitMethod = found
                            if (!found.isAccessible) {
                                found.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val method: Method? = ViewReflection.computeFitMethod
                    if (method != null) {
                        try {
                            // On failure the error is only logged, and localRect keeps its
                            // previous contents, all zeros on the first pass.
                            method.invoke(contentRoot, insetsRect, localRect)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                // Each side is how far the system inset exceeds the local one, floored at 0; a
                // system left of 24 with a local left of 0 gives 24, and with a local left of 30
                // gives 0.
                val marginInsets = EdgeInsets.of(
                    max(0, systemInsets.left - localRect.left),
                    max(0, systemInsets.top - localRect.top),
                    max(0, systemInsets.right - localRect.right),
                    max(0, systemInsets.bottom - localRect.bottom)
                )
                val rightMargin = marginInsets.right
                val leftMargin = marginInsets.left
                // layoutChanged is set only when a margin really differs, so setLayoutParams is
                // requested only then.
                if (marginLayoutParams.leftMargin != leftMargin || marginLayoutParams.rightMargin != rightMargin) {
                    layoutChanged = true
                    marginLayoutParams.leftMargin = leftMargin
                    marginLayoutParams.rightMargin = rightMargin
                }
                val actionBarContextView: ActionBarContextView = appBarLayout.contextView
                // The context view receives the insets minus the margins already applied, so a
                // left inset of 24 with a left margin of 24 passes 0.
                actionBarContextView.L = insetsRect.left - leftMargin
                actionBarContextView.M = insetsRect.top
                actionBarContextView.N = insetsRect.right - rightMargin
                actionBarContextView.k()
                // Outside overlay mode, a positive top inset is consumed here, which triggers the
                // rebuild below.
                if (!appBarLayout.overlayMode && insetsRect.top > 0) {
                    adjustedTop = 0
                }
            }
            if (layoutChanged) {
                appBarLayout.contextView.setLayoutParams(marginLayoutParams)
            }
        }
        if (originalTop != adjustedTop) {
            // The builder is chosen newest SDK first; it starts from a copy of insets, and only
            // the system insets are replaced, with the adjusted top.
            val builder: InsetsApplier = if (Build.VERSION.SDK_INT >= 36) {
                InsetsApplier36(insets)
            } else if (Build.VERSION.SDK_INT >= 35) {
                InsetsApplier35(insets)
            } else if (Build.VERSION.SDK_INT >= 34) {
                InsetsApplier34(insets)
            } else if (Build.VERSION.SDK_INT >= 31) {
                InsetsApplier31(insets)
            } else if (Build.VERSION.SDK_INT >= 30) {
                InsetsApplier30(insets)
            } else if (Build.VERSION.SDK_INT >= 29) {
                InsetsApplier29(insets)
            } else {
                InsetsApplier28(insets)
            }
            builder.setSystemInsets(EdgeInsets.of(insets.leftInset(), adjustedTop, insets.rightInset(), insets.bottomInset()))
            result = builder.build()
        }
        // If there is no platform form, result is returned without dispatching; a different object
        // coming back from the view is wrapped again for this view.
        val platformInsets: WindowInsets? = result.toPlatformInsets()
        if (platformInsets != null) {
            val dispatchedInsets = view.onApplyWindowInsets(platformInsets)
            if (dispatchedInsets != platformInsets) {
                result = WindowInsetsState.fromPlatform(dispatchedInsets, view)
            }
        }
        return result
    }

    companion object {
        @JvmField
        var instance: CallbackHub? = null

        @JvmField
        val DEFAULT_OPTIONS: ParcelableFlags = ParcelableFlags(0, false, false, 0, 0)

        /**
         * Used only when the reflective lookup in the constructor fails.
         */
        @JvmField
        val FALLBACK: BuiltinSchemaInfoFactory = BuiltinSchemaInfoFactory(1)

        @JvmStatic
        fun fromProcessImportance(application: Application): CallbackHub {
            val appHub: CallbackHub
            val packetHub: CallbackHub
            // When no activity manager is available, the hub is built with UNKNOWN.
            val activityManager = application.getSystemService("activity") as ActivityManager?
            if (activityManager == null) {
                appHub = CallbackHub(ProcessImportance.UNKNOWN)
            } else {
                // Stays -1 if getMyMemoryState throws, which can only lead to UNKNOWN.
                var importance = -1
                try {
                    val processInfo = ActivityManager.RunningAppProcessInfo()
                    ActivityManager.getMyMemoryState(processInfo)
                    importance = processInfo.importance
                } catch (ignored: Throwable) {
                }

                // Below SDK 34 the result is always UNKNOWN; from 34 on only importance 100 maps
                // to FOREGROUND, so 200 gives UNKNOWN.
                if (Build.VERSION.SDK_INT < 34) {
                    packetHub = CallbackHub(ProcessImportance.UNKNOWN)
                } else if (importance == 100) {
                    packetHub = CallbackHub(ProcessImportance.FOREGROUND)
                } else {
                    packetHub = CallbackHub(ProcessImportance.UNKNOWN)
                }
                return packetHub
            }
            return appHub
        }

        @JvmStatic
        fun createListenerHolder(looper: Looper, listener: Any, listenerKey: String): LooperListenerHolder {
            // The listener is checked first, then the looper, before the holder is built.
            NullChecks.checkNotNull(listener, "Listener must not be null")
            NullChecks.checkNotNull(looper, "Looper must not be null")
            return LooperListenerHolder(looper, listener, listenerKey)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): CallbackHub {
            // @Synchronized makes concurrent first calls create a single hub, but instance is a
            // public var, so code that assigns it directly bypasses the lock.
            return instance ?: CallbackHub().also { instance = it }
        }
    }
}
