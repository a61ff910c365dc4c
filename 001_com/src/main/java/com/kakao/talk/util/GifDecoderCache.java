package com.kakao.talk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decoded GIF emoticons by server path, so a repeated emoticon is not decoded again, and the
 * frames shown while one loads (default) or after it failed (fallback). Only the most recently used
 * decoders are kept.
 */
public final class GifDecoderCache {
    private static final int MAX_DECODERS = 16;
    private static final GifDecoderCache instance = new GifDecoderCache();
    private static final Map<String, GifDecoder> decoders = new LinkedHashMap<String, GifDecoder>(MAX_DECODERS, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, GifDecoder> eldest) {
            return size() > MAX_DECODERS;
        }
    };
    private Bitmap defaultFrame;
    private Bitmap fallbackFrame;

    private GifDecoderCache() {
    }

    public static GifDecoderCache getInstance() {
        return instance;
    }

    public static GifDecoder get(String serverPath) {
        synchronized (decoders) {
            return decoders.get(serverPath);
        }
    }

    public static void put(String serverPath, GifDecoder decoder) {
        if (serverPath == null || decoder == null) {
            return;
        }
        synchronized (decoders) {
            decoders.put(serverPath, decoder);
        }
    }

    /** The frame shown while an emoticon loads. */
    public final synchronized Bitmap getDefaultFrame() {
        if (this.defaultFrame == null) {
            this.defaultFrame = BitmapFactory.decodeResource(GlobalApplication.getInstance().getResources(), R.drawable.chat_gif_thumnail);
        }
        return this.defaultFrame;
    }

    /** The frame shown when an emoticon could not be decoded. */
    public final synchronized Bitmap getFallbackFrame() {
        if (this.fallbackFrame == null) {
            this.fallbackFrame = BitmapFactory.decodeResource(GlobalApplication.getInstance().getResources(), R.drawable.emoticon_alert_btn);
        }
        return this.fallbackFrame;
    }
}
