/*
 * Each constant pairs a name with an index. As a TaskBiConsumer, accept sends that name to a
 * remote service. It wraps the TaskCompletionSource in a TaskResultCallback, writes the callback
 * binder and then the name into a parcel taken from the client's service proxy, and fires
 * transaction code 5. toString returns the name for indexes 0 to 3, which covers every constant
 * declared here.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class OutputPrefixVariant implements TaskBiConsumer {
    public static final OutputPrefixVariant CRUNCHY_0 = new OutputPrefixVariant("CRUNCHY", 0);
    public static final OutputPrefixVariant CRUNCHY_1 = new OutputPrefixVariant("CRUNCHY", 1);
    public static final OutputPrefixVariant CRUNCHY_2 = new OutputPrefixVariant("CRUNCHY", 2);
    public static final OutputPrefixVariant CRUNCHY_3 = new OutputPrefixVariant("CRUNCHY", 3);
    public static final OutputPrefixVariant LEGACY_3 = new OutputPrefixVariant("LEGACY", 3);
    public static final OutputPrefixVariant NO_PREFIX_0 = new OutputPrefixVariant("NO_PREFIX", 0);
    public static final OutputPrefixVariant NO_PREFIX_1 = new OutputPrefixVariant("NO_PREFIX", 1);
    public static final OutputPrefixVariant NO_PREFIX_2 = new OutputPrefixVariant("NO_PREFIX", 2);
    public static final OutputPrefixVariant NO_PREFIX_3 = new OutputPrefixVariant("NO_PREFIX", 3);
    public static final OutputPrefixVariant TINK_0 = new OutputPrefixVariant("TINK", 0);
    public static final OutputPrefixVariant TINK_1 = new OutputPrefixVariant("TINK", 1);
    public static final OutputPrefixVariant TINK_2 = new OutputPrefixVariant("TINK", 2);
    public static final OutputPrefixVariant TINK_3 = new OutputPrefixVariant("TINK", 3);
    /**
     * Constants that share a name differ only here. For example, CRUNCHY_0 to CRUNCHY_3 all carry
     * "CRUNCHY", while LEGACY exists only with index 3.
     */
    public final int prefixIndex;
    public final String name;

    public OutputPrefixVariant(String str, int index) {
        this.prefixIndex = index;
        this.name = str;
    }

    @Override
    public void accept(Object clientObject, Object sourceObject) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObject;
        // Both arguments are cast unchecked, so an argument of the wrong type throws
        // ClassCastException before anything is sent.
        BaseServiceClient client = (ServiceClient) clientObject;
        // Reading the field makes sure ServiceApi is initialized.
        int version = ServiceApi.VERSION;
        TaskResultCallback callback = new TaskResultCallback(taskCompletionSource);
        BaseBinderProxy proxy = (RemoteServiceProxy) client.getService();
        Parcel parcel = proxy.obtainData();
        ParcelHelper.writeStrongInterface(parcel, callback);
        parcel.writeString(this.name);
        // The transaction is one-way and returns without a reply, so the task can be completed
        // only through the callback written above.
        proxy.transactOneway(5, parcel);
    }

    @Override
    public String toString() {
        switch (this.prefixIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
                return this.name;
            // Only an index outside 0 to 3 gets Object's default text, and no constant here has
            // one.
            default:
                return super.toString();
        }
    }
}
