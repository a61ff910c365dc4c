// Stand-in for the vCard library's parser (vCard 2.1 and 3.0 text to entries) that the app calls as a.a.b.a.a.i; hands on to ez-vcard's ezvcard.io.text.VCardReader.
package a.a.b.a.a;

import java.io.IOException;
import java.nio.charset.Charset;

import a.a.b.a.c;
import a.a.b.a.d;
import ezvcard.VCard;
import ezvcard.io.text.VCardReader;

public final class i {
    /**
     * Parses every BEGIN:VCARD..END:VCARD block of the text into builder.b. charset is used for
     * quoted-printable values that name none. Returns whether an entry was found.
     */
    public boolean a(String text, String charset, c builder) throws g, IOException {
        if (text == null) {
            throw new g("no vCard text");
        }
        VCardReader reader = new VCardReader(text);
        try {
            reader.setDefaultQuotedPrintableCharset(Charset.forName(charset));
            for (VCard card : reader.readAll()) {
                builder.b.add(new d(card));
            }
        } finally {
            reader.close();
        }
        return !builder.b.isEmpty();
    }
}
