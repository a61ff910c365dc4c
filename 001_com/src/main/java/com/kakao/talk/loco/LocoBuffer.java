/*
 * Layered stream decoder. Incoming bytes are appended to the ring buffer of the outermost codec,
 * and decoding runs on a single serial thread. Each layer cuts header-plus-body frames from its
 * own buffer. A non-last layer passes each body through encode into the next layer's buffer and
 * recurses into that layer, while the last layer hands its decoded T to the listener. A malformed
 * frame clears that layer's buffer and fails the task, which the shared error handler turns into a
 * disconnect.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.NamedThreadFactory;
import com.kakao.skeleton.util.TaskFailureException;
import com.kakao.skeleton.util.ThrowableCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LocoBuffer<T> {
    private static final ThrowableCallback errorHandler = new ErrorHandler();

    /**
     * Index 0 is the layer raw input enters; the last index produces the final values.
     */
    private final LinkedList<Codec<T>> codecs = new LinkedList<>();
    /**
     * One ring buffer per codec, sized by that codec's getMaxSize.
     */
    private final Map<Codec<T>, ByteRingBuffer> buffers = new HashMap<>();
    private ResultCallback<T> listener;
    private final ExecutorService executor;
    /**
     * Only the latest submission is kept; because the executor runs tasks in order, waiting on it
     * covers earlier writes too.
     */
    private Future<?> flushTask;
    /**
     * Package-visible so BufferTask can hold it for the whole decodeLayer call.
     */
    Lock lock = new ReentrantLock();
    /**
     * Lets decoding shrink all buffers at most once every 60000 ms.
     */
    private long lastFlushTime = System.currentTimeMillis();


    public LocoBuffer(Codec<T> codec) {
        executor = ExecutorFactory.newSerialExecutor(new NamedThreadFactory("BufferThread"), errorHandler);
        this.codecs.add(codec);
        this.buffers.put(codec, new ByteRingBuffer(codec.getClass().getSimpleName(), codec.getMaxSize()));
    }

    /**
     * Loops while a full header is buffered. Each pass peeks at the header to learn the body
     * length and returns, consuming nothing, if the body is incomplete; otherwise it consumes the
     * header and the body. Example: with a header size of 4, a body size of 10 and 12 bytes
     * buffered, 14 > 12, so it waits for more input.
     */
    void decodeLayer(ByteRingBuffer buffer, int layerIndex) {
        Codec<T> codec = this.codecs.get(layerIndex);
        try {
            int headerSize;
            while ((headerSize = codec.getHeaderSize()) <= buffer.getCount()) {
                byte[] header = new byte[headerSize];
                buffer.peek(header, headerSize);
                int bodySize = codec.getBodySize(header);
                if (bodySize < 0) {
                    throw new IllegalStateException("Invalid body size: " + bodySize);
                }
                // The long cast keeps a very large body size from overflowing int in the sum.
                if ((long) bodySize + headerSize > buffer.getCount()) {
                    return;
                }

                byte[] body = new byte[bodySize];
                buffer.read(header, headerSize);
                buffer.read(body, bodySize);

                // On the last layer the frame is decoded for the listener, and the loop continues
                // while bytes remain.
                int isLastLayer = layerIndex == this.codecs.size() - 1 ? 1 : 0;
                if (isLastLayer != 0) {
                    if (null != this.listener) {
                        this.listener.accept(codec.decode(header, body));
                    }
                    if (0 < buffer.getCount()) {
                        continue;
                    }
                    return;
                }

                // On an inner layer the transformed body goes into the next layer's buffer and is
                // decoded at once; any partial frame left there waits for later input.
                byte[] decryptedData = codec.encode(body);
                int nextIndex = layerIndex + 1;
                Codec<T> nextCodec = this.codecs.get(nextIndex);
                ByteRingBuffer nextBuffer = this.buffers.get(nextCodec);
                nextBuffer.write(decryptedData, decryptedData.length);
                this.decodeLayer(nextBuffer, nextIndex);

                // Shrinking happens only after an inner-layer frame has been handed on, so a
                // last-layer-only setup never shrinks.
                long now = System.currentTimeMillis();
                if (now - this.lastFlushTime > 60000) {
                    for (ByteRingBuffer b : buffers.values()) {
                        b.shrink();
                    }
                    lastFlushTime = now;
                }
            }
        } catch (Exception e) {
            Logger.debug(e);
            String dump = buffer.toString();
            buffer.clear();
            throw new TaskFailureException("LocoBuffer is corrupted. Buf:" + dump);
        }
    }

    public final void release() {
        for (ByteRingBuffer b : buffers.values()) {
            b.clear();
        }
    }

    public final void setListener(ResultCallback<T> listener) {
        this.listener = listener;
    }

    public final void addCodec(Codec<T> codec) {
        // The new codec becomes layer 0, so it sees raw input before every codec added earlier.
        this.codecs.addFirst(codec);
        this.buffers.put(codec, new ByteRingBuffer(codec.getClass().getSimpleName(), codec.getMaxSize()));
    }

    /**
     * Copies the bytes into the outermost buffer on the caller's thread, then queues a decode; a
     * throw from either step returns false.
     */
    public final boolean write(byte[] src, int count) {
        try {
            ByteRingBuffer b = this.buffers.get(this.codecs.get(0));
            b.write(src, count);
            flushTask = executor.submit(new BufferTask(this, b));
        } catch (Exception e) {
            Logger.warn(LogCategory.LOCO, e);
            return false;
        }

        return true;
    }

    /**
     * Blocks until the last submitted decode finishes; errors from it are logged, not thrown.
     */
    public final void awaitFlush() {
        try {
            if (null != this.flushTask)
                this.flushTask.get();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
