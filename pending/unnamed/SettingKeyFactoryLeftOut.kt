/*
 * SettingKeyFactory's companion members that nothing in the tree calls, moved here verbatim so
 * that the rest compiles: Tink's HPKE KDF / KEM / AEAD lookups by id, a copy of that library's
 * internals. Left out of the build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.pyaterochka.client.R
import com.priravik.priravik.feature.voip.VoIpCallActivity
import com.priravik.priravik.feature.voip.VoIpCallService
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.maplibre.android.exceptions.InvalidLatLngBoundsException
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import unnamed.PushMessageParams as MessagePayload
import unnamed.CustomHeaderDto as PayloadDetails
import unnamed.PushHtmlContent as PayloadPair

internal object SettingKeyFactoryLeftOut {
        @JvmStatic
        fun kdfFor(kdfId: HpkeKdfId): SuspendedSentinel? {
            // Identifiers are compared by reference; an unmatched one reaches Failures.fail, and
            // null is returned only if that call returns.
            if (kdfId === HpkeKdfId.HMAC_SHA256) {
                return SuspendedSentinel("HmacSha256", 7)
            }
            if (kdfId === HpkeKdfId.HMAC_SHA384) {
                return SuspendedSentinel("HmacSha384", 7)
            }
            if (kdfId === HpkeKdfId.HMAC_SHA512) {
                return SuspendedSentinel("HmacSha512", 7)
            }
            Failures.fail("Unrecognized HPKE KDF identifier")
            return null
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun kemFor(kemId: HpkeKemId): HpkeKem? {
            if (kemId === HpkeKemId.HMAC_SHA256) {
                return HpkeKem(SuspendedSentinel("HmacSha256", 7))
            }
            if (kemId === HpkeKemId.NIST_P256) {
                return HpkeKem.forCurve(HpkeCurve.NIST_P256)
            }
            if (kemId === HpkeKemId.NIST_P384) {
                return HpkeKem.forCurve(HpkeCurve.NIST_P384)
            }
            if (kemId === HpkeKemId.NIST_P521) {
                return HpkeKem.forCurve(HpkeCurve.NIST_P521)
            }
            Failures.fail("Unrecognized HPKE KEM identifier")
            return null
        }

        @JvmStatic
        @Throws(InvalidAlgorithmParameterException::class)
        fun aeadFor(aeadId: HpkeAeadId): HpkeAead? {
            if (aeadId === HpkeAeadId.KEY_SIZE_16) {
                return KeySizedAead(16)
            }
            if (aeadId === HpkeAeadId.KEY_SIZE_32) {
                return KeySizedAead(32)
            }
            if (aeadId === HpkeAeadId.ALTERNATIVE) {
                return AlternativeAead(20)
            }
            Failures.fail("Unrecognized HPKE AEAD identifier")
            return null
        }
}
