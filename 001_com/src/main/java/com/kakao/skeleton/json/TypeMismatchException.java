/*
 * A read error raised when a value exists but has an unexpected runtime type. Each constructor
 * prepends a fixed text to a name with details or to an index, optionally with a cause.
 */
package com.kakao.skeleton.json;

public final class TypeMismatchException extends ReadableException
{
    public TypeMismatchException(final String message) {
        super("Data type is not matched in CommonReadableKObject. value is " + message);
    }
    
    public TypeMismatchException(final String message, final Throwable cause) {
        super("Data type is not matched in CommonReadableKObject. value is " + message, cause);
    }
    
    /**
     * ListReadableArray.getLong uses this form, so index 2 gives a message ending in "value
     * index:2".
     */
    public TypeMismatchException(final int index) {
        super("Data type is not matched in CommonReadableKObject. value index:" + index);
    }
}
