/*
 * Fragment base that sends message popups to the page tracker as tracked actions and lets callers
 * run code once the fragment attaches. The tracker is set at construction, settings on attach and
 * the dialog helper when the view is created, so each of them is null until its step has run.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.skeleton.activity.BaseFragment;
import com.kakao.talk.action.Action;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.util.NotificationHelper;

public class BaseDialogFragment extends BaseFragment implements Action {
  protected PageTracker dialogController;
  public NotificationHelper dialogHelper;
  public AppSettings settings;

  /**
   * Run once the fragment is attached to its activity.
   */
  protected Runnable attachCallback;

  public static void prepare() {
  }

  public BaseDialogFragment() {
    attachCallback = null;
    this.dialogController = PageTracker.getInstance();
  }

  /**
   * Shows a popup with both extra parameters null and the OMISSION log filter mode.
   */
  public final void showMessage(int targetPopupId) {
    showMessageWithType(targetPopupId, LogFilterMode.OMISSION);
  }

  public final void showMessageWithType(int targetPopupId, LogFilterMode mode) {
    showMessageDialog(targetPopupId, null, null, mode);
  }

  public final void showMessageWithTitle(int targetPopupId, String firstParam, String secondParam) {
    showMessageDialog(targetPopupId, firstParam, secondParam, LogFilterMode.OMISSION);
  }

  public final void showMessageDialog(int targetPopupId, String firstParam, String secondParam, LogFilterMode mode) {
    // Every show variant ends here. The popup goes to the tracker's trackAction, with this
    // fragment as the action.
    this.dialogController.trackAction(this, targetPopupId, firstParam, secondParam, mode);
  }

  public final void setOnAttachCallback(Runnable runnable) {
    this.attachCallback = runnable;
  }

  @Override
  public String getUrl() {
    // This action reports a null URL. Subclasses can override it.
    return null;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    this.settings = AppSettings.getInstance();

    // The callback runs after settings is assigned, so it can read them. A callback stored after
    // the fragment has attached is not run by this method.
    if (attachCallback != null) {
      attachCallback.run();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.dialogHelper = new NotificationHelper(activity);
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
