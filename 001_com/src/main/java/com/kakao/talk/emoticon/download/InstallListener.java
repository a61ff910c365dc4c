/*
 * Callbacks ItemInstaller reports to: progress for each URL, completion with the item's category,
 * and failure.
 */
package com.kakao.talk.emoticon.download;

import com.kakao.talk.db.model.ItemCategory;

import java.io.File;

public interface InstallListener {
    void onProgress(int current, int total, File file);

    void onComplete(ItemCategory itemCategory);

    void onError();
}
