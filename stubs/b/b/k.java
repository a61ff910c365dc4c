// Stand-in for the obfuscated BSON library's BasicBSONDecoder that the app calls as b.b.k; hands on to org.bson.BasicBSONDecoder.
package b.b;

public class k extends org.bson.BasicBSONDecoder {
    /** Decodes one document from the bytes and hands it to the callback; returns the number of bytes read. */
    public int a(byte[] data, e callback) {
        return decode(data, callback);
    }
}
