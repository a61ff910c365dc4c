// Stand-in for the obfuscated BSON library's BSONCallback that the app calls as b.b.e; hands on to org.bson.BSONCallback.
package b.b;

public interface e extends org.bson.BSONCallback {
    /** The decoded document. */
    Object e();
}
