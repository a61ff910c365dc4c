// Stand-in for the obfuscated httpmime HttpMultipartMode that the app calls as b.a.b.a.a.e; hands on to org.apache.http.entity.mime.HttpMultipartMode.
package b.a.b.a.a;

import org.apache.http.entity.mime.HttpMultipartMode;

public final class e {
    /** Each part carries only Content-Disposition and Content-Type, as browsers send it. */
    public static final HttpMultipartMode BROWSER_COMPATIBLE = HttpMultipartMode.BROWSER_COMPATIBLE;

    private e() {
    }
}
