// Stand-in for the obfuscated BSON library's BSONCallback (receives a decoded document) that the app calls as b.b.e; own code.
package b.b;

public interface e {
    /** Takes the decoded top-level document. */
    void set(Object document);

    /** The decoded document. */
    Object e();
}
