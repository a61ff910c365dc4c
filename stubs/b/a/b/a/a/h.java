// Stand-in for the obfuscated httpmime MultipartEntity that the app calls as b.a.b.a.a.h: a multipart/form-data request body; own code on httpcore's AbstractHttpEntity.
package b.a.b.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

import b.a.b.a.a.a.d;

public class h extends AbstractHttpEntity {
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final byte[] CRLF = {'\r', '\n'};

    private final e mode;
    private final String boundary;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> bodies = new ArrayList<Object>();

    public h(e mode) {
        this.mode = mode == null ? e.STRICT : mode;
        this.boundary = UUID.randomUUID().toString().replace("-", "");
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    /** Adds a file part. */
    public void a(String name, d body) {
        names.add(name);
        bodies.add(body);
    }

    /** Adds a text part. */
    public void a(String name, b.a.b.a.a.a.e body) {
        names.add(name);
        bodies.add(body);
    }

    private byte[] head(int index) {
        Object body = bodies.get(index);
        StringBuilder head = new StringBuilder();
        head.append("--").append(boundary).append("\r\n");
        head.append("Content-Disposition: form-data; name=\"").append(names.get(index)).append('"');
        String contentType;
        if (body instanceof d) {
            head.append("; filename=\"").append(((d) body).getFilename()).append('"');
            contentType = ((d) body).getMimeType();
        } else {
            b.a.b.a.a.a.e text = (b.a.b.a.a.a.e) body;
            contentType = text.getMimeType() + "; charset=" + text.getCharset().name();
        }
        head.append("\r\n");
        head.append("Content-Type: ").append(contentType).append("\r\n");
        if (mode == e.STRICT) {
            head.append("Content-Transfer-Encoding: ").append(body instanceof d ? "binary" : "8bit").append("\r\n");
        }
        head.append("\r\n");
        Charset charset = mode == e.STRICT ? ASCII : Charset.forName("UTF-8");
        return head.toString().getBytes(charset);
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes(ASCII);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        for (int i = 0; i < bodies.size(); i++) {
            out.write(head(i));
            Object body = bodies.get(i);
            if (body instanceof d) {
                ((d) body).a(out);
            } else {
                ((b.a.b.a.a.a.e) body).writeTo(out);
            }
            out.write(CRLF);
        }
        out.write(tail());
        out.flush();
    }

    @Override
    public long getContentLength() {
        long length = 0;
        for (int i = 0; i < bodies.size(); i++) {
            Object body = bodies.get(i);
            long bodyLength = body instanceof d ? ((d) body).getContentLength() : ((b.a.b.a.a.a.e) body).getContentLength();
            if (bodyLength < 0) {
                return -1;
            }
            length += head(i).length + bodyLength + CRLF.length;
        }
        return length + tail().length;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    /** The whole body in memory. */
    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        writeTo(buffer);
        return new java.io.ByteArrayInputStream(buffer.toByteArray());
    }
}
