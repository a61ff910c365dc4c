// Stand-in for the STOMP client's frame (command, headers, body) that the app calls as org.c.a.b; own code.
package org.c.a;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class b {
    private final String command;
    private final Map<String, String> headers;
    private final byte[] body;

    public b(String command, Map<String, String> headers, byte[] body) {
        this.command = command;
        this.headers = headers == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(headers);
        this.body = body == null ? new byte[0] : body;
    }

    /** The frame command, e.g. MESSAGE. */
    public String a() {
        return command;
    }

    /** The frame body. */
    public byte[] b() {
        return body;
    }

    /** The frame headers. */
    public Map<String, String> c() {
        return Collections.unmodifiableMap(headers);
    }
}
