// Stand-in for the vCard library's parser (vCard 2.1 and 3.0 text to entries) that the app calls as a.a.b.a.a.i; own code.
package a.a.b.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import a.a.b.a.c;
import a.a.b.a.d;

public final class i {
    /**
     * Parses every BEGIN:VCARD..END:VCARD block of the text into builder.b. charset is used for
     * quoted-printable values that name none. Returns whether an entry was found.
     */
    public boolean a(String text, String charset, c builder) throws g, IOException {
        if (text == null) {
            throw new g("no vCard text");
        }
        List<String> lines = unfold(text);
        d current = null;
        boolean found = false;
        for (String line : lines) {
            if (line.trim().length() == 0) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                if (current != null) {
                    throw new g("malformed vCard line: " + line);
                }
                continue;
            }
            String[] head = line.substring(0, colon).split(";");
            String name = head[0].trim().toUpperCase(Locale.US);
            int dot = name.indexOf('.');
            if (dot >= 0) {
                // grouped property, e.g. item1.TEL
                name = name.substring(dot + 1);
            }
            String value = line.substring(colon + 1);
            if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
                current = new d();
                continue;
            }
            if (name.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
                if (current == null) {
                    throw new g("END:VCARD without BEGIN:VCARD");
                }
                builder.b.add(current);
                current = null;
                found = true;
                continue;
            }
            if (current == null) {
                continue;
            }
            List<String> types = new ArrayList<String>();
            String encoding = null;
            String valueCharset = charset;
            for (int k = 1; k < head.length; k++) {
                String param = head[k].trim();
                int eq = param.indexOf('=');
                String key = eq < 0 ? "TYPE" : param.substring(0, eq).trim().toUpperCase(Locale.US);
                String paramValue = eq < 0 ? param : param.substring(eq + 1).trim();
                if (key.equals("ENCODING")) {
                    encoding = paramValue.toUpperCase(Locale.US);
                } else if (key.equals("CHARSET")) {
                    valueCharset = paramValue;
                } else if (key.equals("TYPE")) {
                    for (String t : paramValue.split(",")) {
                        types.add(t.trim().toUpperCase(Locale.US));
                    }
                }
            }
            if ("QUOTED-PRINTABLE".equals(encoding)) {
                value = decodeQuotedPrintable(value, valueCharset);
            } else if (encoding == null) {
                value = unescape(value);
            }
            current.properties.add(new d.Property(name, types, value));
        }
        if (current != null) {
            throw new g("BEGIN:VCARD without END:VCARD");
        }
        return found;
    }

    /** Joins folded lines (a leading space or tab) and quoted-printable soft breaks (a trailing '='). */
    private static List<String> unfold(String text) {
        String[] raw = text.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        List<String> lines = new ArrayList<String>();
        StringBuilder current = null;
        for (String line : raw) {
            if (current != null && (line.startsWith(" ") || line.startsWith("\t"))) {
                current.append(line.substring(1));
                continue;
            }
            if (current != null && current.length() > 0 && current.charAt(current.length() - 1) == '='
                    && current.toString().toUpperCase(Locale.US).contains("QUOTED-PRINTABLE")) {
                current.setLength(current.length() - 1);
                current.append(line);
                continue;
            }
            if (current != null) {
                lines.add(current.toString());
            }
            current = new StringBuilder(line);
        }
        if (current != null) {
            lines.add(current.toString());
        }
        return lines;
    }

    private static String unescape(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int k = 0; k < value.length(); k++) {
            char ch = value.charAt(k);
            if (ch == '\\' && k + 1 < value.length()) {
                char next = value.charAt(++k);
                out.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    private static String decodeQuotedPrintable(String value, String charset) throws UnsupportedEncodingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int k = 0; k < value.length(); k++) {
            char ch = value.charAt(k);
            if (ch == '=' && k + 2 < value.length() && isHex(value.charAt(k + 1)) && isHex(value.charAt(k + 2))) {
                bytes.write(Integer.parseInt(value.substring(k + 1, k + 3), 16));
                k += 2;
            } else {
                bytes.write((byte) ch);
            }
        }
        return new String(bytes.toByteArray(), charset == null ? "UTF-8" : charset);
    }

    private static boolean isHex(char ch) {
        return Character.digit(ch, 16) >= 0;
    }
}
