/*
 * Final screen after an emoticon, sticker or avatar download. It shows the item's thumbnail, name,
 * description, price and duration, plus a confirm button. initViews binds the views and shows an
 * expiry from EXTRA_EXPIRATION_TIME when present. The base class then supplies the item and
 * onItemLoaded fills the rest. The back key is swallowed by the empty handleKeyEvent, so leaving
 * depends on the confirm button's listener.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.ProfileImageLoader;
import android.view.View;

public class ItemStoreEndEmoticonDownloadActivity extends ItemStoreBaseActivity {
    private Button confirmButton;
    private TextView expireView;

    @Override
    public final void handleKeyEvent(KeyEvent e) {
    }

    @Override
    public final String getUrl() {
        return "I007";
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.item_store_end_activity);
        this.confirmButton = (Button) findViewById(R.id.confirm);
        this.thumbnailView = (ImageView) findViewById(R.id.item_thumb);
        this.descriptionView = (TextView) findViewById(R.id.item_description);
        this.nameView = (TextView) findViewById(R.id.item_name);
        this.dateView = (TextView) findViewById(R.id.valid_date);
        this.priceView = (TextView) findViewById(R.id.item_charge);
        this.expireView = (TextView) findViewById(R.id.valid_date);
        if (getIntent().hasExtra(EXTRA_EXPIRATION_TIME)) {
            long expireValue = getIntent().getLongExtra(EXTRA_EXPIRATION_TIME, 0);
            // A zero value leaves the view untouched. The no-expiry marker shows a fixed message
            // instead of a formatted date.
            if (expireValue != 0) {
                this.expireView.setVisibility(View.VISIBLE);
                // 253370764800L marks an item without expiry
                if (expireValue != 253370764800L) {
                    this.expireView.setText(getString(R.string.item_store_end_emoticon_expired_at, new Object[]{DateTimeUtils.formatDotDateTime(expireValue)}));
                } else {
                    this.expireView.setText(R.string.expire_message_when_not);
                }
                this.expireView.invalidate();
            }
        }
        sendRequest(EVENT_ITEM_LOADED, new ItemStoreEndEmoticonDownloadHandler(this));
    }

    @Override
    protected final void onItemLoaded() {
        // A null item shows an error message with a runnable bound to this activity and binds no
        // confirm listener.
        if (this.item == null) {
            this.dialogHelper.showMessageResourceWithCallback(R.string.item_store_end_emoticon_download_error_message, new ItemStoreEndEmoticonFinishRunnable(this));
            return;
        }
        ProfileImageLoader.loadImageUrl(this.thumbnailView, UrlFactory.getItemImageUrl(this.item.getTitleImage()), Constants.THUMBNAIL_IMAGE_TYPE);
        // Same price rule as the download screen: zero or below shows the free label; otherwise
        // the price is followed directly by the currency.
        if (Float.valueOf(this.item.getPrice()).floatValue() <= 0.0f) {
            this.priceView.setText(getString(R.string.text_for_free_pay_method));
        } else {
            this.priceView.setText(String.format("%s%s", new Object[]{this.item.getPrice(), this.item.getCurrency()}));
        }
        String titleString = this.item.getName();
        String descriptionString = this.item.getTitle();
        this.descriptionView.setText(descriptionString);
        this.nameView.setText(titleString);
        this.dateView.setText(getString(R.string.title_for_emoticon_duration_info, new Object[]{this.item.getDuration()}));
        this.confirmButton.setOnClickListener(new ItemStoreEndEmoticonClickListener(this));
    }
}
