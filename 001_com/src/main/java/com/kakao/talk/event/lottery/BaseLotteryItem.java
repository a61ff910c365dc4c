/*
 * Renders a campaign lottery chat message as a bubble with a thumbnail, a title and one action
 * button, all driven by the message's JSON attachment. prepare parses the raw text and the
 * attachment into the protected fields, and getView reads those fields to choose the image and the
 * button label, so the fields hold only their defaults until prepare has run. Subclasses decide
 * what a button tap does by implementing onButtonClick, which LotteryItemClickListener calls. The
 * parsed extraData object is kept so subclasses can change it and save it back to the message.
 */
package com.kakao.talk.event.lottery;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.ui.ChatItemView;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.ProfileImageLoader;

import org.json.JSONObject;

public abstract class BaseLotteryItem extends ChatItemView {

  /**
   * Parsed attachment. A blank attachment gives an empty object, so OtherLotteryItem.markApplied
   * can still put a key into it and write it back.
   */
  protected JSONObject extraData;
  protected long campaignId;
  protected String title = "";
  protected String subtitle = "";
  /**
   * Stays -1 when the attachment has no status. getView picks the built-in send, win and lost
   * images for 1, 2 and 3; any other value loads no built-in image and leaves the button label
   * empty.
   */
  protected int status = -1;
  protected String linkUrl = "";
  /**
   * Prefix for the thumbnail address: getView appends "800x480.png", so a prefix p loads
   * p800x480.png. An empty value means the built-in image for the current status is used.
   */
  protected String imageBaseUrl = "";
  /**
   * An empty button text means getView uses the matching string resource instead; a non-empty one
   * from the attachment replaces it.
   */
  protected String lostButtonText = "";
  protected String sendButtonText = "";
  protected String winButtonText = "";
  /**
   * Read from the attachment only when status is 1. OtherLotteryItem applies it to the button, and
   * markApplied stores false after an application.
   */
  protected boolean buttonEnabled = true; // 응모하기 버튼 활성 여부


