/*
 * Fluent builder for packets, made of a header plus a BSON body. Each setter adds one named field
 * to the body, and setProgress and setChatIdsAndMaxIds add several. build encodes the body, writes
 * its length into the header, and wraps both in a Packet. Two ResultCode types are involved: this
 * package's own type for the header status, and the imported one for the body's "status" field.
 */
package com.kakao.talk.loco;

import java.util.ArrayList;
import java.util.List;

import com.kakao.talk.image.ResultCode;

public final class RequestBuilder {
    private final PacketHeader header;
    private PacketBody body;

    /**
     * Takes an explicit packet id instead of drawing the next one from Packet.nextPacketId.
     */
    public RequestBuilder(final int n, final com.kakao.talk.loco.ResultCode status, final PacketType type) {
        this.header = new PacketHeader(n, status, type.toBytes());
        this.body = new BsonPacketBody();
    }

    /**
     * Draws a fresh id from Packet.nextPacketId for each builder.
     */
    private RequestBuilder(final com.kakao.talk.loco.ResultCode status, final PacketType type) {
        this.header = new PacketHeader(Packet.nextPacketId(), status, type.toBytes());
        this.body = new BsonPacketBody();
    }

    /**
     * Wraps a header that was already parsed and raw body bytes; LocoDecoder uses this to turn a
     * received frame into a Packet.
     */
    public RequestBuilder(final PacketHeader header, final byte[] array) {
        this.header = header;
        this.body = new BsonPacketBody(array);
    }

    /**
     * Shorthand for a new request with a fresh id and a SUCCESS header status.
     */
    public RequestBuilder(final PacketType type) {
        this(com.kakao.talk.loco.ResultCode.SUCCESS, type);
    }

    public final RequestBuilder setApply() {
        this.body.put("apply", true);
        return this;
    }

    public final RequestBuilder setAttWidth(final int n) {
        this.body.put("attWidth", n);
        return this;
    }

    public final RequestBuilder setChatId(final long n) {
        this.body.put("chatId", n);
        return this;
    }

    /**
     * Writes three fields at once: cur, max and cnt.
     */
    public final RequestBuilder setProgress(final long n, final long n2, final int n3) {
        this.body.put("cur", n);
        this.body.put("max", n2);
        this.body.put("cnt", n3);
        return this;
    }

    /**
     * Stores the numeric code of the imported ResultCode, not the header's status type.
     */
    public final RequestBuilder setStatus(final ResultCode resultCode) {
        this.body.put("status", resultCode.getCode());
        return this;
    }

    public final RequestBuilder setPrtVer(final String s) {
        this.body.put("prtVer", s);
        return this;
    }

    public final RequestBuilder put(final String s, final Object o) {
        this.body.put(s, o);
        return this;
    }

    public final RequestBuilder setBlockedIds(final List list) {
        this.body.put("blockedIds", list);
        return this;
    }

    /**
     * Both lists are stored under separate keys, and their lengths are not checked against each
     * other.
     */
    public final RequestBuilder setChatIdsAndMaxIds(final List chatIds, final List maxIds) {
        this.body.put("chatIds", chatIds);
        this.body.put("maxIds", maxIds);
        return this;
    }

    public final RequestBuilder setPushAlert(final boolean b) {
        this.body.put("pushAlert", b);
        return this;
    }

    /**
     * Copies the primitive array into a boxed list for the BSON body. An empty array gives an
     * empty list, and a null array throws.
     */
    public final RequestBuilder setMemberIds(final long[] array) {
        final ArrayList<Long> list = new ArrayList<Long>();
        for (int length = array.length, i = 0; i < length; ++i) {
            list.add(array[i]);
        }
        this.body.put("memberIds", list);
        return this;
    }

    public final RequestBuilder setAttHeight(final int n) {
        this.body.put("attHeight", n);
        return this;
    }

    public final RequestBuilder setSince(final long n) {
        this.body.put("since", n);
        return this;
    }

    public final RequestBuilder setAppVer(final String s) {
        this.body.put("appVer", s);
        return this;
    }

    /**
     * true maps to ntype 0 and false maps to 3.
     */
    public final RequestBuilder setNotificationType(final boolean b) {
        int n;
        if (b) {
            n = 0;
        } else {
            n = 3;
        }
        this.body.put("ntype", n);
        return this;
    }

    /**
     * The body must be encoded first because the header's body length is taken from the encoded
     * bytes. The returned Packet is built from this builder's header and body.
     */
    public final Packet build() {
        this.body.encode();
        this.header.setBodyLength(this.body.getBytes().length);
        return new Packet(this.header, this.body);
    }

    public final RequestBuilder setUserId(final long n) {
        this.body.put("userId", n);
        return this;
    }

    public final RequestBuilder setOs(final String s) {
        this.body.put("os", s);
        return this;
    }

    public final RequestBuilder setWatermark(final long n) {
        this.body.put("watermark", n);
        return this;
    }

    public final RequestBuilder setLang(final String s) {
        this.body.put("lang", s);
        return this;
    }

    public final RequestBuilder setFriendId(final long n) {
        this.body.put("friendId", n);
        return this;
    }

    public final RequestBuilder setDuuid(final String s) {
        this.body.put("duuid", s);
        return this;
    }

    public final RequestBuilder setSKey(final String s) {
        this.body.put("sKey", s);
        return this;
    }

    public final RequestBuilder setMsg(final String s) {
        this.body.put("msg", s);
        return this;
    }

    public final RequestBuilder setAttType(final String s) {
        this.body.put("attType", s);
        return this;
    }

    public final RequestBuilder setAttPath(final String s) {
        this.body.put("attPath", s);
        return this;
    }

    public final RequestBuilder setAttName(final String s) {
        this.body.put("attName", s);
        return this;
    }
}
