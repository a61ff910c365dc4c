/*
 * Checks each HTTP response while NetworkConnectivityReceiver.isSecured() is true. A missing
 * VERIFY_HEADER, or a first value not exactly equal to VERIFY_HEADER_VALUE, throws
 * ResponseHeaderException, which BaseMessageHandler answers with a tampering message. When
 * isSecured() is false, nothing is checked.
 */
package com.kakao.talk.net;

import com.kakao.skeleton.http.ResponseHeaderException;
import com.kakao.skeleton.http2.ResponseListener;
import com.kakao.talk.config.Constants;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class ResponseHeaderValidator implements ResponseListener {

    @Override
    public final void onResponse(HttpResponse response) {
        if (NetworkConnectivityReceiver.isSecured()) {
            final Header header = response.getFirstHeader(Constants.VERIFY_HEADER);
            if (header == null) {
                throw new ResponseHeaderException();
            }
            String headerValue = header.getValue();
            if (headerValue == null || !headerValue.equals(Constants.VERIFY_HEADER_VALUE)) {
                throw new ResponseHeaderException();
            }
        }
    }
}
