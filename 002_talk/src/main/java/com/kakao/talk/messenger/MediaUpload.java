/*
 * Holds one attachment. The constructor derives the file kind from the message type and uri, then
 * resolves a local file for it. uploadedFilePath is set later, once an upload returns a path.
 */
package com.kakao.talk.messenger;

import android.net.Uri;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.MediaPathResolver;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.plusfriend.FileType;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A file attached to a message: the local file, its kind and, once uploaded, the path the server
 * gave it. Images also carry their size.
 */
public final class MediaUpload {
    public File file;
    public String uploadedFilePath;
    public FileType contentType;
    public String name;
    /**
     * The constructor never sets width and height, so they stay 0 until assigned.
     */
    public int width;
    public int height;

    public MediaUpload(Uri uri, MessageType type) {
        this.contentType = MessageType.toFileType(type, uri);
        // file and name stay null when uri is null or no kind is derived. They also stay null when
        // the path resolves to null or the file is not found.
        if (uri == null || contentType == null) {
            return;
        }
        try {
            String path = MediaPathResolver.getPathForMediaType(uri, contentType);
            if (path != null) {
                this.file = new File(path);
                this.name = this.file.getName();
            }
        } catch (FileNotFoundException e) {
            Logger.errorStack(e);
        }
    }

    public final boolean hasContentType() {
        return contentType != null;
    }

    public final boolean hasUploadedFilePath() {
        // An empty path counts as not uploaded, the same as null.
        return uploadedFilePath != null && uploadedFilePath.length() > 0;
    }

    @Override
    public final String toString() {
        return String.format("{file: %s, uploadedFilePath: %s, contentType: %s, name: %s, %sx%s}", file, uploadedFilePath, contentType, name, width, height);
    }
}
