// Stand-in for the vCard library's contact (name, phones, e-mail and postal entries) that the app calls as a.a.b.a.a.a_2; built from ez-vcard's ezvcard.VCard.
package a.a.b.a.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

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
        VCard card = node.card;
        a_2 contact = new a_2();
        FormattedName fn = card.getFormattedName();
        StructuredName n = card.getStructuredName();
        if (fn != null && fn.getValue() != null && fn.getValue().trim().length() > 0) {
            contact.a_3 = fn.getValue().trim();
        } else if (n != null) {
            // Written prefix, family, given, middle, suffix; without spaces when the family name
            // is Hangul or CJK (e.g. "홍" + "길동").
            String family = n.getFamily() == null ? "" : n.getFamily().trim();
            boolean cjk = family.length() > 0 && (Character.isIdeographic(family.codePointAt(0))
                    || Character.UnicodeScript.of(family.codePointAt(0)) == Character.UnicodeScript.HANGUL);
            List<String> parts = new ArrayList<String>(n.getPrefixes());
            parts.add(family);
            parts.add(n.getGiven());
            parts.addAll(n.getAdditionalNames());
            parts.addAll(n.getSuffixes());
            contact.a_3 = join(parts, cjk ? "" : " ");
        }
        for (Telephone tel : card.getTelephoneNumbers()) {
            List<TelephoneType> t = tel.getTypes();
            int type;
            if (t.contains(TelephoneType.FAX)) {
                type = t.contains(TelephoneType.HOME) ? 5 : 4;
            } else if (t.contains(TelephoneType.CELL)) {
                type = 2;
            } else if (t.contains(TelephoneType.PAGER)) {
                type = 6;
            } else if (t.contains(TelephoneType.HOME)) {
                type = 1;
            } else if (t.contains(TelephoneType.WORK)) {
                type = 3;
            } else {
                type = 7;
            }
            contact.a(type, tel.getText() != null ? tel.getText() : tel.getUri().getNumber(), null, t.contains(TelephoneType.PREF));
        }
        for (Email email : card.getEmails()) {
            List<EmailType> t = email.getTypes();
            int type = t.contains(EmailType.HOME) ? 1 : t.contains(EmailType.WORK) ? 2 : t.contains(EmailType.get("cell")) ? 4 : 3;
            contact.a(KIND_EMAIL, type, email.getValue(), null, t.contains(EmailType.PREF));
        }
        for (Address adr : card.getAddresses()) {
            List<AddressType> t = adr.getTypes();
            String address = join(Arrays.asList(adr.getPoBox(), adr.getExtendedAddress(), adr.getStreetAddress(),
                    adr.getLocality(), adr.getRegion(), adr.getPostalCode(), adr.getCountry()), " ");
            int type = t.contains(AddressType.HOME) ? 1 : t.contains(AddressType.WORK) ? 2 : 3;
            contact.a(KIND_POSTAL, type, address == null ? "" : address, null, t.contains(AddressType.PREF));
        }
        return contact;
    }

    /** The non-blank parts, trimmed and joined; null when there are none. */
    private static String join(List<String> parts, String separator) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.trim().length() > 0) {
                out.append(out.length() > 0 ? separator : "").append(part.trim());
            }
        }
        return out.length() > 0 ? out.toString() : null;
    }
}
