/*
 * Handles the choice from the background picker list: item 0 picks an image with cropping, and
 * item 1 crops a picked image to 600 by 800. Both paths run only when AppManager reports enough
 * free space. Both create a new deletable temp file and store its Uri in activity.imageUri before
 * launching with request code 2. Any other index does nothing.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;
import android.net.Uri;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.AppManager;

final class BackgroundPickerClickListener implements DialogInterface.OnClickListener {
    final BackgroundSettingsActivity activity;

    BackgroundPickerClickListener(BackgroundSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (AppManager.getInstance().hasEnoughSpace()) {
                    // imageUri is set before the launch so the picked image has a destination, and
                    // the activity keeps that destination for when the result returns.
                    activity.imageUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                    ActivityNavigator.pickImageWithCrop(activity.activity, 2, activity.imageUri);
                    // onExternalActivityLaunched is called only after a launch, so it is skipped
                    // when space is short.
                    activity.onExternalActivityLaunched();
                }
                break;
            case 1:
                if (AppManager.getInstance().hasEnoughSpace()) {
                    activity.imageUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                    ActivityNavigator.cropPickedImage(activity.activity, 2, 600,
                            800, activity.imageUri);
                    activity.onExternalActivityLaunched();
                }
                break;
        }
    }
}
