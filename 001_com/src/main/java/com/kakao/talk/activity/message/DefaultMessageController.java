/*
 * Fills the default popup layout. onSetup sets the content view, applies ThemeManager backgrounds
 * and button colours, keeps the views in fields and then calls bindData. bindData, which
 * MessageActivity also calls on later resumes, shows either the sender's title, profile image,
 * message and optional image, or a placeholder chosen by showEmptyStateIfNeeded. Each bindData
 * call attaches fresh button listeners that hold the current IncomingInfo, and it makes the
 * options trigger visible.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ProfileImageLoader;
import org.apache.commons.lang3.StringUtils;

public class DefaultMessageController extends BaseMessageController {
  protected Button positiveButton;
  protected Button negativeButton;
  protected TextView messageText;
  private TextView titleText;
  private ImageView iconView;
  private ImageView imageView;

  @Override
  public IncomingMessageType getMessageType() {
    return IncomingMessageType.Default;
  }

  @Override
  public void onSetup(final Activity activity, final IncomingInfo info) {
    // Applies BaseMessageController's fullscreen flag before the layout is set.
    super.onSetup(activity, info);
    Logger.debug("DefaultMessageActivityController::initLayout()       info.chatRoomId : %s    info.message : %s",
        info.chatRoomId, info.message);

    activity.setContentView(R.layout.alertdialog_pushpopup_list);

    final ThemeManager themeManager = ThemeManager.getInstance();
    BaseCompatibility.getInstance().setBackground(activity.findViewById(R.id.root_container),
        themeManager.getDrawable2(ThemeResource.GENERAL_PUSH_POPUP_BG));

    messageText = (TextView) activity.findViewById(R.id.message_text);
    titleText = (TextView) activity.findViewById(R.id.title);
    iconView = (ImageView) activity.findViewById(R.id.account_icon);
    imageView = (ImageView) activity.findViewById(R.id.image_message_image);

    positiveButton = (Button) activity.findViewById(R.id.go_view);
    positiveButton.setTextColor(themeManager.getDefaultColorStateList(ThemeResource.GENERAL_PUSH_POPUP_BUTTON_FONT_COLOR));
    BaseCompatibility.getInstance().setBackground(positiveButton,
        themeManager.getDrawable2(ThemeResource.GENERAL_PUSH_POPUP_BUTTON_BG));
    positiveButton.setText(activity.getResources().getString(R.string.label_for_def_pushpopup_goview_button));

    negativeButton = (Button) activity.findViewById(R.id.close);
    negativeButton.setTextColor(themeManager.getDefaultColorStateList(ThemeResource.GENERAL_PUSH_POPUP_BUTTON_FONT_COLOR));
    BaseCompatibility.getInstance().setBackground(negativeButton,
        themeManager.getDrawable2(ThemeResource.GENERAL_PUSH_POPUP_BUTTON_BG));

    // bindData relies on the fields assigned above. MessageActivity calls it again right after
    // onSetup, so a newly created controller binds twice.
    bindData(activity, info);
  }

  @Override
  public void bindData(final Activity activity, final IncomingInfo info) {
    // Before onSetup has assigned the views there is nothing to bind.
    if (messageText == null || titleText == null || iconView == null) {
      return;
    }

    // In the empty state the title, icon and text are already filled, so below only colours,
    // buttons and the progress view change. Message and image visibility keep whatever they had.
    if (!showEmptyStateIfNeeded(activity, info)) {
      titleText.setText(info.title);
      ProfileImageLoader.loadDefaultProfileImage(iconView, info.profileUrl);

      // A blank message, e.g. null or "  ", hides the text view instead of leaving an empty line.
      if (StringUtils.isBlank(info.message)) {
        messageText.setVisibility(View.GONE);
        messageText.setText(null);
      } else {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(EmoticonManager.getInstance().getTextDefault(info.message));
      }

      if (StringUtils.isBlank(info.imageUrl)) {
        imageView.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
      } else {
        imageView.setVisibility(View.VISIBLE);
        ProfileImageLoader.loadImageWithPlaceholder(imageView, (ImageView) null, info.imageUrl);
      }
    }

    titleText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
        ThemeResource.GENERAL_PUSH_POPUP_FONT_COLOR));
    messageText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
        ThemeResource.GENERAL_PUSH_POPUP_FONT_COLOR));

    // Rebound on every call so the go-view listener carries the latest IncomingInfo, not the one
    // from onSetup.
    positiveButton.setText(activity.getResources().getString(R.string.label_for_def_pushpopup_goview_button));
    positiveButton.setOnClickListener(new GoViewClickListener(this, info, activity));
    negativeButton.setText(activity.getResources().getString(R.string.Close));
    negativeButton.setOnClickListener(new CloseClickListener(this, activity));

    // Makes the options-dialog trigger visible once the content is bound.
    setProgressVisible(activity, true);
  }

  /**
   * Fills the placeholder and returns true when badges are off or the info has no room. The caller
   * then skips normal binding.
   */
  protected boolean showEmptyStateIfNeeded(final Activity activity, final IncomingInfo info) {
    // Example: with badges enabled but chatRoomId 0, the cannot-answer placeholder still shows.
    // Only a non-zero room with badges enabled returns false.
    if (!AppSettings.getInstance().isBadgeEnabled() || info.chatRoomId == 0) {
      BaseCompatibility.getInstance().setBackground(iconView, null);
      iconView.setPadding(0, 0, 0, 0);
      iconView.setImageResource(R.drawable.profile_normal2_img);
      titleText.setText(activity.getString(R.string.no_data_data));
      messageText.setText(activity.getString(R.string.cannot_answer));

      return true;
    }

    return false;
  }
}
