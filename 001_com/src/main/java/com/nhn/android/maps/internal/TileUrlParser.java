/*
 * Parses a tile URL response document into a QueryResult. Under the root's newTileURL element,
 * each tile type's child holds url elements, and their texts are joined with commas into one
 * string on the result's info. When newTileURL is absent, the root goes to ErrorParser and the
 * info fields keep the values QueryResult gives them. getResult returns null until parse has run.
 */
package com.nhn.android.maps.internal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TileUrlParser extends XmlParser {
    private StringBuilder urlBuilder = null;
    private QueryResult result = null;

    private String joinUrls(Element element) {
        // The builder is shared across calls, so it is cleared first; a null element yields an
        // empty string.
        this.urlBuilder.setLength(0);
        if (element != null) {
            NodeList elementsByTagName = element.getElementsByTagName("url");
            // Texts are joined in document order, so url elements a and b give a,b.
            // getElementsByTagName matches url elements at any depth below the element.
            for (int i = 0; i < elementsByTagName.getLength(); i++) {
                String elementText = getText((Element) elementsByTagName.item(i));
                if (elementText != null) {
                    if (i > 0) {
                        this.urlBuilder.append(",");
                    }
                    this.urlBuilder.append(elementText);
                }
            }
        }
        return this.urlBuilder.toString();
    }

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void parse(Document document) {
        this.urlBuilder = new StringBuilder();
        this.result = new QueryResult();
        Element documentElement = document.getDocumentElement();
        Element childElement = getChildElement(documentElement, "newTileURL");
        if (childElement != null) {
            this.result.info.vectorUrl = joinUrls(getChildElement(childElement, "vectorURL"));
            this.result.info.overlayUrl = joinUrls(getChildElement(childElement, "overlayURL"));
            this.result.info.satelliteUrl = joinUrls(getChildElement(childElement, "satelliteURL"));
            this.result.info.trafficUrl = joinUrls(getChildElement(childElement, "trafficURL"));
            this.result.info.bicycleUrl = joinUrls(getChildElement(childElement, "bicycleURL"));
            this.result.info.panoramaUrl = joinUrls(getChildElement(childElement, "panoramaURL"));
            // mergedUrl is filled only when extended types are enabled: from onetileURL in the
            // legacy format and from mergedURL otherwise.
            if (TileNameSource.extendedTypesEnabled) {
                if (TileNameSource.legacyUrlFormat) {
                    this.result.info.mergedUrl = joinUrls(getChildElement(childElement, "onetileURL"));
                    return;
                } else {
                    this.result.info.mergedUrl = joinUrls(getChildElement(childElement, "mergedURL"));
                    return;
                }
            } else {
                return;
            }
        } else {
            this.result.error = ErrorParser.parseError(documentElement);
        }
    }
}
