// Stand-in for the obfuscated netty OneToOneEncoder that the app calls as org.a.a.a.b.b.a_2: turns each outgoing message into what is written; own code.
package org.a.a.a.b.b;

public abstract class a_2 {
    /** encode: the object to write for the message, or null to write nothing. */
    protected abstract Object a(Object message) throws Exception;

    /** Encodes one outgoing message. */
    public final Object encode(Object message) throws Exception {
        return a(message);
    }
}
