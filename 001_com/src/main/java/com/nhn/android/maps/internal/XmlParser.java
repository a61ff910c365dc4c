package com.nhn.android.maps.internal;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one kind of XML response of the map server into its result object.
 */
public abstract class XmlParser {
    public abstract void parse(org.w3c.dom.Document document);

    public abstract Object getResult();

    /** The first direct child element with the tag, or null. */
    public static Element getChildElement(Element parent, String tagName) {
        if (parent == null) {
            return null;
        }
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && tagName.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        return null;
    }

    /** The element's text, trimmed; null for no element. */
    public static String getText(Element element) {
        if (element == null) {
            return null;
        }
        String text = element.getTextContent();
        return text == null ? null : text.trim();
    }
}