  /**
   * ChatItem을 create한다.
   */
  public BaseLotteryItem(final ChatRoom chatRoom, final ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  /**
   * A passed view is reused only if it carries a holder tag; otherwise a new view and
   * LotteryItemViewHolder are built. The image, title, label and listener are set again on every
   * call, because a recycled view may still show another item's data.
   */
  @Override
  public final View getView(final Activity activity, View view) {
    final LotteryItemViewHolder viewHolder;
    if (view == null || view.getTag() == null) {
      view = inflateView(activity, com.kakao.talk.R.layout.chat_item_event, com.kakao.talk.R.layout.chat_item_event_bubble);
      viewHolder = new LotteryItemViewHolder(this);
      viewHolder.profileImage = (ImageView) view.findViewById(com.kakao.talk.R.id.profile_image);
      viewHolder.nicknameView = (TextView) view.findViewById(com.kakao.talk.R.id.nickname_view);
      viewHolder.infoBox = view.findViewById(com.kakao.talk.R.id.fl_info_box);
      viewHolder.timeView = (TextView) view.findViewById(com.kakao.talk.R.id.time_view);
      viewHolder.countView = (TextView) view.findViewById(com.kakao.talk.R.id.count_view);
      viewHolder.messageView = (TextView) view.findViewById(com.kakao.talk.R.id.message_view);
      viewHolder.bubbleContainer = (ViewGroup) view.findViewById(com.kakao.talk.R.id.bubble_area);
      // Runs only when a view is inflated, not when a tagged view is reused.
      applyBubbleStyle(viewHolder);

      viewHolder.actionButton = (Button) view.findViewById(com.kakao.talk.R.id.button_action);
      viewHolder.thumbnail = (ImageView) view.findViewById(com.kakao.talk.R.id.thumbnail);

      view.setTag(viewHolder);
    } else {
      viewHolder = (LotteryItemViewHolder) view.getTag();
    }

    // 이미지 Loading
    if ("".equals(imageBaseUrl)) {
      // Without an image prefix, the thumbnail is a fixed image chosen by status; a status outside
      // 1 to 3 starts no load.
      switch (status) {
        case 1:
          ProfileImageLoader.loadImageWithDrawable(viewHolder.thumbnail, "http://img.messenger.example/images/pr/send_800x480.png", activity.getResources().getDrawable(com.kakao.talk.R.drawable.chat_default_image_failed), false);
          break;
        case 2:
          ProfileImageLoader.loadImageWithDrawable(viewHolder.thumbnail, "http://img.messenger.example/images/pr/win_800x480.png", activity.getResources().getDrawable(com.kakao.talk.R.drawable.chat_default_image_failed), false);
          break;
        case 3:
          ProfileImageLoader.loadImageWithDrawable(viewHolder.thumbnail, "http://img.messenger.example/images/pr/lost_800x480.png", activity.getResources().getDrawable(com.kakao.talk.R.drawable.chat_default_image_failed), false);
          break;
      }
    } else {
      ProfileImageLoader.loadImageWithDrawable(viewHolder.thumbnail, imageBaseUrl + "800x480.png", activity.getResources().getDrawable(com.kakao.talk.R.drawable.chat_default_image_failed), false);
    }

    // 텍스트 설정
    setText(viewHolder.messageView, title);

    viewHolder.messageView.setTag(view);

    // 버튼 설정
    final Button button = viewHolder.actionButton;
    String text = "";
    final Resources resources = GlobalApplication.getInstance().getResources();
    // For status 1 the label depends on buttonEnabled: the send text while enabled, the lost text
    // once disabled. Status 2 uses the win text. Status 3 and unknown statuses leave the label
    // empty.
    switch (status) {
      case 1:
        if (buttonEnabled) {
          text = "".equals(sendButtonText) ? resources.getString(com.kakao.talk.R.string.lottery_send_button) : sendButtonText;
        } else {
          text = "".equals(lostButtonText) ? resources.getString(com.kakao.talk.R.string.lottery_lost_button) : lostButtonText;
        }
        break;
      case 3:
        break;
      case 2:
        text = "".equals(winButtonText) ? resources.getString(com.kakao.talk.R.string.lottery_win_button) : winButtonText;
        break;
    }
    button.setText(text);

    // The listener is set on every bind, so a recycled button calls this item's onButtonClick and
    // not the item the view was first inflated for.
    viewHolder.actionButton.setOnClickListener(new LotteryItemClickListener(this, activity));


    bindListeners(activity, viewHolder.bubbleContainer);
    return view;
  }

  /**
   * 버튼이 눌렸을 때 호출된다.
   */
  protected abstract void onButtonClick(Activity activity, View view);


  /**
   * Fields are only assigned here, never reset, so a key missing from the attachment leaves the
   * field's current value. Any parse failure is logged, and the fields set before it keep their
   * values, so a bad attachment gives a partly filled item instead of an exception.
   */
  @Override
  protected final void prepare(final Activity activity) {
    try {
      // 초기화
      title = message.getRawMessage();

      // extraData 초기화 및 파싱
      final String attachment = message.getAttachment();

      // extra 파라미터를 초기화한다.
      if (StringUtils.isBlank(attachment)) {
        // An empty object makes every has() check below false, so only the title is set.
        extraData = new JSONObject();
      } else {
        extraData = new JSONObject(attachment);
      }

      // 800x480 관련 이미지
      if (extraData.has(Constants.KEY_IMAGE_URL)) { imageBaseUrl = extraData.getString(Constants.KEY_IMAGE_URL); }
      // 응모, 당첨 등의 상태 정보
      if (!extraData.has(Constants.KEY_STATUS)) { return; }

      // A non-numeric status makes getInt throw; the catch logs it and status stays -1.
      status = extraData.getInt(Constants.KEY_STATUS);

      // 상태별로 파라미터를 설정한다.
      if (status == 1) {
          // Status 1 reads only the campaign id and the button fields. Every other status reads
          // only the subtitle, the link and the win text, so a status 1 item keeps linkUrl empty.
          if (extraData.has(Constants.KEY_CAMPAIGN_ID)) {
            campaignId = extraData.getLong(Constants.KEY_CAMPAIGN_ID);
          }
          if(extraData.has(Constants.KEY_BUTTON_ENABLED)){
            buttonEnabled = extraData.getBoolean(Constants.KEY_BUTTON_ENABLED);
          }
          if (extraData.has(Constants.KEY_SEND_BUTTON_TEXT)) {
            sendButtonText = extraData.getString(Constants.KEY_SEND_BUTTON_TEXT);
          }
          if (extraData.has(Constants.KEY_LOST_BUTTON_TEXT)) {
            lostButtonText = extraData.getString(Constants.KEY_LOST_BUTTON_TEXT);
          }
      } else {
          if (extraData.has(Constants.KEY_SUBTITLE)) {
            subtitle = extraData.getString(Constants.KEY_SUBTITLE);
            if (subtitle == null) subtitle = "";
          }
          if (extraData.has(Constants.KEY_LINK_URL)) {
            linkUrl = extraData.getString(Constants.KEY_LINK_URL);
          }
          if (extraData.has(Constants.KEY_WIN_BUTTON_TEXT)) {
            winButtonText = extraData.getString(Constants.KEY_WIN_BUTTON_TEXT);
          }
      }
    } catch (Exception e) {
      Logger.error("+++ parse error ", e);
    }
  }


}
