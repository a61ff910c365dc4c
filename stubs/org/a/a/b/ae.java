// Stand-in for the obfuscated netty ChannelPipelineFactory that the app calls as org.a.a.b.ae; hands on to org.jboss.netty.channel.ChannelPipelineFactory.
package org.a.a.b;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;

public interface ae extends ChannelPipelineFactory {
    /** A new pipeline for a new channel. */
    d a() throws Exception;

    @Override
    default ChannelPipeline getPipeline() throws Exception {
        return a();
    }
}
