// Stand-in for the obfuscated httpmime FileBody (a file part of a multipart body) that the app calls as b.a.b.a.a.a.d; hands on to org.apache.http.entity.mime.content.FileBody.
package b.a.b.a.a.a;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class d extends FileBody {
    public d(File file, String mimeType) {
        super(file, mimeType);
    }

    /** The file. */
    public File g() {
        return getFile();
    }

    /** Writes the file's bytes to the stream; subclasses (UploadTask) override it to report progress. */
    public void a(OutputStream out) throws IOException {
        super.writeTo(out);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        a(out);
    }
}
