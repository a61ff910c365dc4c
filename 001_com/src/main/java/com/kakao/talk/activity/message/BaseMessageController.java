/*
 * Provides the shared behaviour of the incoming-message popup controllers that MessageActivity
 * drives. onSetup makes the window fullscreen. onCreateView builds an options dialog whose three
 * checkboxes read and write AppSettings. onDestroy tears everything down. The dialog is kept in a
 * field and is shown only when the R.id.loading_progress view is tapped. Subclasses set
 * movedToBack before leaving through redirectToChatRoom, which stops onDestroy from sending the
 * task to the back.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;

public abstract class BaseMessageController implements IncomingMessageHandler {
  /**
   * Built by onCreateView and null until then. Shown by ShowDialogListener and dismissed in
   * onDestroy.
   */
  protected AlertDialog dialog;

  /**
   * GoViewClickListener sets this before redirecting. While it is false, onDestroy moves the whole
   * task to the back.
   */
  protected boolean movedToBack = false;

  public static void setProgressVisible(Activity activity, boolean visible) {
    if (visible) {
      activity.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    } else {
      activity.findViewById(R.id.loading_progress).setVisibility(View.GONE);
    }
  }

  protected static void redirectToChatRoom(Activity activity, IncomingInfo info) {

    // A chatRoomId of 0 or less skips the visibility check, so it always takes the redirect
    // branch. If the room is already on screen, finishing this popup is enough to reveal it.
    if (info.chatRoomId > 0 && ActivityNavigator.getInstance().isChatRoomVisible(info.chatRoomId)) {
      activity.finish();
    } else {
      Intent intent = IntentFactory.createNotificationControlIntent(activity,
          "com.kakao.talk.action.ACTION_TYPE_REDIRECT_CHATROOM", info.chatRoomId);
      activity.startActivity(intent);

      // Cancels the message notification only after the redirect intent has been started, then
      // finishes.
      new NotificationHelper(activity).cancelMessageNotification();
      activity.finish();
    }
  }

  @Override
  public void onSetup(final Activity activity, final IncomingInfo info) {
    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  public final void onCreateView(final Activity activity) {
    LayoutInflater inflator = LayoutInflater.from(activity);

    View popupContent = inflator.inflate(R.layout.alertdialog_pushpopup_option, null);
    CheckBox lastReadOption = (CheckBox) popupContent.findViewById(R.id.checkbox_last_read_option);

    CheckBox soundOption = (CheckBox) popupContent.findViewById(R.id.checkbox_sound);
    CheckBox alarmChatOption = (CheckBox) popupContent.findViewById(R.id.checkbox_alarm_chat);

    final AppSettings prefs = AppSettings.getInstance();
    lastReadOption.setChecked(prefs.isLastReadVisible());
    soundOption.setChecked(prefs.isSoundEnabled());
    alarmChatOption.setChecked(prefs.isChatAlarmEnabled());
    lastReadOption.setOnClickListener(new PopupOptionCheckListener(this, prefs, lastReadOption));
    soundOption.setOnClickListener(new PopupOptionSoundListener(this, prefs, soundOption));
    alarmChatOption.setOnClickListener(new PopupOptionVibrateListener(this, prefs, alarmChatOption));

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(popupContent);
    builder.setMessage(R.string.text_for_setting_simple);
    builder.setCancelable(true);
    builder.setPositiveButton(R.string.OK, new DialogDismissListener(this));
    dialog = builder.create();

    // The loading_progress view doubles as the tap target that opens the options dialog.
    activity.findViewById(R.id.loading_progress).setOnClickListener(new ShowDialogListener(this));
  }

  @Override
  public boolean isReloadData(IncomingInfo info) {
    // Returning true makes MessageActivity.onResume replace its IncomingInfo on every resume.
    return true;
  }

  @Override
  public final void onDestroy(final Activity activity) {
    if (!movedToBack) {
      activity.moveTaskToBack(true);
    }

    // Covers the case where onDestroy runs before onCreateView has built the dialog.
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
