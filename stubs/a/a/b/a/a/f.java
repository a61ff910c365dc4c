// Stand-in for the vCard library's composer (contact to vCard 3.0 text) that the app calls as a.a.b.a.a.f; hands on to ez-vcard's ezvcard.Ezvcard.
package a.a.b.a.a;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

public final class f {
    private static final TelephoneType[][] PHONE_TYPES = {
        {TelephoneType.VOICE}, {TelephoneType.HOME, TelephoneType.VOICE}, {TelephoneType.CELL},
        {TelephoneType.WORK, TelephoneType.VOICE}, {TelephoneType.WORK, TelephoneType.FAX},
        {TelephoneType.HOME, TelephoneType.FAX}, {TelephoneType.PAGER}};

    /** Writes the contact as one vCard 3.0 entry with CRLF line ends. */
    public String a(a_2 contact) throws g {
        if (contact == null || (contact.a_3 == null && contact.g == null && contact.h == null)) {
            throw new g("nothing to write: the contact has no name, phone or address");
        }
        VCard card = new VCard();
        String name = contact.a_3 == null ? "" : contact.a_3;
        StructuredName n = new StructuredName();
        n.setFamily(name);
        card.setStructuredName(n);
        card.setFormattedName(name);
        if (contact.g != null) {
            for (d phone : contact.g) {
                Telephone tel = card.addTelephoneNumber(phone.b, PHONE_TYPES[phone.a >= 1 && phone.a <= 6 ? phone.a : 0]);
                if (phone.d) {
                    tel.getTypes().add(TelephoneType.PREF);
                }
            }
        }
        if (contact.h != null) {
            for (b_2 method : contact.h) {
                String type = method.b == 1 ? "home" : method.b == 2 ? "work" : method.b == 4 ? "cell" : "other";
                if (method.a == a_2.KIND_EMAIL) {
                    Email email = card.addEmail(method.c, EmailType.INTERNET, EmailType.get(type));
                    if (method.e) {
                        email.getTypes().add(EmailType.PREF);
                    }
                } else if (method.a == a_2.KIND_POSTAL) {
                    Address address = new Address();
                    address.setStreetAddress(method.c);
                    address.getTypes().add(AddressType.get(type));
                    if (method.e) {
                        address.getTypes().add(AddressType.PREF);
                    }
                    card.addAddress(address);
                }
            }
        }
        return Ezvcard.write(card).version(VCardVersion.V3_0).prodId(false).go();
    }
}
