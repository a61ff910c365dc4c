// Stand-in for the obfuscated BSON library's BasicBSONCallback that the app calls as b.b.j; hands on to org.bson.BasicBSONCallback.
package b.b;

public class j extends org.bson.BasicBSONCallback implements e {
    @Override
    public Object e() {
        return get();
    }
}
