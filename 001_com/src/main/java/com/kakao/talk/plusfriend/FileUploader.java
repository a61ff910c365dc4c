/*
 * A process-wide singleton that starts file uploads and tracks them per ChatSendingLog key. Each
 * upload entry point builds an UploadHandler through createHandler, which first checks image
 * dimensions, and then passes it to ApiClient. The UploadHandler records progress in
 * progressByKey, forwards it to the handler registered with putHandler, and removes all three
 * per-key entries when its progress is dismissed. buildMessageData separately fills a packet body
 * from an upload request's chat log.
 */
package com.kakao.talk.plusfriend;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.EmoticonResourceCache;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.loco.PacketBuilder;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.NotificationHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader implements Action {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance;
     * run() clears it when the application disposes the uploader.
     */
    private static volatile FileUploader instance;
    /**
     * Whole-number progress per chat log, written directly by UploadHandler.handleOther.
     */
    Map<ChatSendingLog, Integer> progressByKey = new HashMap<>();
    private Map<ChatSendingLog, Handler> handlersByKey = new HashMap<>();
    private Map<ChatSendingLog, Handler> completionHandlers = new HashMap<>();

    private FileUploader() {
    }

    /**
     * Sends what=1 with a FileNotFoundException that carries the message; with a null handler the
     * error is dropped.
     */
    static void sendError(Handler handler, String message) {
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain(handler, 1, new FileNotFoundException(message));
        handler.sendMessage(msg);
    }

    /**
     * The whole path must consist of ASCII letters, digits, colon, slash, dot and hyphen. Spaces,
     * underscores or query characters make it fail; for example, "a/b_c.jpg" is rejected.
     */
    static boolean validatePath(String path) {
        return Pattern.compile("^[0-9a-zA-Z:/.-]+$").matcher(path).matches();
    }

    /**
     * JSON messages merge their JSON into the chat log attachment and always save the log, even
     * when toJson returns null. Other logs, except animated emoticons, send their existing
     * attachment only when it is non-empty. Animated emoticons get a body built from the cached
     * emoticon resource. JSON errors are logged rather than thrown.
     */
    public static void buildMessageData(UploadRequest fileData, PacketBuilder builder) {
        try {
            if (fileData.isJsonMessage()) {
                JSONObject jsonBody = fileData.toJson();
                if (jsonBody != null) {
                    fileData.getChatLog().mergeAttachment(jsonBody);
                    builder.setBody(jsonBody);
                }
                fileData.getChatLog().update();
                return;
            }

            if (fileData.getChatLog().getType() != MessageType.AnimatedEmoticon) {
                JSONObject attachment = fileData.getChatLog().getAttachment();
                if (attachment != null && attachment.length() > 0) {
                    builder.setBody(attachment);
                }
                return;
            }

            // A resource of another class is logged as a ClassCastException, and no body is set.
            Object resource = EmoticonResourceCache.getInstance().createResource(ItemCategory.EMOTICON, fileData.getChatLog().getAttachmentString());
            try {
                EmoticonItemResource uploadRes = (EmoticonItemResource) resource;
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(Constants.TYPE, FileType.AnimatedEmoticon.getMimeType())
                        .put(Constants.NAME, uploadRes.getName())
                        .put(Constants.TEXT, uploadRes.getEmoticonTextByLocale())
                        .put(Constants.WIDTH, uploadRes.getWidth())
                        .put(Constants.HEIGHT, uploadRes.getHeight());
                if (!StringUtils.isBlank(uploadRes.getSound())){
                    jsonBody.put(Constants.SOUND, uploadRes.getSound());
                }
                builder.setBody(jsonBody);
            } catch (ClassCastException e) {
                Logger.error(e);
            }

        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    /**
     * Registering the new instance as disposable lets the application call run(); after that, the
     * next call builds a fresh uploader with empty maps.
     */
    public static FileUploader getInstance() {
        if (instance == null) {
            synchronized (FileUploader.class) {
                if (instance == null) {
                    instance = new FileUploader();
                    GlobalApplication.getInstance2().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public final void run() {
        instance = null;
    }

    public final Handler getHandler(ChatSendingLog key) {
        return handlersByKey.get(key);
    }

    public final void putHandler(ChatSendingLog key, Handler handler) {
        Logger.debug("put %s, %s", key.toString(), handler.hashCode());
        handlersByKey.put(key, handler);
    }

    public final void removeHandler(ChatSendingLog key) {
        handlersByKey.remove(key);
    }

    public final void putCompletionHandler(ChatSendingLog key, Handler handler) {
        completionHandlers.put(key, handler);
    }

    /**
     * An image's size is read with inJustDecodeBounds, which fills outWidth and outHeight without
     * decoding pixels, and is stored on the request. A zero width or height returns null after an
     * error is sent; every other case returns a new UploadHandler.
     */
    private Handler createHandler(BaseMessageHandler handler, final UploadRequest fileData, Runnable completion) {

        if (fileData.getAttachment() == FileType.Image) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileData.getFile().getAbsolutePath(), option);
            fileData.setWidth(option.outWidth);
            fileData.setHeight(option.outHeight);
            // A zero size sends an error to the handler and no UploadHandler is built, so the
            // upload does not start.
            if (fileData.getWidth() == 0 || fileData.getHeight() == 0) {
                sendError(handler, String.format("Image(%s) width(%s) or height(%s) is invalid data(%s)", fileData.getFile(), fileData.getWidth(), fileData.getHeight(), fileData));
                return null;
            }
        } else if (fileData.getAttachment() == FileType.Video && fileData.getFile().length() > 22020096L) {
            // videos above 21 MB only trigger a warning; the upload still goes ahead
            NotificationHelper.showAlert(R.string.error_message_for_too_big_video);
        }

        return new UploadHandler(this, handler, fileData, completion);
    }

    /**
     * uploadFileData, upload and scheduleUpload share createHandler and differ only in the
     * ApiClient call; this one also passes the attachment type.
     */
    public final void uploadFileData(BaseMessageHandler handler, UploadRequest fileData, Runnable completion) {
        Logger.debug("fileData %s", fileData);
        Handler uploadHandler = createHandler(handler, fileData, completion);
        if (uploadHandler == null) {
            return;
        }
        ApiClient.uploadData(uploadHandler, fileData, fileData.getAttachment());
    }

    public final void removeCompletionHandler(ChatSendingLog key) {
        completionHandlers.remove(key);
    }

    public final void upload(BaseMessageHandler handler, UploadRequest fileData, Runnable completion) {
        Handler uploadHandler = createHandler(handler, fileData, completion);
        if (uploadHandler != null) {
            ApiClient.upload(uploadHandler, fileData.getFile());
        }
    }

    /**
     * startFrom is passed to ApiClient.uploadDelayed unchanged.
     */
    public final void scheduleUpload(BaseMessageHandler handler, long startFrom, UploadRequest fileData, Runnable completion) {
        Handler uploadHandler = createHandler(handler, fileData, completion);
        if (uploadHandler != null) {
            ApiClient.uploadDelayed(uploadHandler, startFrom, fileData.getFile());
        }
    }

    public final boolean hasProgress(ChatSendingLog key) {
        return progressByKey.containsKey(key);
    }

    /**
     * Returns 0 both when there is no entry and when progress is zero; hasProgress tells the two
     * apart.
     */
    public final int getProgress(ChatSendingLog key) {
        Integer ret = progressByKey.get(key);
        return (ret == null) ? 0 : ret.intValue();
    }

    public final void removeProgress(ChatSendingLog key) {
        progressByKey.remove(key);
    }

    /**
     * Sends what=0 with the key as obj, or nothing when no completion handler is registered. The
     * handler stays in the map; UploadHandler.dismissProgress removes it.
     */
    public final void notifyCompleted(ChatSendingLog key) {
        Handler completionHandler = completionHandlers.get(key);
        if (completionHandler != null) {
            Message message = Message.obtain(completionHandler, 0, key);
            completionHandler.sendMessage(message);
        }
    }
}
