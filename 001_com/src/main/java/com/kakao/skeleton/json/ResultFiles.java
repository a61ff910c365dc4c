/*
 * Copies a response body from a Reader into a cache file and returns a ResultFile. The
 * ResultFile's pointer object carries status 0 and the file's absolute path under "resFile". A
 * contentLength over 1048576 leads to a file named "temp" plus the current millisecond time in the
 * ApplicationHelper cache directory. Otherwise File.createTempFile makes a uniquely named file in
 * the GlobalApplication cache directory.
 */
package com.kakao.skeleton.json;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Reader;

import org.json.JSONObject;
import org.apache.commons.io.IOUtils;

public final class ResultFiles
{
    private ResultFiles() {
    }
    
    public static ResultFile writeToTempFile(final Reader dataReader, final long contentLength) {
        try {
            File temp = null;
            if (contentLength > 1048576L) {
                temp = new File(String.format("%s%s%s", new Object[] { ApplicationHelper.getInstance().getCacheDir(), File.separator, "temp" + System.currentTimeMillis() }));
            }
            else {
                temp = File.createTempFile("temp", null, GlobalApplication.getInstance().getCacheDir());
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(temp);
                // IOUtils.copy from a Reader to a stream encodes the characters with the platform
                // default charset.
                IOUtils.copy(dataReader, outputStream);
                // Status 0 is only a placeholder in memory; ResultFile.readResult reads the real
                // status from the file.
                return new ResultFile(new JSONObject().put(Constants.STATUS_KEY, 0).put("resFile", temp.getAbsolutePath()));
            }
            finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (Exception e) {
                        // a failed close is ignored
                    }
                }
            }
        }
        catch (Throwable e) {
            // Any failure, checked or not, is rethrown unchanged without a throws clause.
            throw sneakyThrow(e);
        }
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
