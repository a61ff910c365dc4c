// Stand-in for the obfuscated netty DefaultChannelPipeline that the app calls as org.a.a.b.at; own code.
package org.a.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class at implements d {
    private final Map<String, Object> handlers = new LinkedHashMap<String, Object>();

    @Override
    public synchronized void a(String name, Object handler) {
        if (handlers.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate handler name: " + name);
        }
        handlers.put(name, handler);
    }

    @Override
    public synchronized Object get(String name) {
        return handlers.get(name);
    }
}
