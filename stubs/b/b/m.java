// Stand-in for the obfuscated BSON library's BasicBSONObject that the app calls as b.b.m; hands on to org.bson.BasicBSONObject.
package b.b;

public class m extends org.bson.BasicBSONObject implements i {
    private static final long serialVersionUID = 1L;

    @Override
    public Object a(String key, Object value) {
        return put(key, value);
    }
}
