// Stand-in for the obfuscated netty DefaultChannelPipeline that the app calls as org.a.a.b.at; hands on to org.jboss.netty.channel.DefaultChannelPipeline.
package org.a.a.b;

import org.jboss.netty.channel.DefaultChannelPipeline;

public class at extends DefaultChannelPipeline implements d {
}
