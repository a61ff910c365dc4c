// Stand-in for the vCard library's parsed entry (one BEGIN:VCARD..END:VCARD block) that the app calls as a.a.b.a.d; own code.
package a.a.b.a;

import java.util.ArrayList;
import java.util.List;

public final class d {
    /** One property line: name, its TYPE values (upper case) and its decoded value. */
    public static final class Property {
        public final String name;
        public final List<String> types;
        public final String value;

        public Property(String name, List<String> types, String value) {
            this.name = name;
            this.types = types;
            this.value = value;
        }

        public boolean hasType(String type) {
            return types.contains(type);
        }
    }

    /** The properties in file order. */
    public final List<Property> properties = new ArrayList<Property>();

    /** The first property of that name (upper case), or null. */
    public Property first(String name) {
        for (Property p : properties) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }
}
