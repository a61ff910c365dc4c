// Stand-in for the obfuscated netty FrameDecoder that the app calls as org.a.a.a.b.a.a_2: gathers received bytes and cuts frames with the subclass's decode; own code.
package org.a.a.a.b.a;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.a.a.b.ai;
import org.a.a.b.b;
import org.a.a.b.x;
import org.a.a.e.j;

public abstract class a_2 {
    private j cumulation;

    /** flags is kept for the callers' form; this decoder never unfolds frames. */
    protected a_2(byte flags) {
    }

    /** decode: a frame from the buffer, or null when more bytes are needed (the reader index then stays). */
    protected abstract Object a(b context, ai channel, j buffer) throws Exception;

    /** Adds received bytes and returns every frame now complete. */
    public synchronized List<Object> messageReceived(b context, ai channel, byte[] received) throws Exception {
        if (cumulation == null) {
            cumulation = new j(ByteOrder.LITTLE_ENDIAN, Math.max(256, received.length));
        }
        cumulation.b(received);
        List<Object> frames = new ArrayList<Object>();
        while (cumulation.f() > 0) {
            int before = cumulation.f();
            Object frame = a(context, channel, cumulation);
            if (frame == null) {
                break;
            }
            frames.add(frame);
            if (cumulation.f() == before) {
                break;
            }
        }
        cumulation = new j(ByteOrder.LITTLE_ENDIAN, cumulation.toByteArray());
        return frames;
    }

    /** channelClosed: drops the bytes of an unfinished frame. */
    public void a(b context, x event) {
        synchronized (this) {
            cumulation = null;
        }
    }
}
