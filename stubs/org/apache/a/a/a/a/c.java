// Stand-in for the obfuscated httpmime FileBody that the app calls as org.apache.a.a.a.a.c; the same file part as b.a.b.a.a.a.d, own code.
package org.apache.a.a.a.a;

import java.io.File;

public class c extends b.a.b.a.a.a.d {
    public c(File file, String mimeType) {
        super(file, mimeType);
    }

    public c(File file) {
        super(file);
    }
}
