// Stand-in for the vCard library's data builder (collects the parsed entries) that the app calls as a.a.b.a.c; own code.
package a.a.b.a;

import java.util.ArrayList;
import java.util.List;

public final class c {
    /** The entries the parser found, in file order. */
    public final List<d> b = new ArrayList<d>();
}
