/*
 * Handles clicks in two modes, chosen by the constructor that built it, so exactly one of the two
 * activity fields is non-null.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Search button of FindFriendsActivity, and the "find by ID" row of SettingFriendsListActivity,
 * which opens FindFriendsActivity.
 */
final class FindFriendsClickListener
  implements View.OnClickListener
{
  final FindFriendsActivity activity;
  private final SettingFriendsListActivity settingsActivity;
  
  FindFriendsClickListener(FindFriendsActivity activity)
  {
    this.activity = activity;
    this.settingsActivity = null;
  }

  FindFriendsClickListener(SettingFriendsListActivity settingsActivity)
  {
    this.activity = null;
    this.settingsActivity = settingsActivity;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.settingsActivity != null) {
      // Request code 100 marks this launch when its result comes back to the settings activity.
      this.settingsActivity.startActivityForResult(new Intent(this.settingsActivity, FindFriendsActivity.class), 100);
      return;
    }
    // The button stays disabled until the search response's progress is dismissed, so the button
    // cannot start a second search in the meantime.
    this.activity.searchButton.setEnabled(false);
    FindFriendsActivity.searchFromInput(this.activity);
  }
}
