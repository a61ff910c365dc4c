/*
 * Holds a JSONObject that names a response file under "resFile" and decides in readResult which
 * JSON to return. It first reads only the status field from the file with a JsonReader. If that
 * status is absent, fails with a ReadableException or differs from the success code, the whole
 * file is parsed and returned. Otherwise the pointer object itself is returned. The status it
 * finds is kept in resultCode.
 */
package com.kakao.skeleton.json;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ResultCode;
import com.kakao.talk.url.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;
import org.apache.commons.io.IOUtils;

public final class ResultFile
{
    private JSONObject json;
    /**
     * Null until readResult runs, and also null when the status could not be read.
     */
    private Integer resultCode;
    
    public ResultFile(final JSONObject dataJsonObject) {
        this.resultCode = null;
        this.json = dataJsonObject;
    }
    
    private static Integer readResultCode(final String filePath) throws IOException {
        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(new FileInputStream(new File(filePath))));
            return reader.readInteger(Constants.STATUS_KEY);
        }
        catch (Exception e) {
            // the reader reports ReadableException without declaring it
            if (!(e instanceof ReadableException)) {
                // Only a ReadableException counts as a missing status; I/O and other errors
                // propagate to readResult.
                throw e;
            }
            Logger.logWarning(e);
            return null;
        }
        finally {
            if (reader != null) {
                // Runs on every path, including the return and a rethrow.
                reader.close();
            }
        }
    }
    
    public final ReadableObject readResult() {
        try {
            JSONObject jsonResult = this.json;
            // Throws ValueNotFoundException when the object has no "resFile" string.
            final String filePath = ReadableFactory.fromObject(this.json).getString("resFile");
            final Integer resCode = readResultCode(filePath);
            this.resultCode = resCode;
            // For example, a file whose status equals the success code yields the small pointer
            // object, while any other status, or none, makes the file's full JSON the result.
            if (this.resultCode == null || this.resultCode.intValue() != ResultCode.Success.getCode()) {
                jsonResult = new JSONObject(IOUtils.toString(new FileInputStream(new File(filePath))));
            }
            return ReadableFactory.fromObject(jsonResult);
        }
        catch (Throwable e) {
            // Checked exceptions such as IOException and JSONException leave unchanged but
            // undeclared.
            throw sneakyThrow(e);
        }
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
