// Stand-in for the obfuscated BSON library's BasicBSONEncoder that the app calls as b.b.g; hands on to org.bson.BasicBSONEncoder.
package b.b;

import b.b.a.a_2;

public class g extends org.bson.BasicBSONEncoder {
    /** Sets the buffer that the next documents are written to. */
    public void a(a_2 buffer) {
        set(buffer);
    }

    /** Lets go of the buffer. */
    public void a() {
        done();
    }

    /** Writes the document; returns the number of bytes written. */
    public int a(i document) {
        return putObject(document);
    }
}
