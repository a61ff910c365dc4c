// Stand-in for the obfuscated netty ChannelPipeline that the app calls as org.a.a.b.d: the named handlers of a channel, in order; own code.
package org.a.a.b;

public interface d {
    /** addLast: appends the handler under the name. */
    void a(String name, Object handler);

    /** The handler of that name, or null. */
    Object get(String name);
}
