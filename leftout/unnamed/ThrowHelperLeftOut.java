/*
 * The instance side of ThrowHelper, which nothing in the tree constructs, moved here verbatim so
 * that the static throw helpers its callers use compile: a transport event dispatcher, an
 * appsflyer URI fetcher and firebase datatransport registrar mappings (library internals with no
 * public API). Left out of the build (see the README's list of pending files). The event writer's dispatch, its kind
 * and constructor went back into ThrowHelper (over EventWriterTypes.kt); ignoreError stays with the fetcher
 * it belongs to.
 */
package unnamed;

import android.net.Uri;
import android.view.WindowInsets;
import com.appsflyer.internal.AFf1zSDK;
import com.google.android.gms.internal.firebase_auth_api.zzqs;
import com.google.android.recaptcha.internal.zzce;
import com.google.android.recaptcha.internal.zznm;
import com.google.android.recaptcha.internal.zznn;
import com.google.firebase.datatransport.TransportRegistrar;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.NoSuchElementException;
import net.lingala.zip4j.exception.ZipException;

final class ThrowHelperLeftOut implements UriFetcher, ResultMapper2 {
    public final int kind;

    public ThrowHelperLeftOut(int kind) {
        this.kind = kind;
    }

    @Override
    public void ignoreError(Exception exc) {
    }

    @Override
    public Map fetch(Uri uri) {
        return AFf1zSDK.a(uri);
    }

    @Override
    public Object map(ResourceHelper resourceHelper) {
        int i = kind;
        if (i == 5) {
            return TransportRegistrar.c(resourceHelper);
        }
        if (i != 6) {
            return TransportRegistrar.a(resourceHelper);
        }
        return TransportRegistrar.b(resourceHelper);
    }

}
