/*
 * Handles the find-authentication response by building a confirm dialog. The dialog is titled with
 * the account-moved string and shows the response's message text. It is given FindAuthSyncRunnable
 * and a null second action, along with OK and Cancel labels.
 */
package com.kakao.talk.activity;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FindAuthRequestTask extends ApiResponseHandler {
  final FindAuthClickListener clickListener;
  Runnable syncRunnable;

  FindAuthRequestTask(FindAuthClickListener clickListener) {
    super(true);
    // Built in the constructor, so every dialog this handler shows reuses the same runnable, which
    // holds this task.
    this.syncRunnable = new FindAuthSyncRunnable(this);
    this.clickListener = clickListener;
  }

  @Override
  public final boolean onSuccess(ResponseParser result) {
    ReadableObject responseObject = (ReadableObject)result;
    String title = clickListener.activity.getString(R.string.title_for_account_has_moved);
    // The message value is cast to String, so the response's MESSAGE entry must be a string or
    // null.
    String message = (String)responseObject.get(Constants.MESSAGE);
    clickListener.activity.dialogHelper.buildConfirmDialog(title, message, syncRunnable, null,
        clickListener.activity.getString(R.string.OK), clickListener.activity.getString(R.string.Cancel));
    return true;
  }
}
