// Stand-in for the obfuscated httpmime StringBody (a text part of a multipart body) that the app calls as b.a.b.a.a.a.e; hands on to org.apache.http.entity.mime.content.StringBody.
package b.a.b.a.a.a;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;

public class e extends StringBody {
    public e(String text, String mimeType, Charset charset) throws UnsupportedEncodingException {
        super(text, mimeType, charset);
    }
}
