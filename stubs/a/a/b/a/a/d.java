// Stand-in for the vCard library's phone entry of a contact that the app calls as a.a.b.a.a.d; own code.
package a.a.b.a.a;

public final class d {
    /** Phone type as in ContactsContract.CommonDataKinds.Phone (1 home, 2 mobile, 3 work, 7 other ...). */
    public int a;
    /** The number. */
    public String b;
    /** Custom label, or null. */
    public String c;
    /** Whether it is the primary number. */
    public boolean d;
}
