// Stand-in for the obfuscated BSON library's BasicBSONCallback (keeps the decoded document as a map) that the app calls as b.b.j; own code.
package b.b;

public class j implements e {
    private Object document;

    @Override
    public void set(Object document) {
        this.document = document;
    }

    @Override
    public Object e() {
        return document;
    }
}
