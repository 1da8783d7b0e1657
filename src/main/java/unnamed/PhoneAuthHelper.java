/*
 * Holds loosely typed references that are set from outside and uses them to send a ready analytics
 * event tagged with a uid. getUid chooses the uid by the runtime class of kind: an OrderToken
 * yields the guid from delegate, which must be a BindingProvider. A KeyedUidSource passes its key
 * to source, which must be a UidResolver, and anything else gives an empty string. sendReadyEvent
 * then sends the event through host, cast to AnalyticsTracker.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.Pair;

public final class PhoneAuthHelper {
   public String phoneNumber;
   public boolean flag;
   public Object host;
   public Object delegate;
   public Object source;
   public Object kind;
   public Object activity;
   public Object extra;
   // The meet-points panel's helper (Hilt_MeetPointsPanel.inject): its services, and the phone, code
   // and token of a sign-in, empty until one starts.
   public AnalyticsTracker analyticsTracker;
   public AuthProvider authProvider;
   public BindingProvider bindingProvider;
   public String phone;
   public String code;
   public String token;
   public boolean enabled;

   public final String getUid() {
      // kind must be a UidSource or null. A null kind fails both instanceof tests and yields the
      // empty string.
      UidSource kind = (UidSource)this.kind;
      if (kind instanceof OrderToken) {
         return ((BindingProvider)this.delegate).getGuid();
      } else if (kind instanceof KeyedUidSource) {
         return ((UidResolver)this.source).resolve(((KeyedUidSource)kind).key);
      } else {
         return "";
      }
   }

   public final void sendReadyEvent(String screen) {
      AnalyticsTracker tracker = (AnalyticsTracker)this.host;
      Pair[] pairs = new Pair[3];
      pairs[0] = new Pair("type", "ok");
      pairs[1] = new Pair("screen", screen);
      String uid = this.getUid();
      pairs[2] = new Pair("uid", uid);
      // linkedMapOf keeps insertion order, so the parameters stay type, screen, uid. For example,
      // screen "map" with an unrecognised kind gives {type=ok, screen=map, uid=}.
      LinkedHashMap params = kotlin.collections.MapsKt.linkedMapOf(pairs);
      tracker.track(new AnalyticsEvent(4, "sReadyMeetPoint", params));
   }

}
