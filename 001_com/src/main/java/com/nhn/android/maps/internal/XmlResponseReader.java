/*
 * Parses an XML response stream into a DOM document and passes it to a parser chosen by
 * responseType, returning that parser's result. Lenient static number parsers return 0 instead of
 * failing on empty or malformed text; ErrorParser relies on parseInt.
 */
package com.nhn.android.maps.internal;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * 基本 XMLレスポンスリーダー
 */
public final class XmlResponseReader {
	int responseType;
    private final InputStream inputStream;
    public XmlResponseReader(InputStream inputStream,int responseType) {
        this.inputStream = inputStream;
        this.responseType = responseType;
    }

    /**
     * Reads only the leading run of ASCII digits, with an optional minus sign directly before a
     * digit: "42px" gives 42, "-12abc" gives -12, and "abc" or "-x" give 0. A run beyond the int
     * range makes Integer.parseInt throw NumberFormatException.
     */
    public static int parseInt(String src) {
	  	if (src == null || src.length() == 0) {
			return 0;
		}

	  	int limit;
	  	boolean negative = false;

	  	byte[] contents = src.getBytes();
	  	int bstart = 0, bend = contents.length;
	  	if (bend >= 2 && contents[bstart] == 0x2d && contents[bstart + 1] >= '0' && contents[bstart + 1] <= '9') {
	  		limit = bstart + 1;
	  		// the digits start after the minus sign
	  		bstart = limit;
	  		negative = true;
	  	} else {
	  		limit = 0;
	  	}

	  	while ((limit < bend) && (contents[limit] >= '0' && contents[limit] <= '9')) {
			limit++;
		}

		if (limit > 0) {
			if (negative) {
				return 0-Integer.parseInt(src.substring(bstart, limit));
			} else {
				return Integer.parseInt(src.substring(bstart, limit));
			}
		} else {
			return 0;
		}
  }

  public static double parseDouble(String src) {
	  	if (src == null || src.length() == 0) {
			return 0;
		}

	  	try {
	    	return Double.parseDouble(src);
	  	} catch (Exception e) {
	  		e.printStackTrace();
	        return 0;
		}
  }
  public Object parseResponse() {
    XmlParser parser = null;
    try {

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      try {
        // A parser that lacks these features throws ParserConfigurationException, which is ignored
        // so parsing still goes ahead.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException e) {
        // the parser does not support these features
      }
      Document doc = dbf.newDocumentBuilder().parse(new InputSource(inputStream));
      doc.getDocumentElement().normalize();

      // Type 1 gets a TileUrlParser and type 2 an AddressParser; any other type still parses the
      // stream, then returns null.
      switch (responseType) {
      	case 1:
      		parser = new TileUrlParser();
      		break;
      	case 2:
      		parser = new AddressParser();
      		break;
        default:
          	break;
      }
      
      if (parser != null)
    	  parser.parse(doc);

    } catch (Exception e) {
      // Any parse or I/O failure surfaces as an unchecked RuntimeException wrapping the cause.
      throw new RuntimeException(e);
    }

    if (parser != null)
  	  return parser.getResult();
    else
  	  return null;
  }
}
