/*
 * Mutable holder describing one file to upload: a name, pixel width and height, the local file or
 * a content Uri, its size, and the path returned once it is uploaded. Each field is set and read
 * on its own, and none is checked or derived from another.
 */
package com.kakao.skeleton.http;

import android.net.Uri;

import java.io.File;

public class UploadRequest {
    private String name;
    private int width;
    private int height;
    private File file;
    private long fileSize;
    private Uri uri;
    private String uploadedFilePath;

    /**
     * True once a file is set; the task's constructor passes getFile straight to FileBody.
     */
    public final boolean hasFile() {
        return file != null;
    }

    /**
     * A non-null path means the server has already accepted this file.
     */
    public boolean hasUploadedFilePath() {
        return uploadedFilePath != null;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final void setUploadedFilePath(String uploadedFilePath) {
        this.uploadedFilePath = uploadedFilePath;
    }

    public final File getFile() {
        return this.file;
    }

    public final String getUploadedFilePath() {
        return this.uploadedFilePath;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public String toString() {
        // The text leaves out fileSize and uri.
        return String.format("file => %s, uploadedFilePath => %s, name => %s, width => %s, height => %s",
                this.file,  this.uploadedFilePath, this.name, this.width, this.height);
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final void setFileSize(long fileSize) {
        // Stored as given, not read from the file, so it can differ from file.length().
        this.fileSize = fileSize;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
    }
}
