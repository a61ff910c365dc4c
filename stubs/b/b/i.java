// Stand-in for the obfuscated BSON library's BSONObject that the app calls as b.b.i; hands on to org.bson.BSONObject.
package b.b;

public interface i extends org.bson.BSONObject {
    /** Puts a value under the key; returns the previous one. */
    Object a(String key, Object value);
}
