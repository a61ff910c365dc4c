/*
 * An IOException that marks an upload stopped by cancellation.
 */
package com.kakao.skeleton.http;

import java.io.IOException;

public final class UploadInterruptedException extends IOException {

    public UploadInterruptedException(String details) {
        super(details);
    }
}
