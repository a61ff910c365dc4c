// Stand-in for the obfuscated BSON library's BSONObject (a document: keys to values) that the app calls as b.b.i; own code.
package b.b;

import java.util.Set;

public interface i {
    /** Puts a value under the key; returns the previous one. */
    Object a(String key, Object value);

    /** The keys in insertion order. */
    Set<String> keySet();
}
