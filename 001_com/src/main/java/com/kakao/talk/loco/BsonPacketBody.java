/*
 * Holds a LOCO packet payload as BSON in one of two modes. The no-argument constructor starts an
 * empty document, which put fills and encode turns into bytes. The byte-array constructor wraps
 * received bytes, which getMap decodes on demand. encode clears the cached map, so getMap always
 * decodes whatever bytes were set or encoded last.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;

import java.util.Map;
import org.bson.BSONCallback;
import org.bson.BSONObject;
import org.bson.BasicBSONCallback;
import org.bson.BasicBSONDecoder;
import org.bson.BasicBSONEncoder;
import org.bson.BasicBSONObject;
import org.bson.io.BasicOutputBuffer;

public final class BsonPacketBody implements PacketBody {
    private BSONObject document;
    private byte[] bytes = null;
    private Map<String, ?> map;

    public BsonPacketBody(byte[] buf) {
        this.bytes = buf;
    }

    public BsonPacketBody() {
        this.document = new BasicBSONObject();
    }

    @Override
    public final void put(String key, Object value) {
        this.document.put(key, value);
    }

    @Override
    public final byte[] getBytes() {
        // Before any encode, or when the document was empty, callers get a zero-length array
        // rather than null.
        return this.bytes == null ? new byte[0] : this.bytes;
    }

    @Override
    public final void encode() {
        // An empty document is never encoded, so the bytes keep their previous value.
        if (this.document != null && this.document.keySet().size() > 0) {
            try {
                BasicBSONEncoder encoder = new BasicBSONEncoder();
                BSONObject bsonObject = this.document;
                BasicOutputBuffer buffer = new BasicOutputBuffer();
                encoder.set(buffer);
                encoder.putObject(bsonObject);
                encoder.done();
                this.bytes = buffer.toByteArray();
                // Drops the earlier decode so that the next getMap call reflects the new bytes.
                this.map = null;
            } catch (Exception e) {
                Logger.logFailure(LogCategory.LOCO, "Failed to encode BSON", e);
            }
        }
    }

    @Override
    public final Map<String, ?> getMap() {
        if (this.bytes == null || this.bytes.length <= 0) {
            return null;
        }
        // The decode is cached. If it fails, map stays null, so every later call decodes again and
        // logs a fresh dump.
        if (this.map == null) {
            try {
                BSONCallback callback = new BasicBSONCallback();
                new BasicBSONDecoder().decode(this.bytes, callback);
                this.map = (Map) callback.get();
            } catch (Exception e) {
                Logger.logFailure(LogCategory.LOCO, "Failed to decode BSON.", e);
                String buffer = StringUtils.dump(this.bytes);
                Logger.logMessage("buffer dump:" + buffer);
            }
        }
        return this.map;
    }
}
