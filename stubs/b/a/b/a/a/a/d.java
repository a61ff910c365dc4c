// Stand-in for the obfuscated httpmime FileBody (a file part of a multipart body) that the app calls as b.a.b.a.a.a.d; own code.
package b.a.b.a.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class d {
    private final File file;
    private final String mimeType;

    public d(File file, String mimeType) {
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
        this.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
    }

    public d(File file) {
        this(file, null);
    }

    /** The file. */
    public File g() {
        return file;
    }

    /** Writes the file's bytes to the stream. */
    public void a(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            in.close();
        }
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFilename() {
        return file.getName();
    }

    public long getContentLength() {
        return file.length();
    }
}
