/*
 * Receives the messages of one upload request and relays them to the caller's handler.
 * processMessage turns the server result into an uploaded path and id, checks them with
 * FileUploader's rules, then runs the completion callback. handleOther records and forwards
 * progress. dismissProgress removes the request's handler, completion handler and progress entries
 * from the uploader, keyed by the request's chat log.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.os.Message;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;

import org.json.JSONObject;

final class UploadHandler extends BaseMessageHandler {
    final FileUploader uploader;
    final BaseMessageHandler targetHandler;
    final UploadRequest fileData;
    final Runnable completion;

    UploadHandler(FileUploader uploader, BaseMessageHandler targetHandler, UploadRequest fileData, Runnable completion) {
        this.uploader = uploader;
        this.targetHandler = targetHandler;
        this.fileData = fileData;
        this.completion = completion;
    }

    /**
     * A JSONObject is parsed by file type, and a String is the path itself. Any other object is
     * forwarded to the target handler as what=2, and handling ends there. A blank or invalid path
     * sends an error and returns false; on success, the trimmed path and the id are stored and
     * completion, which must not be null, runs.
     */
    @Override
    public final boolean processMessage(Message msg) {
        String uploadedPath = null;
        FileType type = fileData.getAttachment();
        long uploadedId;

        if (msg.obj instanceof JSONObject) {
            // Types other than image, video and audio set no path, so the blank check below
            // reports an error.
            if (type != FileType.Video && type != FileType.Image) {
                if (type == FileType.Audio) {
                    ReadableArray items = ReadableFactory.fromObject(msg.obj).getArray(Constants.ITEMS);
                    // For example, items a.m4a with id 5 and a.3gp with id 7 give chat id 5, path
                    // "a.m4a" and log id 7, while the uploaded id stays 0. A later .m4a overwrites
                    // an earlier one.
                    for (int i = 0; i < items.size(); i++) {
                        ReadableObject item = items.getObject(i);
                        String name = item.getString(Constants.NAME);
                        long id = item.getLong(Constants.ID);
                        // the .m4a item supplies the uploaded path
                        if (name.endsWith(".m4a")) {
                            fileData.setChatId(id);
                            uploadedPath = name;
                        } else if (name.endsWith(".3gp")) {
                            fileData.setLogId(id);
                        }
                    }
                }
                uploadedId = 0L;
            } else {
                ReadableObject value = ReadableFactory.fromObject(msg.obj);
                // Only the first item is read; without ITEMS, the top-level NAME is used and the
                // id is 0.
                if (value.has(Constants.ITEMS)) {
                    ReadableArray map = value.getArray(Constants.ITEMS);
                    ReadableObject item = map.getObject(0);
                    uploadedPath = item.getString(Constants.NAME);
                    uploadedId = item.getLong(Constants.ID);
                } else {
                    uploadedPath = value.getString(Constants.NAME);
                    uploadedId = 0L;
                }
            }
        } else if (msg.obj instanceof String) {
            uploadedPath = (String)msg.obj;
            uploadedId = 0L;
        } else {
            if (targetHandler != null) {
                targetHandler.sendMessage(Message.obtain(targetHandler, 2, msg.obj));
            }
            return true;
        }

        if (StringUtils.isBlank(uploadedPath)) {
            FileUploader.sendError(this.targetHandler, String.format("uploaded(%s) path is empty", fileData.getFile().getAbsolutePath()));
            return false;
        }

        // This check runs before trimming, and the pattern admits no whitespace, so a path with
        // surrounding spaces is rejected here.
        if (!FileUploader.validatePath(uploadedPath)) {
            FileUploader.sendError(this.targetHandler, String.format("uploaded path(%s) is wrong", uploadedPath));
            return false;
        }

        fileData.setUploadedFilePath(uploadedPath.trim());
        fileData.setUploadedId(uploadedId);
        completion.run();
        return true;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        super.dismissProgress(msg);
        uploader.removeHandler(fileData.getChatLog());
        uploader.removeCompletionHandler(fileData.getChatLog());
        uploader.removeProgress(fileData.getChatLog());
    }

    @Override
    public final boolean showErrorMessage(Message msg) {
        if (targetHandler != null) {
            targetHandler.showErrorMessage(msg);
        }

        return super.showErrorMessage(msg);
    }

    /**
     * msg.obj must be a Double or null. The value is truncated, so 42.9 becomes 42, and null
     * records 0. The raw obj goes to the registered handler as what=0 and to the target handler as
     * what=3.
     */
    @Override
    public final boolean handleOther(Message msg) {
        Handler handler = uploader.getHandler(fileData.getChatLog());
        int progress = 0;

        if (msg.obj != null) {
            progress = ((Double)msg.obj).intValue();
        }

        uploader.progressByKey.put(fileData.getChatLog(), progress);
        if (handler != null) {
            Message message = Message.obtain(handler);
            message.obj = msg.obj;
            handler.sendMessage(message);
        }

        if (targetHandler != null) {
            targetHandler.sendMessage(Message.obtain(targetHandler, 3, msg.obj));
        }
        return super.handleOther(msg);
    }

    @Override
    public final boolean handleStart(Message msg) {
        if (targetHandler != null) {
            targetHandler.handleStart(msg);
        }

        return super.handleStart(msg);
    }
}
