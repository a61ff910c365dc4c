/*
 * Click listener that starts the find-authentication request. Its response goes to a
 * FindAuthRequestTask, which reaches the activity back through this listener.
 */
package com.kakao.talk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.url.ApiClient;

final class FindAuthClickListener implements OnClickListener {
  final FindAuthenticationNumberActivity activity;

  FindAuthClickListener(FindAuthenticationNumberActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    ApiClient.requestFindAuthentication(new FindAuthRequestTask(this));
  }
}
