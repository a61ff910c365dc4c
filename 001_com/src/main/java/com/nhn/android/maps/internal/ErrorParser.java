/*
 * Turns an XML error response into an ApiError. It first looks for an error_code child of the root
 * with a message child beside it, and failing that for an error child holding a code, with msg
 * read from the root. Any part not found keeps the default code 1125 and the parse-failure
 * message.
 */
package com.nhn.android.maps.internal;

import org.w3c.dom.Element;

import com.nhn.android.maps.response.ApiError;

final class ErrorParser {
    public static ApiError parseError(final Element rootElement) {
        final ApiError err = new ApiError(1125,
                "Failed to parse XML data");

        final Element mapErrorElem = XmlParser.getChildElement(rootElement, "error_code");
        if (mapErrorElem != null) {
            // parseInt gives 0 for empty text or text not starting with digits, so a blank
            // error_code yields 0 rather than the default code.
            err.code = XmlResponseReader.parseInt(XmlParser.getText(mapErrorElem));
            final Element errorMsgElem = XmlParser.getChildElement(rootElement, "message");
            if (errorMsgElem != null) {
                err.message = XmlParser.getText(errorMsgElem);
            }
        } else {
            final Element apiErrElem = XmlParser.getChildElement(rootElement, "error");
            if (apiErrElem != null) {
                final Element errorCodeElem = XmlParser.getChildElement(apiErrElem, "code");
                if (errorCodeElem != null) {
                    err.code = XmlResponseReader.parseInt(XmlParser.getText(errorCodeElem));
                }

                final Element errorMsgElem = XmlParser.getChildElement(rootElement, "msg");
                if (errorMsgElem != null) {
                    err.message = XmlParser.getText(errorMsgElem);
                }
            }
        }

        return err;
    }
}
