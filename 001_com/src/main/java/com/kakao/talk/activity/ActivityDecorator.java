/*
 * Adds shared behaviour to a hosted activity: it chooses how content is shown, builds a themed
 * custom title bar, keeps orientation in step with a settings count, and reports page views.
 * onCreate must run first, because it sets the tracker, settings and dialog helper that other
 * methods use. The host activity must implement ActivityCallback and Action, since each layout
 * choice and the page view cast the activity to them. Title setup runs from initCustomTitleBar
 * into releaseView, which ends by calling setTitleText back on the activity.
 */
package com.kakao.talk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.skeleton.activity.ActivityDelegate;
import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.action.Action;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.util.NotificationHelper;

final class ActivityDecorator extends ActivityDelegate {
  /**
   * When false, applyActivityMode always shows the preference layout and never reads the intent's
   * isTab extra.
   */
  boolean useTabMode;

  NotificationHelper dialogHelper;
  PageTracker pageTracker;
  AppSettings settings;

  /**
   * Orientation the activity requested when onCreate ran. onCreate and onResume set orientation
   * from the settings count only when this was unspecified.
   */
  int originalOrientation;

  public ActivityDecorator(ActivityHost activityHost) {
    super(activityHost);
    useTabMode = true;
  }

  final void initCustomTitleBar(final int layoutId) {
    boolean requestFeature = false;
    // Any failure requesting the custom title is only logged. requestFeature then stays false, so
    // content is still shown but title setup is skipped. Once the window's decor is built (a tab
    // host sets its content only after onCreate) the platform accepts the request without
    // applying it, so that counts as refused too.
    try {
      requestFeature = activity.getWindow().peekDecorView() == null
          && activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    } catch (Exception ue) {
      Logger.error(ue);
    }
    ((ActivityCallback)activity).showPreferenceContent(layoutId);

    if (requestFeature) {
      // The title layout id comes from the activity. That layout must contain a title_bar view,
      // because its parent is used next with no null check.
      activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, ((ActivityCallback)activity).getTitleFeatureId());

      RelativeLayout customTitleBar = (RelativeLayout)activity.findViewById(R.id.title_bar);

      // Black is the bottom layer of the LayerDrawable, so transparent parts of the themed title
      // background show black instead of the window behind them.
      Drawable[] list = new Drawable[] {
          activity.getResources().getDrawable(android.R.color.black),
          ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_TITLE_BG)
      };
      Drawable listDrawable = new LayerDrawable(list);
      BaseCompatibility.getInstance().setBackground((View)customTitleBar.getParent(), listDrawable);
      releaseView(customTitleBar);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    pageTracker = PageTracker.getInstance();
    settings = AppSettings.getInstance();
    dialogHelper = new NotificationHelper(activity);

    originalOrientation = activity.getRequestedOrientation();
    if (originalOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
      ActivityNavigator.setOrientation(activity, settings.getBackgroundCount());
    }
  }

  final void setTitleText(final CharSequence title) {
    TextView textView = (TextView)activity.findViewById(R.id.stitle);
    if (textView != null) {
      textView.setText(title);
    }
  }

  /**
   * Chooses the content layout. With tab mode off it shows the preference layout. An isTab extra
   * of true gives the tab layout. Otherwise a BasePreferenceActivity gets the preference layout
   * and any other activity gets plain content. For example, with tab mode on, no isTab extra and
   * an ordinary activity, the result is showContent.
   */
  final void applyActivityMode(final int layoutId) {
    Intent intent = activity.getIntent();
    if (!useTabMode) {
      ((ActivityCallback)activity).showPreferenceContent(layoutId);
      return;
    }

    if (intent.getBooleanExtra("isTab", false)) {
      ((ActivityCallback)activity).showTabContent(layoutId);
    } else {
      if (activity instanceof BasePreferenceActivity) {
        ((ActivityCallback)activity).showPreferenceContent(layoutId);
      } else {
        ((ActivityCallback)activity).showContent(layoutId);
      }
    }
  }

  /**
   * Pads the title bar left and right by title_left_padding, with zero top and bottom padding. It
   * then writes the app name into title_brand and pushes the activity title into the title text.
   */
  public final void releaseView(View view) {
    Resources res = activity.getResources();
    view.setPadding(res.getDimensionPixelSize(R.dimen.title_left_padding),
        0,
        res.getDimensionPixelSize(R.dimen.title_left_padding), 0);

    TextView textView = (TextView)activity.findViewById(R.id.title_brand);
    if (textView != null) {
      String appName = activity.getString(R.string.app_name);
      // A non-release build, or any stage other than Release, appends the environment in brackets
      // after the app name.
      if (ServerHosts.nonReleaseBuild || ServerHosts.environment != ReleaseStage.Release) {
        appName = appName + "(" + ServerHosts.environment + ")";
      }
      textView.setText(appName);
    }
    ((ActivityCallback)activity).setTitleText(activity.getTitle());
  }

  @Override
  protected final boolean consumeBackPress() {
    // The back press counts as consumed only when PassLockActivity reports that it launched
    // because the app is locked.
    return PassLockActivity.launchIfLocked(activity);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Clears the shared bitmap cache each time a decorated activity is destroyed, then requests
    // garbage collection.
    BitmapCache.getInstance().evictAll();
    System.gc();
  }

  @Override
  public final void onResume() {
    super.onResume();

    if (this.originalOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
      ActivityNavigator.setOrientation(activity, AppSettings.getInstance().getBackgroundCount());
    }
    // pageTracker is assigned in onCreate, so this relies on onCreate having run.
    this.pageTracker.trackPageView((Action)activity);
  }
}
