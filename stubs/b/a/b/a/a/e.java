// Stand-in for the obfuscated httpmime HttpMultipartMode that the app calls as b.a.b.a.a.e; own code.
package b.a.b.a.a;

public enum e {
    /** Each part also names its transfer encoding. */
    STRICT,
    /** Each part carries only Content-Disposition and Content-Type, as browsers send it. */
    BROWSER_COMPATIBLE
}
