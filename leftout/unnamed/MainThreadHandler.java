package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Method;

public abstract class MainThreadHandler {
    private static volatile Choreographer choreographer;

    static {
        Object obj;
        try {
            ResultCompanion resultCompanion = Result.Companion;
            obj = new AsyncHandler(createAsyncHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            ResultCompanion resultCompanion2 = Result.Companion;
            obj = new FailureResult(th);
        }
        if (obj instanceof FailureResult) {
            obj = null;
        }
        AsyncHandler handler = (AsyncHandler) obj;
    }

    public static final Handler createAsyncHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                Class looperClass = Looper.class;
                Method declaredMethod = Handler.class.getDeclaredMethod("createAsync", new Class[]{looperClass});
                Object invoke = declaredMethod.invoke(null, new Object[]{looper});
                invoke.getClass();
                return (Handler) invoke;
            }
            try {
                return Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, true});
            } catch (NoSuchMethodException e) {
                return new Handler(looper);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
