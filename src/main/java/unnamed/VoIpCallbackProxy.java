/*
 * Sends voice-call events to another process over Binder. Each callback writes the interface token
 * and its arguments into a pooled Parcel, issues a one-way transaction under its own code from 1
 * to 14, and recycles the Parcel in finally. The receiver must read the same fields in the same
 * order. Callbacks that declare no RemoteException catch everything and rethrow it through
 * sneakyThrow. No constructor sets remote, so it must be assigned before any callback runs.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class VoIpCallbackProxy implements IVoIpCallback {
    public IBinder remote;

    @Override
    public final void onDriverFound(String callUuid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            // The token must come first, because the receiving side checks it before it reads any
            // argument.
            _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
            _data.writeString(callUuid);
            // FLAG_ONEWAY returns without waiting for the other side, so there is no reply Parcel
            // and failures on the remote side are not reported here.
            remote.transact(4, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onCallStatus(boolean i, String status, String deviceChannelId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
            // The boolean travels as an int, 1 for true and 0 for false, and the receiver must
            // read it back as an int.
            _data.writeInt(i ? 1 : 0);
            _data.writeString(status);
            _data.writeString(deviceChannelId);
            remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onConnected() {
        try {
            Parcel _data = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
                remote.transact(7, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            // Rethrows the original exception unchanged, checked or not, so callers can catch the
            // same type the transaction threw.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onCallEnded(String callUuid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
            _data.writeString(callUuid);
            remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onDisconnected() {
        try {
            Parcel _data = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
                remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onCallInitiated(String sessionId) {
        try {
            Parcel _data = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
                _data.writeString("TAXI");
                remote.transact(5, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onMuted() {
        try {
            Parcel _data = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
                remote.transact(6, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onError(String text) {
        try {
            Parcel _data = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
                _data.writeString(text);
                remote.transact(9, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onReconnecting() {
        try {
            Parcel _data = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
                remote.transact(8, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // VoIpTask's call states, codes 10-14, sent like the others.
    @Override
    public final void onStarted() {
        sendOneWay(10, false, null);
    }

    @Override
    public final void onIdle() {
        sendOneWay(11, false, null);
    }

    @Override
    public final void onCallAnswered(String tag) {
        // Only this state carries an argument, so the Parcel holds the token followed by tag.
        sendOneWay(12, true, tag);
    }

    @Override
    public final void onCallRejected() {
        sendOneWay(13, false, null);
    }

    @Override
    public final void onStopped() {
        sendOneWay(14, false, null);
    }

    /**
     * Shared body of the state callbacks. With withArg false only the token is written; with true
     * one string follows. For example, (12, true, "x") sends the token and then "x" under code 12.
     */
    private void sendOneWay(int code, boolean withArg, String arg) {
        try {
            Parcel _data = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.priravik.voiplib.IVoIpCallback");
                if (withArg) {
                    _data.writeString(arg);
                }
                remote.transact(code, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call, so the compiler accepts throwing a
        // checked throwable here. The method never returns; its RuntimeException return type only
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
