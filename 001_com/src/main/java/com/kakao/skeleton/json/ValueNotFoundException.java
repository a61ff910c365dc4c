/*
 * A read error for a name or index that has no value. Each constructor prepends a fixed text, so
 * index 4 gives a message ending "value index:4". The JSON-backed readers also use it when the
 * value's type is wrong.
 */
package com.kakao.skeleton.json;

public final class ValueNotFoundException extends ReadableException
{
    public ValueNotFoundException(final String valueName) {
        super("Can not find the data in CommonReadableObject. value name:" + valueName);
    }
    
    public ValueNotFoundException(final String valueName, final Throwable cause) {
        super("Can not find the data in CommonReadableObject. value name:" + valueName, cause);
    }
    
    public ValueNotFoundException(final int valueIndex) {
        super("Can not find the data in CommonReadableObject. value index:" + valueIndex);
    }
}
