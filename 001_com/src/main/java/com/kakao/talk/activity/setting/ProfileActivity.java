/*
 * Profile settings screen whose view comes from a ProfileHolder; this activity is the holder's
 * listener. The listener methods launch editors, pickers and account settings, each with a request
 * code. onActivityResult uses the same codes to rebind the changed part of the profile, or to
 * queue an upload of a new image. photoUri links a photo launch to its result. Server updates,
 * such as visibility changes and image removal, go through ApiClient with per-request handlers.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.plusfriend.FileType;
import com.kakao.talk.profile.ProfileHolder;
import com.kakao.talk.profile.ProfileListener;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

public class ProfileActivity extends BaseSettingActivity implements ProfileListener {
    /**
     * Temporary file set just before the camera or gallery launch. It is read back in
     * onActivityResult for request codes 101 and 102.
     */
    private Uri photoUri;
    ProfileHolder profileHolder;

    @Override
    public final void updateProfileSetting(boolean enabled) {
        // The same flag goes both to the request and to its handler, so the handler knows which
        // state was asked for.
        ApiClient.requestProfileSettingUpdate(new ProfileVisibilityRequestHandler(this, enabled), enabled);
    }

    @Override
    public final String getPageId() {
        return "S007";
    }

    @Override
    public final void openNameEditor() {
        // The name editor and the status editor share request code 100, so either result rebinds
        // the whole profile.
        startActivityForResult(new Intent(this.activity, EditProfileNameActivity.class), 100);
    }

    @Override
    public final void openStatusEditor() {
        startActivityForResult(new Intent(this.activity, EditProfileStatusMessageActivity.class), 100);
    }

    @Override
    public final void takePhoto() {
        AppManager.getInstance();
        // Without enough space, nothing is launched and no temporary file is created.
        if (AppManager.hasEnoughSpace()) {
            // A new temporary file becomes the output target, overwriting any earlier photoUri.
            this.photoUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
            ActivityNavigator.pickImageWithCrop(this.activity, 101, this.photoUri);
            onExternalActivityLaunched();
        }
    }

    @Override
    public final void pickPhoto() {
        AppManager.getInstance();
        if (AppManager.hasEnoughSpace()) {
            this.photoUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
            // Gallery picks use request code 102 and are handled by the same upload path as camera
            // shots.
            ActivityNavigator.cropPickedImage(this.activity, 102, 600, 800, this.photoUri);
            onExternalActivityLaunched();
        }
    }

    @Override
    public final void removeProfileImage() {
        ApiClient.resetProfileImage(new ProfileResetRequestHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with any code other than -1 are ignored.
        if (resultCode == -1) {
            try {
                switch (requestCode) {
                    case 100:
                        this.profileHolder.bindProfile();
                        return;
                    case 101:
                    case 102:
                        // Resolves the file path from photoUri, which takePhoto or pickPhoto set
                        // before the launch.
                        String imageFilePath = MediaPathResolver.getImageFilePath(this.photoUri);
                        // The progress dialog is shown before the upload is queued.
                        this.dialogHelper.showProgress(R.string.alert_for_image_uploading, false);
                        ProfileUpdateRequestHandler profileUpdateRequestHandler = new ProfileUpdateRequestHandler(this, imageFilePath);
                        UploadRequest uploadRequest = new UploadRequest();
                        uploadRequest.setAttachment(FileType.Image);
                        uploadRequest.setFile(new File(imageFilePath));
                        // The request runnable wraps the same handler and upload request. All
                        // three are passed into the task posted on the remote queue, so the upload
                        // runs outside this method.
                        ProfileRequestRunnable profileRequestRunnable = new ProfileRequestRunnable(this, profileUpdateRequestHandler, uploadRequest);
                        TaskQueue instance = TaskQueue.getInstance();
                        instance.postRemoteTask(new ProfileUpdateRunnable(this, profileUpdateRequestHandler, uploadRequest, profileRequestRunnable));
                        return;
                    // Codes 103 and 104 come from the two user-id editors and both rebind the user
                    // id.
                    case 103:
                    case 104:
                        this.profileHolder.bindUserUuid();
                        return;
                    case 106:
                        this.profileHolder.bindAccountInfo();
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                Logger.error(e);
                NotificationHelper.showConfirmAlert(R.string.error_message_for_image_save);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context applicationContext = getApplicationContext();
        // The holder is built with the application context. Its listener is set before the view is
        // shown, so every callback reaches this activity.
        this.profileHolder = new ProfileHolder(applicationContext);
        this.profileHolder.setListener(this);
        setContentView(this.profileHolder.getView());
        // Asks for a phone number update each time the screen is created. ProfileHandler receives
        // the outcome.
        LocoConfigLoader.getInstance().requestPhoneNumberUpdate(new ProfileHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation.
        setLogFilter(1, LogFilterMode.INCLUSION);
    }

    @Override
    public final void editUserUuidFirst() {
        Intent intent = new Intent(this, EditUserUUIDActivity.class);
        // The edit mode extra equals the request code, so the editor knows which field is being
        // edited. The result then reaches bindUserUuid through the same code.
        intent.putExtra(Constants.EXTRA_EDIT_MODE, 103);
        startActivityForResult(intent, 103);
    }

    @Override
    public final void editUserUuidSecond() {
        Intent intent = new Intent(this, EditUserUUIDActivity.class);
        intent.putExtra(Constants.EXTRA_EDIT_MODE, 104);
        startActivityForResult(intent, 104);
    }

    @Override
    public final void openDeleteOption() {
        // On a -1 result, code 106 makes onActivityResult rebind the account info.
        ActivityNavigator.openAccountSettingsForResult(this.activity, 106);
    }
}
