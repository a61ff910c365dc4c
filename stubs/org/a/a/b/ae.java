// Stand-in for the obfuscated netty ChannelPipelineFactory that the app calls as org.a.a.b.ae; own code.
package org.a.a.b;

public interface ae {
    /** A new pipeline for a new channel. */
    d a() throws Exception;
}
