/*
 * Click listener for the last-read checkbox in the options dialog; it copies the checkbox state
 * into setLastReadVisible. A CheckBox toggles itself before its click listener runs, so isChecked
 * already holds the new state.
 */
package com.kakao.talk.activity.message;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.appmanager.AppSettings;

final class PopupOptionCheckListener implements View.OnClickListener {
  final BaseMessageController owner;
  final AppSettings prefs;
  final CheckBox lastReadOption;

  PopupOptionCheckListener(final BaseMessageController owner, final AppSettings prefs, final CheckBox lastReadOption) {
    this.owner = owner;
    this.prefs = prefs;
    this.lastReadOption = lastReadOption;
  }

  @Override
  public final void onClick(View v) {
    prefs.setLastReadVisible(lastReadOption.isChecked());
  }
}
