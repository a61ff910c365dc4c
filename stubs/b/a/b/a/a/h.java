// Stand-in for the obfuscated httpmime MultipartEntity (a multipart/form-data request body) that the app calls as b.a.b.a.a.h; hands on to org.apache.http.entity.mime.MultipartEntity.
package b.a.b.a.a;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

public class h extends MultipartEntity {
    public h(HttpMultipartMode mode) {
        super(mode);
    }

    /** Adds a part: a file (b.a.b.a.a.a.d) or a text (b.a.b.a.a.a.e). */
    public void a(String name, ContentBody body) {
        addPart(name, body);
    }
}
