/*
 * Click listener for the sound checkbox in the options dialog. Each click writes the same new
 * checked state to both setSoundEnabled and setPushAlarmEnabled, so unchecking turns both settings
 * off together.
 */
package com.kakao.talk.activity.message;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.appmanager.AppSettings;

final class PopupOptionSoundListener implements View.OnClickListener {
  final BaseMessageController owner;
  final AppSettings prefs;
  final CheckBox soundOption;

  PopupOptionSoundListener(final BaseMessageController owner, final AppSettings prefs, final CheckBox soundOption) {
    this.owner = owner;
    this.prefs = prefs;
    this.soundOption = soundOption;
  }

  @Override
  public final void onClick(View v) {
    prefs.setSoundEnabled(soundOption.isChecked());
    prefs.setPushAlarmEnabled(soundOption.isChecked());
  }
}
