// Stand-in for the obfuscated netty ChannelHandlerContext that the app calls as org.a.a.b.b: a handler's place in a pipeline; own code.
package org.a.a.b;

public class b {
    private final d pipeline;
    private final String name;

    public b(d pipeline, String name) {
        this.pipeline = pipeline;
        this.name = name;
    }

    public d getPipeline() {
        return pipeline;
    }

    public String getName() {
        return name;
    }
}
