/*
 * PhoneAuthHelper members moved out of the build, lines unchanged (DECISION 2, member level): onComplete
 * (the phone-verification start of a sign-in library, its obfuscated internals: i()/m()/j()), openAsset and post
 * (an asset-loader and executor-delivery copy); nothing calls them or hands PhoneAuthHelper on as a listener.
 */
package unnamed;

final class PhoneAuthHelperLeftOut {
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
