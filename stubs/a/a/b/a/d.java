// Stand-in for the vCard library's parsed entry (one BEGIN:VCARD..END:VCARD block) that the app calls as a.a.b.a.d; wraps ez-vcard's ezvcard.VCard.
package a.a.b.a;

import ezvcard.VCard;

public final class d {
    public final VCard card;

    public d(VCard card) {
        this.card = card;
    }
}
