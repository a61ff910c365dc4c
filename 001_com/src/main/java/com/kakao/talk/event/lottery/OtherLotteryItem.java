/*
 * Shows a campaign message received from another user and lets the user apply for its lottery.
 * With status 1, a tap opens a LotteryWebDialog and calls applyLottery, and LotteryResponseHandler
 * then uses markApplied and handleLotteryError from this class. markApplied saves
 * buttonEnabled=false into the message attachment and queues a DB write, so the next prepare reads
 * the disabled state. Any other status opens linkUrl in the campaign web view.
 */
package com.kakao.talk.event.lottery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.activity.chat.ui.ChatItemType;
import com.kakao.talk.activity.chat.ui.ChatMessageType;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.ApiClient;

public final class OtherLotteryItem extends BaseLotteryItem {

  /**
   * Dialog from the most recent apply tap; each tap replaces it. The response handler loads the
   * result URL into it, or dismisses it on an error.
   */
  LotteryWebDialog progressDialog;

  public OtherLotteryItem(final ChatRoom chatRoom, final ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  /**
   * The attachment is rewritten and saved before the button is touched, so a null button (an item
   * not on screen) still records the applied state. The button text prefers the attachment's lost
   * text and falls back to the string resource. Any failure is only logged.
   */
  static void markApplied(final OtherLotteryItem item, final Button button) {
    try {
      // 응모 후 버튼 비활성 상태를 attachment에 저장한다.
      item.extraData.put(Constants.KEY_BUTTON_ENABLED, false);
      item.message.setAttachment(item.extraData.toString());
      TaskQueue.getInstance();
      TaskQueue.submitDbTask(new LotteryUpdateTask(item));
      if (button == null) {
        return;
      }

      button.setEnabled(false);
      if (!StringUtils.isBlank(item.lostButtonText)) {
        button.setText(item.lostButtonText);
      } else {
        final Resources resources = GlobalApplication.getInstance().getResources();
        button.setText(resources.getString(com.kakao.talk.R.string.lottery_lost_button));
      }
    } catch (Exception e) {
      Logger.error("++ lottery button dimmed error ", e);
    }
  }


  /**
   * Returns true after showing a message: fixed texts for the listed codes, or the server message
   * for any other code when it is not blank. It returns false only for an unlisted code with a
   * blank message.
   */
  static boolean handleLotteryError(final String message, final int errorCode) {
    final Resources resources = GlobalApplication.getInstance().getResources();
    switch (errorCode) {
      case -1100:
      case -500:
      case -1005:
        DialogHelper.showMessage(resources.getString(com.kakao.talk.R.string.japanese_campaign_error));
        return true;
      case -1101:
        DialogHelper.showMessage(resources.getString(com.kakao.talk.R.string.japanese_lottery_duplicated_error));
        return true;
      case -1102:
        DialogHelper.showMessage(resources.getString(com.kakao.talk.R.string.japanese_event_error));
        return true;
      default:
        if (!StringUtils.isBlank(message)) {
          DialogHelper.showMessage(message);
          return true;
        }
        return false;
    }
  }

  @Override
  public final int getViewType() {
    return ChatMessageType.ChatOtherUserCampaign.getCode();
  }

  @Override
  protected final View.OnClickListener getClickListener(final Activity activity) {
    return null;
  }

  @Override
  protected final void onButtonClick(final Activity activity, final View v) {
    // 응모하기
    if (status == 1) {
      // The dialog is shown before the request so the user sees progress. If building the request
      // throws, the dialog is dismissed here; otherwise the response handler reuses or closes it.
      progressDialog = new LotteryWebDialog(activity);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();
      try {
        final Button button = (Button) v;
        final long chatId = chat.getChatId();
        final long friendId = message.getStickerInfo().getId();
        ApiClient.applyLottery(new LotteryResponseHandler(this, button), chatId, friendId, campaignId);
      } catch (Exception e) {
        Logger.d(e);
        progressDialog.dismiss();
      }
    } else if (linkUrl != null) {
      final Intent intent = new Intent(activity, LotteryCampaignWebViewActivity.class);
      intent.putExtra(LotteryCampaignWebViewActivity.EXTRA_URL, linkUrl);
      activity.startActivity(intent);
    }
  }

  @Override
  protected final ChatItemType getCategory() {
    return ChatItemType.Other;
  }

  @Override
  protected final void onViewBound(final Activity activity, final View view) {
    super.onViewBound(activity, view);

    // 버튼 활성 여부를 설정한다.
    final LotteryItemViewHolder viewHolder = (LotteryItemViewHolder) view.getTag();
    // The enabled state comes from the attachment and becomes false after markApplied. Visibility
    // depends only on status: the button is hidden just for 3.
    viewHolder.actionButton.setEnabled(buttonEnabled);

    if (status == 3) {
      viewHolder.actionButton.setVisibility(View.GONE);
    } else {
      viewHolder.actionButton.setVisibility(View.VISIBLE);
    }
  }
}
