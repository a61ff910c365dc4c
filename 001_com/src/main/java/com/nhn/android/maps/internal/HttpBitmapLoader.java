/*
 * Fetches an image with an HTTP GET sent through HttpExecutor and decodes the response body into a
 * Bitmap. Each failure gives null: a status other than 200, an IOException while executing or
 * reading, or a body that BitmapFactory cannot decode. The input stream is closed quietly right
 * after decoding, and the entity is consumed afterwards in the outer finally.
 */
package com.nhn.android.maps.internal;

import org.apache.commons.io.IOUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public final class HttpBitmapLoader
{
    /**
     * The response is awaited on the calling thread, and IOExceptions are caught here rather than
     * passed to the caller.
     */
    public static Bitmap loadBitmap(String imageUrl)
    {
        HttpEntity entity = null;
        Bitmap bitmap = null;
        HttpGet request = new HttpGet(imageUrl);
        try
        {
            HttpResponse response = HttpExecutor.execute(request);
            entity = response.getEntity();
            // Only exactly 200 is decoded, so other 2xx codes and redirects also skip decoding and
            // return null.
            if (response.getStatusLine().getStatusCode() == 200)
            {
                InputStream inputStream = null;
                try
                {
                    inputStream = entity.getContent();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                catch (IOException e)
                {
                    new StringBuilder("Could not load image from ").append(imageUrl).toString();
                    bitmap = null;
                }
                finally
                {
                    // Closing here frees the stream even when decoding throws, before the outer
                    // finally consumes the rest of the entity.
                    IOUtils.closeQuietly(inputStream);
                    IOUtils.closeQuietly((InputStream) null);
                }
            }
        }
        catch (IOException e)
        {
            new StringBuilder("Could not load image from ").append(imageUrl).toString();
        }
        finally
        {
            // Consumed in finally so the response body is released on every path, including decode
            // failures. The entity stays null when the response carries no body.
            if (entity != null)
            {
                try
                {
                    entity.consumeContent();
                }
                catch (IOException e)
                {
                    new StringBuilder("Could not load image from ").append(imageUrl).toString();
                }
            }
        }
        return bitmap;
    }
}
