/*
 * A tap on the profile image opens a list dialog, using the current activity as the dialog's
 * context. Two entries are added each time and a third only when the login id is not blank.
 * MenuItemClickListener maps the chosen position to a listener action.
 */
package com.kakao.talk.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.widget.ContextArrayAdapter;
import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.R;

final class MenuClickListener implements View.OnClickListener {
  final ProfileHolder owner;

  MenuClickListener(ProfileHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View unused) {
    Activity activity = ActivityStatusManager.getInstance().getCurrentActivity();
    AlertDialog.Builder builder = null;
    if (activity != null) {
      builder = new AlertDialog.Builder(activity);
    }
    if (builder == null) {
      // Without a current activity no dialog can be built, so the tap is ignored.
      return;
    }

    Context context = owner.getContext();
    AppSettings appConfig = AppSettings.getInstance();

    ContextArrayAdapter adapter = new ContextArrayAdapter(owner.getContext(), R.layout.recommendation_menu_item);
    adapter.add(new ContextArrayAdapter.MenuItem(context.getString(2131558556), 0, null));
    adapter.add(new ContextArrayAdapter.MenuItem(context.getString(2131558430), 1, null));
    if (!StringUtils.isBlank(appConfig.getLoginId())) {
      // Positions follow insertion order, so this entry is always position 2, which matches the
      // removeProfileImage case.
      adapter.add(new ContextArrayAdapter.MenuItem(context.getString(2131558429), 2, null));
    }

    builder.setTitle(2131558590);
    builder.setAdapter(adapter, new MenuItemClickListener(this)).create();

    builder.show();
  }
}
