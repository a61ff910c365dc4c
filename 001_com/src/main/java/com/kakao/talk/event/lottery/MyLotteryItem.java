/*
 * Shows a campaign message that the local user sent. The action button is visible only when status
 * is 2, and a tap then opens the campaign web view at linkUrl. For any other status the button is
 * hidden and onButtonClick does nothing.
 */
package com.kakao.talk.event.lottery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.chat.ui.ChatItemType;
import com.kakao.talk.activity.chat.ui.ChatMessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * 내가 보낸 캠페인 Item
 */
public final class MyLotteryItem extends BaseLotteryItem {


  public MyLotteryItem(final ChatRoom chatRoom, final ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final int getViewType() {
    return ChatMessageType.ChatLocalUserCampaign.getCode();
  }

  @Override
  protected final View.OnClickListener getClickListener(final Activity activity) {
    // Returns no listener for the bubble itself; taps are handled only by the action button.
    return null;
  }

  @Override
  protected final void onButtonClick(final Activity activity, final View v) {
    // 당첨인 경우
    if (status == 2 && linkUrl != null) {
      final Intent intent = new Intent(activity, LotteryCampaignWebViewActivity.class);
      intent.putExtra(LotteryCampaignWebViewActivity.EXTRA_URL, linkUrl);
      activity.startActivity(intent);
    }
  }


  @Override
  protected final ChatItemType getCategory() {
    return ChatItemType.Me;
  }

  @Override
  protected final void onViewBound(final Activity activity, final View view) {
    super.onViewBound(activity, view);

    final LotteryItemViewHolder viewHolder = (LotteryItemViewHolder) view.getTag();
    if (status == 2) {
      viewHolder.actionButton.setVisibility(View.VISIBLE);
    } else {
      viewHolder.actionButton.setVisibility(View.GONE);
    }
  }

}
