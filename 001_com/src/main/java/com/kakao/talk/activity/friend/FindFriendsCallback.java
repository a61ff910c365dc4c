/*
 * Handles the response of a find-by-ID search. A match is passed as JSON to the search activity,
 * and the no-such-user code hides the keyboard and shows the failure state. When the progress
 * indicator is dismissed, the search button, which was disabled when the search started, is
 * enabled again.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FindFriendsCallback
  extends ApiResponseHandler
{
  final FindFriendsActivity activity;
  
  FindFriendsCallback(FindFriendsActivity activity)
  {
    super(true);
    this.activity = activity;
  }
  
  @Override
  public final boolean shouldHandleResult(int status, ResponseParser parser)
  {
    ReadableObject response = (ReadableObject)parser;
    switch (ResultCode.fromCode(status))
    {
    case Success: 
      FindFriendsActivity.showResult(this.activity, response.getObject(Constants.FOUND_USER).toJson());
      break;
    case NoSuchUserFound: 
      // The null check covers a search field that is not set up, since the keyboard is hidden
      // through that field's window token.
      if (this.activity.searchEdit != null) {
        ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
      }
      FindFriendsActivity.showSearchFailed(this.activity);
      return false;
    default: 
      break;
    }
    // Success and every code other than no-such-user return true here. Only that code returns
    // false.
    return true;
  }
  
  @Override
  protected final void dismissProgress(Message message)
  {
    super.dismissProgress(message);
    if (this.activity.searchButton != null) {
      this.activity.searchButton.setEnabled(true);
    }
  }
}
