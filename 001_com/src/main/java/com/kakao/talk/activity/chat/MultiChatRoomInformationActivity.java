/*
 * Information screen for a group chat room. onCreate finishes at once when no room is loaded.
 * Otherwise it fills the title, favorite checkbox, member views and member count, wires each
 * action button to its listener and requests the room profile image. onActivityResult handles OK
 * results. Request codes 204 and 205 upload the image at imageUri as the room picture, while 100,
 * 101 and 102 set an OK result for the caller. Each of those branches catches its own exception
 * and shows an alert.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.plusfriend.FileType;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

public class MultiChatRoomInformationActivity extends ChatRoomInformationActivity {
  /**
   * Click listener for the room image menu dialog, built together with the activity.
   */
  DialogInterface.OnClickListener dialogClickListener = new MultiChatRoomImageMenuListener(this);
  TextView titleView;
  /**
   * Must be set before a 204 or 205 result arrives, since that branch resolves the file path from
   * it.
   */
  Uri imageUri;
  private TextView memberCountView;
  private TextView inviteHintView;

  @Override
  public final String getUrl() {
    return "C004";
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than OK are only logged.
    if (resultCode == RESULT_OK) {
      String path;
      switch (requestCode) {
        // Both codes share one path. It resolves the image path, shows upload progress, builds an
        // image UploadRequest for that file and queues MultiChatRoomPostTask with the room id.
        // MultiChatRoomImageUpdateCallback receives the profile image view and the path.
        case 204:
        case 205:
          try {
            path = MediaPathResolver.getImageFilePath(imageUri);
            dialogHelper.showProgress(R.string.text_for_uploading_file, false);
            final MultiChatRoomImageUpdateCallback imageCallback = new MultiChatRoomImageUpdateCallback(this, (ImageView)findViewById(R.id.multi_chat_room_profile_image), path);
            final UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.setAttachment(FileType.Image);
            uploadRequest.setFile(new File(path));
            long chatId = chatRoom.getChatId();
            MultiChatRoomRequestTask requestTask = new MultiChatRoomRequestTask(this, imageCallback, uploadRequest);
            TaskQueue.getInstance();
            TaskQueue.postRemoteTask(new MultiChatRoomPostTask(this, chatId, uploadRequest, requestTask));
          } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.alert_unable_handle_error);
          }
          break;
        case 102:
          try {
            // Only marks the result OK for the caller; 101 below also closes the screen.
            setResult(RESULT_OK);
          } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.alert_unable_handle_error);
          }
          break;
        // This code returns without any handling.
        case 103:return;
        case 101:
          try {
            setResult(RESULT_OK);
            finish();
          } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.alert_unable_handle_error);
          }
          break;
        case 100:
          try {
            // Reads the room name back into the title before reporting OK.
            titleView.setText(chatRoom.getName());
            setResult(RESULT_OK);
          } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.alert_unable_handle_error);
          }


      }
    } else {
      Logger.debug("result code : %d", resultCode);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a room nothing is set up; finish returns before setContentView.
    if (chatRoom == null) {
      finish();
      return;
    }
    setContentView(R.layout.chat_room_information_activity);
    DeviceIdentifier.getInstance();
    // On theme-enabled devices the root gets the themed background color.
    if (DeviceIdentifier.isThemeEnabled()) {
      findViewById(R.id.hbj_menu_root).setBackgroundColor(getResources().getColor(
              R.color.strobe_theme_1));
    }

    getWindow().setSoftInputMode(0);

    memberCountView = (TextView) findViewById(R.id.chat_room_member_count);
    memberContainer = (LinearLayout) findViewById(R.id.chat_member_container);
    inviteHintView = (TextView)findViewById(R.id.multi_chat_room_invite_hint);
    titleView = (TextView)findViewById(R.id.multi_chat_room_title);
    titleView.setText(chatRoom.getName());
    ImageView profileImage = (ImageView)findViewById(R.id.multi_chat_room_profile_image);
    final CheckBox notificationButton = (CheckBox)findViewById(R.id.multi_chat_room_notification_button);
    notificationButton.setChecked(chatRoom.isFavorite());

    findViewById(R.id.multi_chat_room_refresh).setOnClickListener(new MultiChatRoomRefreshClickListener(this));
    findViewById(R.id.multi_chat_room_options).setOnClickListener(new MultiChatRoomNotificationToggleListener(this, notificationButton));
    findViewById(R.id.multi_chat_room_invite_hint).setOnClickListener(new MultiChatRoomNamesClickListener(this));
    findViewById(R.id.multi_chat_room_setting).setOnClickListener(new MultiChatRoomOptionsClickListener(this));
    findViewById(R.id.multi_chat_room_leave).setOnClickListener(new MultiChatRoomExitClickListener(this));
    findViewById(R.id.chat_room_close_button).setOnClickListener(new MultiChatRoomHideClickListener(this));
    findViewById(R.id.multi_chat_room_share).setOnClickListener(new MultiChatRoomShareClickListener(this, profileImage));

    // loadMemberViews returns the member count. Above 5 the hint uses the scrolling wording, so 6
    // members pick the explain text and 5 pick the no-scroll text.
    int memberCount = loadMemberViews();
    if (memberCount > 5) {
      inviteHintView.setText(getString(R.string.text_for_opened_chatroom_explain));
    } else {
      inviteHintView.setText(getString(R.string.text_for_opened_chatroom_explain_no_scroll));
    }
    // The shown count is the memberList size plus one; for example, 4 listed members show 5.
    memberCountView.setText(String.format(getString(R.string.text_for_n_members), String.valueOf(1 + memberList.size())));
    final MultiChatRoomProfileImageTask profileImageTask = new MultiChatRoomProfileImageTask(this, profileImage);
    // Sends the "update" request with the profile image task, then posts an "update" notification
    // without data.
    sendRequest("update", profileImageTask);
    NotificationCenter.getInstance().notifyWithoutData("update");
    setupNotificationOption();
    // The extra options are set up only when translation is available.
    if (AppSettings.getInstance().isTranslateAvailable()) {
      setupOptions();
    }
  }
}
