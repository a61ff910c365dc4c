// Stand-in for the vCard library's contact (name, phones, e-mail and postal entries) that the app calls as a.a.b.a.a.a_2; own code.
package a.a.b.a.a;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    public static final int KIND_EMAIL = 1;
    public static final int KIND_POSTAL = 2;

    /** Display name. */
    public String a_3;
    /** Phones. */
    public List<d> g;
    /** E-mail and postal entries. */
    public List<b_2> h;

    /** Adds a phone. */
    public void a(int type, String data, String label, boolean isPrimary) {
        if (g == null) {
            g = new ArrayList<d>();
        }
        d phone = new d();
        phone.a = type;
        phone.b = data;
        phone.c = label;
        phone.d = isPrimary;
        g.add(phone);
    }

    /** Adds an e-mail (kind 1) or postal (kind 2) entry. */
    public void a(int kind, int type, String data, String label, boolean isPrimary) {
        if (h == null) {
            h = new ArrayList<b_2>();
        }
        b_2 method = new b_2();
        method.a = kind;
        method.b = type;
        method.c = data;
        method.d = label;
        method.e = isPrimary;
        h.add(method);
    }

    /** Builds the contact from a parsed vCard entry: FN (or N), TEL, EMAIL and ADR. */
    public static a_2 a(a.a.b.a.d node) {
        a_2 contact = new a_2();
        a.a.b.a.d.Property fn = node.first("FN");
        if (fn != null && fn.value.trim().length() > 0) {
            contact.a_3 = fn.value.trim();
        } else {
            a.a.b.a.d.Property n = node.first("N");
            if (n != null) {
                // N is family;given;middle;prefix;suffix; written family first, and without
                // spaces when the family name is Hangul or CJK (e.g. "홍" + "길동").
                String[] parts = n.value.split(";", -1);
                boolean cjk = parts[0].trim().length() > 0 && Character.isIdeographic(parts[0].trim().codePointAt(0))
                        || parts[0].trim().length() > 0 && Character.UnicodeScript.of(parts[0].trim().codePointAt(0)) == Character.UnicodeScript.HANGUL;
                StringBuilder name = new StringBuilder();
                for (int i : new int[] {3, 0, 1, 2, 4}) {
                    if (i < parts.length && parts[i].trim().length() > 0) {
                        if (name.length() > 0 && !cjk) {
                            name.append(' ');
                        }
                        name.append(parts[i].trim());
                    }
                }
                contact.a_3 = name.length() > 0 ? name.toString() : null;
            }
        }
        for (a.a.b.a.d.Property p : node.properties) {
            boolean primary = p.hasType("PREF");
            if (p.name.equals("TEL")) {
                int type;
                if (p.hasType("FAX")) {
                    type = p.hasType("HOME") ? 5 : 4;
                } else if (p.hasType("CELL")) {
                    type = 2;
                } else if (p.hasType("PAGER")) {
                    type = 6;
                } else if (p.hasType("HOME")) {
                    type = 1;
                } else if (p.hasType("WORK")) {
                    type = 3;
                } else {
                    type = 7;
                }
                contact.a(type, p.value, null, primary);
            } else if (p.name.equals("EMAIL")) {
                int type = p.hasType("HOME") ? 1 : p.hasType("WORK") ? 2 : p.hasType("CELL") ? 4 : 3;
                contact.a(KIND_EMAIL, type, p.value, null, primary);
            } else if (p.name.equals("ADR")) {
                // ADR is pobox;extended;street;locality;region;postal code;country
                StringBuilder address = new StringBuilder();
                for (String part : p.value.split(";", -1)) {
                    if (part.trim().length() > 0) {
                        if (address.length() > 0) {
                            address.append(' ');
                        }
                        address.append(part.trim());
                    }
                }
                int type = p.hasType("HOME") ? 1 : p.hasType("WORK") ? 2 : 3;
                contact.a(KIND_POSTAL, type, address.toString(), null, primary);
            }
        }
        return contact;
    }
}
