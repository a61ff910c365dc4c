/*
 * Delete-link handler for a theme row. It records the theme id in savedThemeId, then sends an
 * Android delete intent for the package named by that id.
 */
package com.kakao.talk.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.Theme;

final class ThemeDeleteClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;

    ThemeDeleteClickListener(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.showMessage(2);
        Theme theme = (Theme)view.getTag();
        // Stored before the launch, because the result for request code 0 comes back to the
        // activity later.
        this.adapter.activity.savedThemeId = theme.getId();
        Intent intent = new Intent("android.intent.action.DELETE", Uri.fromParts("package", theme.getId(), (String)null));

        try {
            this.adapter.activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }

    }
}
