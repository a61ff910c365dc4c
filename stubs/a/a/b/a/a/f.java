// Stand-in for the vCard library's composer (contact to vCard 3.0 text) that the app calls as a.a.b.a.a.f; own code.
package a.a.b.a.a;

public final class f {
    /** Writes the contact as one vCard 3.0 entry with CRLF line ends. */
    public String a(a_2 contact) throws g {
        if (contact == null || (contact.a_3 == null && contact.g == null && contact.h == null)) {
            throw new g("nothing to write: the contact has no name, phone or address");
        }
        StringBuilder out = new StringBuilder();
        line(out, "BEGIN:VCARD");
        line(out, "VERSION:3.0");
        String name = contact.a_3 == null ? "" : escape(contact.a_3);
        line(out, "N:" + name + ";;;;");
        line(out, "FN:" + name);
        if (contact.g != null) {
            for (d phone : contact.g) {
                line(out, "TEL;TYPE=" + phoneType(phone.a) + (phone.d ? ",PREF" : "") + ":" + escape(phone.b));
            }
        }
        if (contact.h != null) {
            for (b_2 method : contact.h) {
                String type = method.b == 1 ? "HOME" : method.b == 2 ? "WORK" : method.b == 4 ? "CELL" : "OTHER";
                String pref = method.e ? ",PREF" : "";
                if (method.a == a_2.KIND_EMAIL) {
                    line(out, "EMAIL;TYPE=INTERNET," + type + pref + ":" + escape(method.c));
                } else if (method.a == a_2.KIND_POSTAL) {
                    line(out, "ADR;TYPE=" + type + pref + ":;;" + escape(method.c) + ";;;;");
                }
            }
        }
        line(out, "END:VCARD");
        return out.toString();
    }

    private static String phoneType(int type) {
        switch (type) {
            case 1:
                return "HOME,VOICE";
            case 2:
                return "CELL";
            case 3:
                return "WORK,VOICE";
            case 4:
                return "WORK,FAX";
            case 5:
                return "HOME,FAX";
            case 6:
                return "PAGER";
            default:
                return "VOICE";
        }
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n");
    }

    private static void line(StringBuilder out, String text) {
        out.append(text).append("\r\n");
    }
}
