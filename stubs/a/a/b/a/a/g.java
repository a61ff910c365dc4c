// Stand-in for the vCard library's exception that the app calls as a.a.b.a.a.g; own code.
package a.a.b.a.a;

public class g extends Exception {
    private static final long serialVersionUID = 1L;

    public g(String message) {
        super(message);
    }
}
