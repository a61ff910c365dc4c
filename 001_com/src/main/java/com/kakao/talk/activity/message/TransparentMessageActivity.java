/*
 * The same popup as MessageActivity, with its own static visibility flag read through a
 * getVisibility that hides the parent's. Each override calls super first, so the parent's shared
 * flag also changes, while visibility2 changes only for this class.
 */
package com.kakao.talk.activity.message;

import android.os.Bundle;

import com.kakao.skeleton.activity.Visibility;

public final class TransparentMessageActivity extends MessageActivity {

  protected static Visibility visibility2 = Visibility.Invisible;

  public static Visibility getVisibility() {
    return visibility2;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    visibility2 = Visibility.Invisible;
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    visibility2 = Visibility.Invisible;
  }

  @Override
  protected final void onResume() {
    super.onResume();
    visibility2 = Visibility.Visible;
  }

  @Override
  protected final void onStop() {
    super.onStop();
    visibility2 = Visibility.Invisible;
  }
}
