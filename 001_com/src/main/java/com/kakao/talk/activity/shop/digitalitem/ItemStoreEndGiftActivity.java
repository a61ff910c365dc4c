/*
 * Confirmation shown after a gift is sent. It names the recipient, shows the item, and on confirm
 * opens a chat room or returns to the item store. initViews looks up the recipient from
 * EXTRA_FRIENDS through FriendManager and reads EXTRA_ROOM_ID. The base class then loads the item,
 * and onItemLoaded fills the item views and binds the confirm button to this activity's onClick.
 * handleKeyEvent is empty, so the back key does nothing.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.TaskRootActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.ProfileImageLoader;

public class ItemStoreEndGiftActivity extends ItemStoreBaseActivity implements View.OnClickListener {
    private long roomId;
    private Button confirmButton;
    private TextView friendNameView;
    private ItemCategory itemCategory;

    @Override
    public final void handleKeyEvent(KeyEvent e) {
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.item_store_end_gift_activity);
        Friend friend = null;
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_FRIENDS)) {
            // The account id is used only when the extra exists but holds no long. Without the
            // extra, friend stays null and the message shows an empty name.
            friend = FriendManager.getInstance().getFriend(intent.getLongExtra(EXTRA_FRIENDS, AppSettings.getInstance().getAccountId()));
        }
        // Defaults to 0, which onClick treats as having no room.
        this.roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0);
        this.thumbnailView = (ImageView) findViewById(R.id.item_thumb);
        this.descriptionView = (TextView) findViewById(R.id.item_description);
        this.nameView = (TextView) findViewById(R.id.item_name);
        this.friendNameView = (TextView) findViewById(R.id.title_for_send_success);
        this.friendNameView.setText(getString(R.string.item_store_gift_send_complete_message, new Object[]{friend != null ? friend.getDisplayName() : ""}));
        this.confirmButton = (Button) findViewById(R.id.confirm);
        sendRequest(EVENT_ITEM_LOADED, new ItemStoreEndGiftHandler(this));
    }

    @Override
    protected final void onItemLoaded() {
        if (this.item == null) {
            this.dialogHelper.showMessageResourceWithCallback(R.string.item_store_end_emoticon_download_error_message, new ItemStoreEndGiftFinishRunnable(this));
            return;
        }
        // The listener is bound only after a successful load, so the button does nothing before
        // then or after a failed load.
        this.confirmButton.setOnClickListener(this);
        String titleString = this.item.getName();
        String descriptionString = this.item.getTitle();
        this.descriptionView.setText(descriptionString);
        this.nameView.setText(titleString);
        this.itemCategory = this.item.getItemType();
        switch (this.itemCategory) {
            case EMOTICON:
            case STICKER:
            case AVATAR:
                // Sizes are raw pixels, not dp: 108x108 for emoticon-like items and 135x215
                // otherwise. New LayoutParams replace any layout rules the thumbnail had.
                this.thumbnailView.setLayoutParams(new RelativeLayout.LayoutParams(108, 108));
                break;
            default:
                this.thumbnailView.setLayoutParams(new RelativeLayout.LayoutParams(135, 215));
                break;
        }
        ProfileImageLoader.loadImageUrl(this.thumbnailView, UrlFactory.getItemImageUrl(this.item.getTitleImage()), Constants.THUMBNAIL_IMAGE_TYPE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // The result is set and finish requested before the next screen starts. Starting
                // an activity still works while this one is finishing.
                setResult(RESULT_OK);
                this.activity.finish();
                if (this.roomId > 0) {
                    // With a positive roomId, the ANALYTICS_KEY notification is posted without
                    // data, and the room's chat intent is wrapped by
                    // TaskRootActivity.createIntent.
                    NotificationCenter.getInstance().notifyWithoutData(ANALYTICS_KEY);
                    Intent intent = IntentFactory.createChatRoomIntent(this.activity, this.roomId);
                    startActivity(TaskRootActivity.createIntent(this.activity, intent));
                    return;
                }
                // Without a room, the item store opens at the FAQ root url.
                Intent itemStoreIntent = new Intent(this.activity, ItemStoreActivity.class);
                itemStoreIntent.addFlags(603979776);
                itemStoreIntent.putExtra(ItemStoreActivity.EXTRA_URL, UrlFactory.getFaqRootUrl());
                startActivity(itemStoreIntent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
