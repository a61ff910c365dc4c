/*
 * Information screen for a plus chat room. It finishes at once when no room is loaded. Otherwise
 * it shows the room name, hides the notification option for a deactivated room, wires the close
 * button, and fills member views and notification options. Leaving asks for confirmation that runs
 * PlusChatRoomLeaveTask, and each resume refreshes the views.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.PageTracker;

public class PlusChatRoomInformationActivity extends ChatRoomInformationActivity {
  @Override
  public final String getUrl() {
    return "C013";
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result that is not OK is only logged; an OK result needs no further handling here.
    if (resultCode != RESULT_OK) {
      Logger.debug("result code : %d", resultCode);
      return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The missing chat id is logged before the screen closes without building any view.
    if (chatRoom == null) {
      Logger.warn("Can not find the chatRoom(%s)", chatId);
      finish();
      return;
    }
    setContentView(R.layout.plus_chat_room_information_activity);
    DeviceIdentifier.getInstance();
    if (DeviceIdentifier.isThemeEnabled()) {
      findViewById(R.id.plus_chat_room_root).setBackgroundColor(
              getResources().getColor(R.color.strobe_theme_1));
    }

    getWindow().setSoftInputMode(0);

    memberContainer = (LinearLayout) findViewById(R.id.chat_member_container);
    TextView plusChatRoomName = (TextView) findViewById(R.id.plus_chat_room_name);
    plusChatRoomName.setText(chatRoom.getName());
    View notificationOption = findViewById(R.id.notification_option);
    // A deactivated room shows no notification option.
    if (chatRoom.isDeactivated()) {
      notificationOption.setVisibility(View.GONE);
    }
    findViewById(R.id.chat_room_close_button).setOnClickListener(new PlusChatRoomClickListener(this));
    loadMemberViews();
    setupNotificationOption();
  }

  /**
   * A page id is queued for tracking before the confirm dialog, which gets no cancel listener.
   */
  @Override
  protected final void showLeaveDialog() {
    PageTracker.getInstance().enqueuePageId("C009");
    dialogHelper.showConfirm(R.string.alert_kakaotalk_button_exit, new PlusChatRoomLeaveTask(this), null);
  }

  /**
   * Views are refreshed on every resume, not only after creation.
   */
  @Override
  protected void onResume() {
    super.onResume();
    refreshViews();
  }
}
