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

/**
 * Fields are untyped and cast per method: host is an Executor in post, an AnalyticsTracker in
 * sendReadyEvent and a PhoneVerifier in onComplete. Only set the fields the called method reads,
 * with the types it casts to.
 */
public final class PhoneAuthHelper implements OnCompleteListener {
   public String phoneNumber;
   public boolean flag;
   public Object host;
   public Object delegate;
   public Object source;
   public Object kind;
   public Object activity;
   public Object extra;

   /**
    * Yields the order guid for OrderToken, a resolved key for KeyedUidSource, and "" for anything
    * else, including a null kind.
    */
   public final String getUid() {
      UidSource kind = (UidSource)this.kind;
      if (kind instanceof OrderToken) {
         return ((BindingProvider)this.delegate).getGuid();
      } else if (kind instanceof KeyedUidSource) {
         return ((UidResolver)this.source).resolve(((KeyedUidSource)kind).key);
      } else {
         return "";
      }
   }

   /**
    * Returns null for any missing asset, compressed or not, so callers must check before reading.
    */
   public final FileInputStream openAsset(AssetManager assetManager, String fileName) throws IOException {
      try {
         return assetManager.openFd(fileName).createInputStream();
      } catch (FileNotFoundException e) {
         String message = e.getMessage();
         // openFd fails for assets stored compressed in the package
         if (message != null && message.contains("compressed")) {
            ((AssetErrorHandler)this.delegate).onCompressed();
         }

         return null;
      }
   }

   /**
    * The value is handled on the host executor, not on the calling thread.
    */
   public final void post(int code, Serializable value) {
      ((Executor)this.host).execute(new DispatchTask(this, code, value, 2));
   }

   public final void sendReadyEvent(String screen) {
      AnalyticsTracker tracker = (AnalyticsTracker)this.host;
      Pair[] pairs = new Pair[3];
      pairs[0] = new Pair("type", "ok");
      pairs[1] = new Pair("screen", screen);
      // uid may be "", so the event is still sent when no source applies.
      String uid = this.getUid();
      pairs[2] = new Pair("uid", uid);
      LinkedHashMap params = MapBuilder.fromPairs(pairs);
      tracker.track(new AnalyticsEvent(4, "sReadyMeetPoint", params));
   }

   public final void onComplete(Task task) {
      PhoneVerifier verifier = (PhoneVerifier)this.host;
      TaskCompletionSource completionSource = (TaskCompletionSource)this.delegate;
      FirebaseAuth auth = (FirebaseAuth)this.source;
      RecaptchaAction action = (RecaptchaAction)this.kind;
      String phoneNumber = this.phoneNumber;
      Activity activity = (Activity)this.activity;
      boolean flag = this.flag;
      ProcessDeathGuard guard = (ProcessDeathGuard)this.extra;
      // A failed reCAPTCHA config task is only logged; verification still proceeds on either path
      // below.
      if (!task.isSuccessful()) {
         LogUtil.log("Failed to initialize reCAPTCHA config: ", task.getException().getMessage(), "t89");
      }

      // The chained task path runs only when auth.i() is non-null and m("PHONE_PROVIDER") is true;
      // otherwise verification starts directly with forceFlag false.
      if (auth.i() != null && auth.i().m("PHONE_PROVIDER")) {
         Task userTask = auth.i().j(auth.getTenantId(), Boolean.FALSE, action).addOnSuccessListener(new CallbackAdapter3(verifier, completionSource));
         // The failure listener gets every value the direct startVerification call uses, so it can
         // act on the same request.
         PhoneVerificationFailureListener failureListener = new PhoneVerificationFailureListener();
         failureListener.auth = auth;
         failureListener.phoneNumber = phoneNumber;
         failureListener.activity = activity;
         failureListener.flag = flag;
         failureListener.guard = guard;
         failureListener.completionSource = completionSource;
         Objects.requireNonNull(verifier);
         failureListener.verifier = verifier;
         userTask.addOnFailureListener(failureListener);
      } else {
         verifier.startVerification(auth, phoneNumber, activity, flag, false, guard, completionSource);
      }

   }
}
