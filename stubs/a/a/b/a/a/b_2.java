// Stand-in for the vCard library's e-mail or postal entry of a contact that the app calls as a.a.b.a.a.b_2; own code.
package a.a.b.a.a;

public final class b_2 {
    /** Kind: 1 e-mail, 2 postal address. */
    public int a;
    /** Type as in ContactsContract (1 home, 2 work, 3 other, 4 mobile e-mail). */
    public int b;
    /** The address. */
    public String c;
    /** Custom label, or null. */
    public String d;
    /** Whether it is the primary entry. */
    public boolean e;
}
