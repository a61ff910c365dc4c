/*
 * Click listener for the alarm-chat checkbox in the options dialog. Each click stores the box's
 * new checked state through setChatAlarmEnabled, the same setting onCreateView read to set the
 * initial state.
 */
package com.kakao.talk.activity.message;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.appmanager.AppSettings;

final class PopupOptionVibrateListener implements View.OnClickListener {
  final BaseMessageController owner;
  final AppSettings prefs;
  final CheckBox alarmChatOption;

  PopupOptionVibrateListener(final BaseMessageController owner, final AppSettings prefs,
      final CheckBox alarmChatOption) {
    this.owner = owner;
    this.prefs = prefs;
    this.alarmChatOption = alarmChatOption;
  }

  @Override
  public final void onClick(View v) {
    prefs.setChatAlarmEnabled(alarmChatOption.isChecked());
  }
}
