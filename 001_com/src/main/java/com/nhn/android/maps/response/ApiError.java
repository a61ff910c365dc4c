/*
 * Carries an API error code and an optional message.
 */
package com.nhn.android.maps.response;

public final class ApiError {
    public int code;
    public String message;

    public ApiError(int code, String message) {
        this.code = 0;
        this.message = null;
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("code=");
        builder.append(this.code);
        if (this.message != null) {
            builder.append(", message=");
            builder.append(this.message);
        }

        return builder.toString();
    }
}
