/*
 * Handles a pick in the chat attach dialog. It hides the keyboard and popups, maps the chosen
 * MediaItem's position (a string resource id) to an action, starts the matching activity for a
 * result on the owner's activity, and finally cancels the dialog. Several branches first require
 * AppManager.hasEnoughSpace, a false postWhenReady, or voxManager.checkCanStartCall. When a space
 * or postWhenReady check blocks, the method returns early and skips dialog.cancel(). Request codes
 * 101, 102, 106, 108 and 111 tell the activity which result is coming back.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.util.KeyboardUtils;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.media.RecordAudioActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.mediaselect.MediaItem;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.vox.manager.VoxManager;

import java.util.List;

final class ChatAttachDialogListener implements OnClickListener {
    /**
     * Holds MediaItem entries in the same order as the dialog rows, since which is used directly
     * as the index.
     */
    final List items;
    final ChatRoomMediaHandler owner;

    ChatAttachDialogListener(ChatRoomMediaHandler chatRoomMediaHandler, List items) {
        this.owner = chatRoomMediaHandler;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs before any branch, so the keyboard and popups are closed even when a branch later
        // returns early.
        KeyboardUtils.hideKeyboard(this.owner.activity.getApplicationContext(), this.owner.activity.getMessageEditText().getEditText());
        ((BaseFragmentActivity) this.owner.activity).dismissPopups();
        int position = ((MediaItem) this.items.get(which)).getPosition();
        VoxManager voxManager = VoxManager.getInstance();
        switch (position) {
            case R.string.chat_attach_text:
                // When postWhenReady returns true, the method returns without starting the video
                // picker and without cancelling the dialog.
                if (AppManager.getInstance().postWhenReady(this.owner.activity, null)) {
                    return;
                }
                this.owner.activity.startActivityForResult(IntentFactory.createPickVideoIntent(), 102);
                break;
            // Plus chat rooms go straight to camera capture with crop into a temp file under code
            // 101. Other rooms get the owner's photo picker.
            case R.string.background_settings_get_string_2:
                AppManager.getInstance();
                if (AppManager.hasEnoughSpace() && !AppManager.getInstance().postWhenReady(this.owner.activity, null)) {
                    if (this.owner.getChatRoomManager().getChatRoom().isPlusChat()) {
                        this.owner.cameraUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                        ActivityNavigator.pickImageWithCrop(this.owner.activity, 101, this.owner.cameraUri);
                        break;
                    }
                    this.owner.showPhotoPicker();
                    break;
                }
                return;
            // Uses the same temp-file cameraUri and code 101 as the camera branches, but goes
            // through cropPickedImage.
            case R.string.chat_attach_text_2:
                AppManager.getInstance();
                if (AppManager.hasEnoughSpace() && !AppManager.getInstance().postWhenReady(this.owner.activity, null)) {
                    this.owner.cameraUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                    ActivityNavigator.cropPickedImage(this.owner.activity, 101, 0, 0, this.owner.cameraUri);
                    break;
                }
                return;
            // If checkCanStartCall is false, this breaks and cancels the dialog without recording.
            // If the space or ready check fails, it returns without cancelling.
            case R.string.chat_attach_text_3:
                if (voxManager.checkCanStartCall(this.owner.activity)) {
                    AppManager.getInstance();
                    if (AppManager.hasEnoughSpace() && !AppManager.getInstance().postWhenReady(this.owner.activity, null)) {
                        ActivityNavigator.startRecording((Activity) this.owner.activity);
                        break;
                    }
                    return;
                }
                break;
            case R.string.menu_contact:
                AppManager.getInstance();
                if (AppManager.hasEnoughSpace() && !AppManager.getInstance().postWhenReady(this.owner.activity, null)) {
                    ActivityNavigator.openMediaPicker((Activity) this.owner.activity);
                    break;
                }
                return;
            // Unlike the other space-checked branches, this one does not consult postWhenReady
            // before opening RecordAudioActivity under code 108.
            case R.string.menu_recorder:
                if (voxManager.checkCanStartCall(this.owner.activity)) {
                    AppManager.getInstance();
                    if (AppManager.hasEnoughSpace()) {
                        this.owner.activity.startActivityForResult(new Intent(this.owner.activity, RecordAudioActivity.class), 108);
                        break;
                    }
                    return;
                }
                break;
            // showMessage runs before the checkCanStartCall test, so it happens even when the shop
            // is not opened.
            case R.string.menu_gift:
                this.owner.activity.showMessage(7, LogFilterMode.INCLUSION);
                if (voxManager.checkCanStartCall(this.owner.activity)) {
                    this.owner.activity.startActivityForResult(IntentFactory.createShopIntentForChatRoom(this.owner.activity, this.owner.getChatRoomManager().getChatRoom()), 106);
                    break;
                }
                break;
            // Both call menu entries lead to the same startGroupCall.
            case R.string.menu_friend_voxtalk:
                this.owner.startGroupCall();
                break;
            case R.string.menu_friend_multi_voxtalk:
                this.owner.startGroupCall();
                break;
            // Once the promo is shown, the location sender opens directly. Otherwise the terms
            // screen opens first. Both use code 111.
            case R.string.menu_location:
                if (AppSettings.getInstance().isPromoShown()) {
                    this.owner.activity.startActivityForResult(IntentFactory.createSendLocationIntent(this.owner.activity), 111);
                    break;
                }
                this.owner.activity.startActivityForResult(IntentFactory.createLocationTermsIntent(this.owner.activity), 111);
                break;
        }
        // Reached by every break and by any position that matches no case.
        dialog.cancel();
    }
}
