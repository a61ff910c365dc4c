// Stand-in for the STOMP client's frame listener that the app calls as org.c.a.e; own code.
package org.c.a;

public interface e {
    /** Called with each frame that arrives on the subscription. */
    void a(b frame);
}
