// Stand-in for the obfuscated BSON library's BasicOutputBuffer that the app calls as b.b.a.a_2; hands on to org.bson.io.BasicOutputBuffer.
package b.b.a;

public class a_2 extends org.bson.io.BasicOutputBuffer {
    /** The bytes written, as a new array. */
    public byte[] d() {
        return toByteArray();
    }
}
