/*
 * Base for item store screens that load one ShopItem and then hand it to the subclass's
 * onItemLoaded. onCreate calls initViews first, so a subclass can set its view fields and replace
 * the request handler with setHandler before any request goes out. It then reads the item id and
 * purchase type from the intent. A cached item from EmoticonManager is used at once; otherwise the
 * cache is cleared and ApiClient is called with uiHandler. The EXTRA_ constants are the shared
 * intent keys the screens in this package use to pass data.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.emoticon.download.EmoticonManager;
import com.kakao.talk.shop.ShopItem;
import com.kakao.talk.url.ApiClient;
import org.apache.commons.lang3.StringUtils;

public abstract class ItemStoreBaseActivity extends BaseActivity {
    public static final String ANALYTICS_KEY = Constants.ITEM_STORE_ANALYTICS_KEY;
    public static final String EVENT_ITEM_LOADED = Constants.ITEM_STORE_ITEM_LOADED;
    /** An item was bought (the server verified the purchase). */
    public static final String NOTIFICATION_ITEM_PURCHASED = "ItemStoreBaseActivity.NOTIFICATION_ITEM_PURCHASED";
    public static final String EXTRA_EXPIRATION;
    public static final String EXTRA_EXPIRATION_TIME = Constants.ITEM_STORE_EXPIRATION_TIME;
    public static final String EXTRA_FRIENDS = Constants.ITEM_STORE_FRIENDS;
    public static final String EXTRA_FRIEND_ID = Constants.ITEM_STORE_FRIEND_ID;
    public static final String EXTRA_GIFT_MESSAGE = Constants.ITEM_STORE_GIFT_MESSAGE;
    public static final String EXTRA_ITEM_ID = Constants.ITEM_STORE_ITEM_ID;
    public static final String EXTRA_ITEM_NAME = Constants.ITEM_STORE_ITEM_NAME;
    public static final String EXTRA_ITEM_PRICE = Constants.ITEM_STORE_ITEM_PRICE;
    public static final String EXTRA_ITEM_TITLE = Constants.ITEM_STORE_ITEM_TITLE;
    public static final String EXTRA_ITEM_TYPE = Constants.ITEM_STORE_ITEM_TYPE;
    public static final String EXTRA_LINK_URL = Constants.ITEM_STORE_LINK_URL;
    public static final String EXTRA_PURCHASE_ID = Constants.ITEM_STORE_PURCHASE_ID;
    public static final String EXTRA_REFERRER = Constants.ITEM_STORE_REFERRER;
    public static final String EXTRA_ROOM_ID;
    public static final String EXTRA_SOURCE_TYPE;
    /** The extras under the names the intent builders use; each is the one its screen reads. */
    public static final String EXTRA_PURCHASE_TYPE = EXTRA_ITEM_TYPE;
    /**
     * EXTRA_USER_ID has the same key as EXTRA_FRIENDS, just as EXTRA_PURCHASE_TYPE has the same
     * key as EXTRA_ITEM_TYPE. Writing both names into one intent keeps only the last value.
     */
    public static final String EXTRA_USER_ID = EXTRA_FRIENDS;
    /**
     * EXTRA_CHAT_ID and EXTRA_ITEM_CATEGORY are assigned in the static block from EXTRA_ROOM_ID
     * and EXTRA_SOURCE_TYPE, so those two must be set first there.
     */
    public static final String EXTRA_CHAT_ID;
    public static final String EXTRA_ITEM_CATEGORY;
    protected TextView dateView;
    protected TextView descriptionView;
    public String itemId;
    protected ImageView thumbnailView;
    public ItemStorePurchaseType itemType;
    public ShopItem item;
    protected TextView nameView;
    protected TextView priceView;
    /**
     * Default handler for the item request. Subclasses swap it through setHandler during
     * initViews, which runs before onCreate sends the request.
     */
    private Handler uiHandler = new ItemStoreBaseRequestHandler(this);

    static {
        EXTRA_ROOM_ID = Constants.ITEM_STORE_ROOM_ID;
        EXTRA_EXPIRATION = Constants.ITEM_STORE_EXPIRATION;
        EXTRA_SOURCE_TYPE = Constants.ITEM_STORE_SOURCE_TYPE;
        EXTRA_CHAT_ID = EXTRA_ROOM_ID;
        EXTRA_ITEM_CATEGORY = EXTRA_SOURCE_TYPE;
    }

    protected abstract void initViews();

    protected abstract void onItemLoaded();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFinishOnBack(false);
        super.onCreate(savedInstanceState);
        initViews();
        Intent data = getIntent();
        // Only an id that is present but blank finishes the screen. A missing extra leaves itemId
        // null, which falls through to the default item request below.
        if (data.hasExtra(EXTRA_ITEM_ID)) {
            this.itemId = data.getStringExtra(EXTRA_ITEM_ID);
            if (StringUtils.isBlank(this.itemId)) {
                this.activity.finish();
                return;
            }
        }
        if (data.hasExtra(EXTRA_ITEM_TYPE)) {
            // The type is read with 0 as its default. Without the extra, itemType stays null.
            this.itemType = ItemStorePurchaseType.fromValue(data.getIntExtra(EXTRA_ITEM_TYPE, 0));
        }
        // When StringUtils.isBlank accepts itemId, the cache is cleared and the default item is requested
        // instead of a specific one.
        if (StringUtils.isBlank(this.itemId)) {
            EmoticonManager.getInstance().clear();
            ApiClient.requestDefaultItem(this.uiHandler);
        } else if (EmoticonManager.getInstance().containsEmoticon(this.itemId)) {
            // On a cache hit, onItemLoaded runs synchronously inside onCreate, before onResume.
            this.item = EmoticonManager.getInstance().getEmoticon(this.itemId);
            onItemLoaded();
        } else {
            EmoticonManager.getInstance().clear();
            ApiClient.requestItemInfo(this.uiHandler, this.itemId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady();
    }

    /**
     * Only requests made after this call use the new handler. Subclasses therefore call it from
     * initViews, before onCreate sends its request.
     */
    public final void setHandler(Handler handler) {
        this.uiHandler = handler;
    }
}
