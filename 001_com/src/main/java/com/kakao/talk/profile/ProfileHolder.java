/*
 * Fills the profile header inflated by BaseViewHolder from AppSettings and connects clickable
 * areas to small listener classes that call the ProfileListener. The constructor binds the name,
 * status and phone, the uuid menu and the account section right away. It then posts a refresh, so
 * the picture and its menu are set later from the view's queue. Helper classes read checkBox,
 * profileImage and listener directly, and until setListener is called their forwarding calls do
 * nothing.
 */
package com.kakao.talk.profile;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;

public final class ProfileHolder extends BaseViewHolder {
  private View bottomArea;
  private TextView nameText;
  private TextView statusText;
  private TextView phoneText;
  CheckBox checkBox;
  ImageView profileImage;
  ProfileListener listener;

  public ProfileHolder(Context context) {
    super(context);

    DeviceIdentifier.getInstance();
    // On tablets the background view gets the screen background color; other devices keep the
    // layout's own.
    if (DeviceIdentifier.isTablet()) {
      int bg = context.getResources().getColor(R.color.screen_background);
      findViewById(R.id.background).setBackgroundColor(bg);
    }

    AppSettings appConfig = AppSettings.getInstance();

    nameText = (TextView) findViewById(R.id.my_name);
    profileImage = (ImageView) findViewById(R.id.my_image);
    // This sets the view background, not the image drawable; CallbackRunnable sets the image
    // drawable separately.
    BaseCompatibility.getInstance().setBackground(profileImage, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));

    View primaryButton = findViewById(R.id.primary_button);
    statusText = (TextView) findViewById(R.id.my_status_text);
    primaryButton.setOnClickListener(new PrimaryClickListener(this));

    View tertiaryButton = findViewById(R.id.tertiary_button);
    phoneText = (TextView) findViewById(R.id.my_phone_text);
    tertiaryButton.setOnClickListener(new TertiaryClickListener(this));

    checkBox = (CheckBox) findViewById(R.id.check_show_group_call);
    // The checkbox starts from the stored group call setting; later changes arrive through
    // setCheckedDeferred.
    checkBox.setChecked(appConfig.isGroupCallAllowed());
    bottomArea = findViewById(R.id.bottom_area);
    bottomArea.setOnClickListener(new CheckToggleListener(this));
    // bottomArea must already be assigned at this point, because bindAccountInfo changes its
    // visibility.
    bindProfile();
    bindUserUuid();
    bindAccountInfo();
    refresh(null);
  }

  public final void setListener(ProfileListener listener) {
    this.listener = listener;
  }

  /**
   * Posting defers the change until the checkbox's message queue runs it, instead of changing the
   * view at the call.
   */
  public final void setCheckedDeferred(boolean checked) {
    checkBox.post(new CheckedRunnable(this, checked));
  }

  /**
   * The optional callback is fired directly only when no login id is set; otherwise its handler is
   * given to the image loader.
   */
  public final void refresh(Runnable callback) {
    post(new CallbackRunnable(this, callback));
  }

  public final void bindProfile() {
    AppSettings appConfig = AppSettings.getInstance();

    // Only null falls back to an empty name; an empty string is shown as it is.
    String nameText = appConfig.getNickname() == null ? "" : appConfig.getNickname();
    this.nameText.setText(nameText);
    statusText.setText(appConfig.getStatusMessage());
    phoneText.setText(EmoticonManager.getInstance().getText(appConfig.getPhoneNumber(), 1f));
    // Each posted refresh sends the same favorites event, so building a holder sends it twice.
    NotificationCenter.getInstance().notifyWithoutData(FriendManager.EVENT_FAVORITES_UPDATED);
  }

  public final void bindUserUuid() {
    View emptyArea = findViewById(R.id.empty_area);
    View menuArea = findViewById(R.id.menu_area);
    ImageView icon = (ImageView) findViewById(R.id.menu_icon);
    TextView text = (TextView) findViewById(R.id.menu_text);
    // States other than 0, 1 and 2 leave both areas as they were.
    switch (AppSettings.getInstance().getUuidState()) {
      case 0:
        menuArea.setVisibility(View.GONE);
        emptyArea.setVisibility(View.VISIBLE);
        emptyArea.setOnClickListener(new ReloadClickListener(this));
        break;
      case 1:
        // Only state 1 hides the icon and shows the uuid; case 2 leaves the icon and text as they
        // are.
        icon.setVisibility(View.GONE);
        text.setText(AppSettings.getInstance().getUuid());
        // falls through: status 1 also shows the menu area
      case 2:
        emptyArea.setVisibility(View.GONE);
        menuArea.setVisibility(View.VISIBLE);
        menuArea.setOnClickListener(new RefreshClickListener(this));
        break;
    }
  }

  public final void bindAccountInfo() {
    View accountInfo = findViewById(R.id.account_info);
    TextView accountName = (TextView) findViewById(R.id.account_name);
    View joinArea = findViewById(R.id.join_area);
    View infoArrow = findViewById(R.id.info_arrow);

    AppSettings appConfig = AppSettings.getInstance();
    // With a user id the account row and the bottom checkbox area are shown and the join area is
    // hidden. Without one, the join area takes taps and the bottom area is hidden.
    if (appConfig.hasUserId()) {
      accountInfo.setVisibility(View.VISIBLE);
      accountName.setText(appConfig.getUserId());
      joinArea.setVisibility(View.GONE);
      if (appConfig.hasPendingRequests()) {
        // The pending count goes into a format string resource, and the arrow is shown and
        // clickable only while requests are pending.
        String infoText = String.format(getContext().getString(2131559195), appConfig.getPendingCount());
        ((TextView) findViewById(R.id.info_text)).setText(infoText);
        infoArrow.setVisibility(View.VISIBLE);
        infoArrow.setOnClickListener(new PhotoClickListener(this));
      } else {
        infoArrow.setVisibility(View.GONE);
      }

      bottomArea.setVisibility(View.VISIBLE);
    } else {
      infoArrow.setVisibility(View.GONE);
      joinArea.setVisibility(View.VISIBLE);
      joinArea.setOnClickListener(new SecondaryClickListener(this));
      bottomArea.setVisibility(View.GONE);
    }
  }
}
