// Stand-in for the obfuscated BSON library's BasicBSONObject (an ordered map document) that the app calls as b.b.m; own code.
package b.b;

import java.util.LinkedHashMap;

public class m extends LinkedHashMap<String, Object> implements i {
    private static final long serialVersionUID = 1L;

    @Override
    public Object a(String key, Object value) {
        return put(key, value);
    }
}
