// Stand-in for the obfuscated httpmime StringBody (a text part of a multipart body) that the app calls as b.a.b.a.a.a.e; own code.
package b.a.b.a.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class e {
    private final byte[] content;
    private final String mimeType;
    private final Charset charset;

    public e(String text, String mimeType, Charset charset) {
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        this.charset = charset == null ? Charset.forName("US-ASCII") : charset;
        this.mimeType = mimeType == null ? "text/plain" : mimeType;
        this.content = text.getBytes(this.charset);
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }

    public String getMimeType() {
        return mimeType;
    }

    public Charset getCharset() {
        return charset;
    }

    public long getContentLength() {
        return content.length;
    }
}
