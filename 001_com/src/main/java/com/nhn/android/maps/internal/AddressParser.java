/*
 * Turns a parsed XML response into an AddressInfo. It reads the first "item" child of the root
 * element and copies its "do", "si" and "dong" texts into province, city and district. It also
 * parses the "longitude" and "latitude" texts as doubles. A response without an "item" is treated
 * as an error response. getResult returns null until parse has run, and each parse replaces the
 * previous result.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.response.AddressInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AddressParser extends XmlParser {
    private AddressInfo result = null;

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void parse(Document document) {
        // A new AddressInfo is built on every call, so an error response never carries fields left
        // over from an earlier parse.
        this.result = new AddressInfo();
        Element root = document.getDocumentElement();
        Element item = getChildElement(root, "item");
        if (item != null) {
            Element doElement = getChildElement(item, "do");
            this.result.province = getText(doElement);
            Element siElement = getChildElement(item, "si");
            this.result.city = getText(siElement);
            Element dongElement = getChildElement(item, "dong");
            this.result.district = getText(dongElement);
            Element longitudeElement = getChildElement(item, "longitude");
            String longitudeText = getText(longitudeElement);
            this.result.longitude = XmlResponseReader.parseDouble(longitudeText);
            Element latitudeElement = getChildElement(item, "latitude");
            String latitudeText = getText(latitudeElement);
            this.result.latitude = XmlResponseReader.parseDouble(latitudeText);
        } else {
            // No "item" child means the root holds the error, so only the error field of the
            // result is filled.
            this.result.error = ErrorParser.parseError(root);
        }

    }
}
