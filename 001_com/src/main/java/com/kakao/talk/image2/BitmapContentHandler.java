/*
 * Downloads and decodes images for the image loader and also serves as a java.net ContentHandler.
 * downloadBitmap configures a FileDownloader from the request's flags, opens the stream, records
 * the HTTP status on the request and hands the stream to decodeBitmap. decodeBitmap either decodes
 * a rounded bitmap and saves it through ImageLoader, or stores the raw bytes in FileCache and
 * reloads them at the requested size. getContent instead decodes a URLConnection's stream
 * directly, wrapped in FullReadInputStream.
 */
package com.kakao.talk.image2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap.CompressFormat;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.http.ContentLengthOverflowException;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.net.FileDownloader;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.FileCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;

public final class BitmapContentHandler extends ContentHandler {
    public static Bitmap downloadBitmap(ImageDownloadRequest imageDownloadRequest) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        FileDownloader fileDownloader = null;
        try {
            Logger.debug("download image [%s] %s", imageDownloadRequest.key, imageDownloadRequest.url);
            // A null URL returns null without setting statusCode; the finally block still runs but
            // has nothing to close.
            if (imageDownloadRequest.url == null) {
                return null;
            }
            fileDownloader = new FileDownloader(imageDownloadRequest.url);
            fileDownloader.setExpectedLength(imageDownloadRequest.expectedLength);
            fileDownloader.setShortConnectTimeout();
            fileDownloader.setLongReadTimeout();
            fileDownloader.setCheckContentType(imageDownloadRequest.checkContentType);
            fileDownloader.setAddRequestKey(imageDownloadRequest.addRequestKey);
            // URL decoding is configured only when the secure check is not skipped, and then
            // follows NetworkConnectivityReceiver.isNeedSecured().
            if (!imageDownloadRequest.skipSecureCheck) {
                fileDownloader.setUrlNeedsDecoding(NetworkConnectivityReceiver.isNeedSecured());
            }
            if (imageDownloadRequest.addHeaders) {
                fileDownloader.putHeaders(ApiClient.getUserAgentHeaders());
                fileDownloader.putHeaders(ApiClient.getAuthHeaders());
            }
            if (imageDownloadRequest.addResolution) {
                fileDownloader.putHeader("resolution", DeviceConfig.getInstance().getScreenResolution());
            }
            inputStream = fileDownloader.openStream();
            // The status is recorded before decoding, so callers see the server's code even when
            // the stream is null and no bitmap results.
            imageDownloadRequest.statusCode = fileDownloader.getStatusCode();
            if (inputStream != null) {
                bitmap = decodeBitmap(imageDownloadRequest, inputStream);
            } else {
                Logger.warn("inStream is null %s", imageDownloadRequest.url);
            }
            Logger.debug("downloaded [%s] %s bitmap", imageDownloadRequest.key, imageDownloadRequest.url);
        } catch (Exception e) {
            // Failure codes: -1100 for a content length overflow, the downloader's own status if
            // it was created, and otherwise 503 when the failure came before the downloader
            // existed.
            if (e instanceof ContentLengthOverflowException) {
                imageDownloadRequest.statusCode = -1100;
            } else if (fileDownloader != null) {
                imageDownloadRequest.statusCode = fileDownloader.getStatusCode();
            } else {
                imageDownloadRequest.statusCode = 503;
            }
            Logger.error(e);
        } finally {
            // Close errors are only logged, so shutdown still runs and any decoded bitmap is still
            // returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger.logException(e2);
                }
            }
            if (fileDownloader != null) {
                fileDownloader.shutdown();
            }
        }
        return bitmap;
    }

    private static Bitmap decodeBitmap(ImageDownloadRequest imageDownloadRequest, InputStream inputStream) {
        // A non-positive radius falls back to 12.0: radius 0 decodes with 12.0, while radius 5
        // decodes with 5.
        float f = imageDownloadRequest.radius > 0 ? imageDownloadRequest.radius : 12.0f;
        if (imageDownloadRequest.storeDecoded) {
            Bitmap decodeRoundedStream = BitmapUtils.decodeRoundedStream(inputStream, f);
            // Density is applied only to a non-null bitmap and only when the request asks for it.
            if (decodeRoundedStream != null && imageDownloadRequest.applyDensity) {
                decodeRoundedStream.setDensity(DisplayUtil.getReferenceDpi());
            }
            // A cache save failure is logged, and the decoded bitmap is returned either way.
            try {
                ImageLoader.getInstance().saveBitmap(imageDownloadRequest.url, imageDownloadRequest.key, decodeRoundedStream, CompressFormat.PNG);
                return decodeRoundedStream;
            } catch (CacheException e) {
                Logger.logException(e);
                return decodeRoundedStream;
            }
        } else {
            try {
                // The raw stream goes to the file cache first; load then reads it back by URL and
                // key at the requested width, height and density, so after a failed store the
                // result depends on what the cache holds.
                FileCache.storeStream(imageDownloadRequest.url, imageDownloadRequest.key, inputStream);
            } catch (CacheException e2) {
                Logger.logException(e2);
            }
            return ImageLoader.getInstance().load(imageDownloadRequest.url, imageDownloadRequest.key, false, imageDownloadRequest.width, imageDownloadRequest.height, imageDownloadRequest.applyDensity);
        }
    }

    private static Bitmap decodeConnection(URLConnection uRLConnection) throws IOException {
        InputStream inputStream = uRLConnection.getInputStream();
        try {
            // Wrapped so that decodeStream's reads and skips get full counts, even when the
            // connection's stream returns short reads.
            inputStream = new FullReadInputStream(inputStream);
            Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
            // A failed decode becomes an IOException, so getContent throws rather than returning
            // null.
            if (decodeStream == null) {
                throw new IOException("Image could not be decoded");
            }
            return decodeStream;
        } finally {
            // Closing the wrapper also closes the connection's stream beneath it.
            inputStream.close();
        }
    }

    @Override
    public final Object getContent(URLConnection uRLConnection) throws IOException {
        return decodeConnection(uRLConnection);
    }
}
