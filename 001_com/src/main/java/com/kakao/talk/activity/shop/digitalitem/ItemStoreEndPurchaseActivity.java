/*
 * Purchase completion screen. It shows the bought item's thumbnail, name, description, duration
 * and expiry, with two action buttons. initViews only sets the layout, reads EXTRA_EXPIRATION, and
 * changes the root background color when DeviceIdentifier.useCustomBackground is true. All view
 * lookups happen in onItemLoaded, which the base class calls once the item is available. The back
 * key is ignored through the empty handleKeyEvent.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.DateTimeUtils;
import android.view.View;

public class ItemStoreEndPurchaseActivity extends ItemStoreBaseActivity {
    private TextView expireLabel;
    private TextView expireText;
    private long expireAt;

    @Override
    public final void handleKeyEvent(KeyEvent e) {
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.item_store_end_purchase_activity);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_EXPIRATION)) {
            // Without the extra, expireAt stays 0.
            this.expireAt = intent.getLongExtra(EXTRA_EXPIRATION, 0);
        }
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.useCustomBackground()) {
            findViewById(R.id.base).setBackgroundColor(getResources().getColor(R.color.kakaotalk_darkmode_background));
        }
    }

    @Override
    protected final void onItemLoaded() {
        if (this.item == null) {
            this.dialogHelper.showMessageResourceWithCallback(R.string.item_store_end_emoticon_download_error_message, new ItemStoreEndPurchaseFinishRunnable(this));
            return;
        }
        // Views are looked up here rather than in initViews, so they stay null until an item
        // loads. A null item returns before reaching them.
        this.thumbnailView = (ImageView) findViewById(R.id.item_thumb);
        this.descriptionView = (TextView) findViewById(R.id.item_description);
        this.nameView = (TextView) findViewById(R.id.item_name);
        this.priceView = (TextView) findViewById(R.id.item_charge);
        this.dateView = (TextView) findViewById(R.id.valid_date);
        this.expireText = (TextView) findViewById(R.id.valid_to);
        this.expireLabel = (TextView) findViewById(R.id.expiry_label);
        ItemCategory itemCategory = this.item.getItemType();
        // The existing params are edited in place, so the layout's positioning rules stay and only
        // the raw-pixel size changes.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.thumbnailView.getLayoutParams();
        switch (itemCategory) {
            case EMOTICON:
            case STICKER:
            case AVATAR:
                params.width = 108;
                params.height = 108;
                break;
            default:
                params.width = 135;
                params.height = 215;
                break;
        }
        this.thumbnailView.setLayoutParams(params);
        this.descriptionView.setText(this.item.getTitle());
        this.nameView.setText(this.item.getName());
        this.dateView.setText(getString(R.string.title_for_emoticon_duration_info, new Object[]{this.item.getDuration()}));
        // Builds a thumbnail-type request for the item's title image and hands it to the shared
        // ImageLoader.
        ImageRequest imageRequest = new ImageRequest(this.thumbnailView, UrlFactory.getItemImageUrl(this.item.getTitleImage())).setImageType(Constants.THUMBNAIL_IMAGE_TYPE);
        ImageLoader.getInstance().load(imageRequest.build());
        Logger.debug("++ expiredAt : " + this.expireAt);
        ((Button) findViewById(R.id.use_item_right_now)).setOnClickListener(new ItemStoreEndPurchaseClickListener(this));
        ((Button) findViewById(R.id.completed)).setOnClickListener(new ItemStoreEndPurchaseConfirmClickListener(this));
        // 253370764800L marks an item without expiry
        if (this.expireAt == 253370764800L) {
            this.expireText.setVisibility(View.GONE);
            this.expireLabel.setVisibility(View.GONE);
            return;
        }
        String expiredDate = DateTimeUtils.formatDotDateTime(this.expireAt);
        this.expireText.setVisibility(View.VISIBLE);
        this.expireText.setText(String.format(getString(R.string.item_store_end_emoticon_expired_at), new Object[]{expiredDate}));
    }
}
