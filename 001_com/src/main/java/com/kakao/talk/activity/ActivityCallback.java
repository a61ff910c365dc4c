/*
 * Contract the decorator relies on to make its host activity show content in a chosen layout mode
 * and update the title.
 */
package com.kakao.talk.activity;

import com.kakao.talk.action.Action;

public interface ActivityCallback extends Action {
  public void showContent(int layoutId);

  public void setTitleText(CharSequence title);

  public void showPreferenceContent(int layoutId);

  public void showTabContent(int layoutId);

  public int getTitleFeatureId();
}
