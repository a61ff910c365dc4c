/*
 * Sends media uploads through RequestSender, wrapping the caller's ResponseHandler in an
 * UploadResultHandler that also carries the upload and a completion Runnable. The singleton also
 * keeps three maps keyed by a long id: result handlers, error handlers and attempt counts. Other
 * code fills and reads them through the accessors. Ids are boxed to Long on every put, get and
 * remove, so the keys match.
 */
package com.kakao.talk.messenger;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.image.ResponseHandler;
import com.kakao.talk.loco.RequestBuilder;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.plusfriend.FileType;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader implements Finishable {
   private static volatile ImageLoader instance;
   private Map handlersById = new HashMap();
   private Map errorHandlers = new HashMap();
   /**
    * Package-visible; in this class, entries are only read and removed.
    */
   Map attemptCounts = new HashMap();

   private ImageLoader() {
   }

   public static ImageLoader getInstance() {
      if (instance == null) {
         synchronized(ImageLoader.class) {
            if (instance == null) {
               instance = new ImageLoader();
               GlobalApplication.getInstance().addFinishable(instance);
            }
         }
      }

      return instance;
   }

   static void reportError(Handler handler, String message) {
      sendError(handler, message);
   }

   /**
    * Copies attachment metadata only when both content type and uploaded path are present. The
    * name is copied only if it is non-null, and the size only when both sides are positive, e.g.
    * 640 by 0 sends no size at all.
    */
   public static void applyRequest(MediaUpload upload, RequestBuilder builder) {
      if (upload.hasContentType() && upload.hasUploadedFilePath()) {
         builder.setAttType(upload.contentType.toString()).setAttPath(upload.uploadedFilePath);
         if (upload.name != null) {
            builder.setAttName(upload.name);
         }

         if (upload.width > 0 && upload.height > 0) {
            builder.setAttWidth(upload.width).setAttHeight(upload.height);
         }
      }

   }

   /**
    * Sends the text wrapped in a FileNotFoundException as the obj of a message with what 1.
    */
   private static void sendError(Handler handler, String message) {
      handler.sendMessage(Message.obtain(handler, 1, new FileNotFoundException(message)));
   }

   private Handler createHandler(ResponseHandler responseHandler, MediaUpload upload, Runnable callback) {
      return new UploadResultHandler(this, responseHandler, upload, callback);
   }

   public final Handler getHandler(long id) {
      return (Handler)this.handlersById.get(id);
   }

   public final void putHandler(long id, Handler handler) {
      this.handlersById.put(id, handler);
   }

   /**
    * Unlike loadImage, sends only the file, with no measuring and no content type.
    */
   public final void load(ResponseHandler responseHandler, MediaUpload upload, Runnable callback) {
      Handler handler = this.createHandler(responseHandler, upload, callback);
      RequestSender.getInstance();
      RequestSender.sendImageFile(handler, upload.file);
   }

   public final void loadImage(ResponseHandler responseHandler, MediaUpload upload, Runnable callback) {
      // For images, decodes only the bounds, so no pixel data is allocated; other types keep the
      // width and height they already had.
      if (upload.contentType == FileType.Image) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(upload.file.getAbsolutePath(), options);
         upload.width = options.outWidth;
         upload.height = options.outHeight;
         // A zero width or height stops here: the error goes to responseHandler, no request is
         // sent, and this method never hands the callback on.
         if (upload.width == 0 || upload.height == 0) {
            sendError(responseHandler, String.format("Image width(%s) or height(%s) is invalid", upload.width, upload.height));
            return;
         }
      }

      Handler handler = this.createHandler(responseHandler, upload, callback);
      RequestSender.getInstance();
      RequestSender.sendMediaMessage(handler, upload, upload.contentType);
   }

   public final void removeHandler(long id) {
      this.handlersById.remove(Long.valueOf(id));
   }

   public final void putErrorHandler(long id, Handler handler) {
      this.errorHandlers.put(id, handler);
   }

   public final Handler getErrorHandler(long id) {
      return (Handler)this.errorHandlers.get(id);
   }

   public final void removeErrorHandler(long id) {
      this.errorHandlers.remove(Long.valueOf(id));
   }

   public final boolean containsAttempt(long id) {
      return this.attemptCounts.containsKey(id);
   }

   /**
    * An id with no entry gives 0.
    */
   public final int getAttemptCount(long id) {
      Integer count = (Integer)this.attemptCounts.get(id);
      return count == null ? 0 : count;
   }

   public final void removeAttempt(long id) {
      this.attemptCounts.remove(Long.valueOf(id));
   }

   @Override
   public final void onFinished() {
      // Clears only the static reference; the maps stay with the old instance.
      instance = null;
   }
}
