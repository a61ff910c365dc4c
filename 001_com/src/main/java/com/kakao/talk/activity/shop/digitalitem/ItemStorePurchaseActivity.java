/*
 * Purchase screen for a store item with three payment paths. A free item goes through
 * ApiClient.purchaseFreeItem. An item priced in RP, on a device where one of three isMvnoCode
 * checks holds, goes through a reward-point purchase. Anything else uses in-app billing through a
 * BillingController created once the item loads. After a purchase, access$1900 opens the
 * gift-complete screen, the store page or the end-purchase screen, then finishes with a result.
 * needsRedirect, set by access$2900, makes onResume send the user back to the store page for the
 * item's type.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.billing.BillingController;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;

public class ItemStorePurchaseActivity extends ItemStoreBaseActivity implements View.OnClickListener {
    /** The reward points a purchase used (long), for the end-purchase screen. */
    static final String EXTRA_POINT = "point";

    private ImageView thumbnailView2;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView2;
    private TextView descriptionView2;
    private TextView pointsView;
    private Button closeButton;
    /**
     * Disabled in initViews and enabled in onItemLoaded only for reward-point or free items; this
     * class never enables it on the billing path.
     */
    Button buyButton;
    private TextView totalPriceView;
    private TextView amountView;

    /**
     * Created in onItemLoaded only on the billing path and null otherwise, which is why onDestroy
     * checks it before dispose.
     */
    BillingController billingHelper;

    /**
     * Set by access$2900 and cleared whenever an item loads. While true, onResume opens the store
     * page and finishes.
     */
    boolean needsRedirect;

    /**
     * Stays 0 when EXTRA_FRIENDS is absent. When the extra is present but holds no long value, it
     * becomes the account id. It is sent as the receiver in every purchase request.
     */
    long receiverUserId;
    /**
     * Reset to 0 just before a billing purchase.
     */
    long usedPoints;
    /**
     * Defaults to EMOTICON. It sizes the thumbnail and picks the store URL for a gift without a
     * chat room.
     */
    ItemCategory category = ItemCategory.EMOTICON;

    /**
     * Only ever 1 in this class. It multiplies the price for the amount text and is sent with
     * reward-point purchases.
     */
    private int quantity = 1;

    static void access$1800(ItemStorePurchaseActivity activity, int purchaseId) {
        // Asks the server for the outcome of the purchase with this id; PurchaseResultCallback
        // receives the reply.
        ApiClient.requestPurchaseResult(new PurchaseResultCallback(activity), purchaseId);
    }

    static void access$1900(ItemStorePurchaseActivity activity, long chatRoomId, long point) {
        // For a gift, a chat room id above 0 opens the gift-complete screen for that room, and 0
        // or less falls back to the store page for category. Any other type goes to the
        // end-purchase screen with the item id, type value and points. Every branch ends in
        // finishWithResult.
        if (activity.itemType == ItemStorePurchaseType.GIFT) {
            if (chatRoomId > 0L) {
                activity.startActivity(IntentFactory.createGiftCompleteIntent(activity.activity, activity.itemId, activity.receiverUserId, chatRoomId));
            } else {
                activity.startActivity(IntentFactory.createItemStoreWithIdIntent(activity.activity, UrlFactory.getUrlForType(activity.category)));
            }
        } else {
            Intent intent = new Intent(activity.activity, ItemStoreEndPurchaseActivity.class);
            intent.putExtra(EXTRA_ITEM_ID, activity.itemId);
            intent.putExtra(EXTRA_ITEM_TYPE, activity.itemType.getValue());
            intent.putExtra(EXTRA_POINT, point);
            activity.startActivity(intent);
        }
        activity.finishWithResult();
    }

    static void access$2100(ItemStorePurchaseActivity activity, long point) {
        try {
            // Only RP-priced items ask for confirmation; for any other currency nothing is shown.
            // An IllegalArgumentException in this block is only logged.
            if (!activity.item.getCurrency().equalsIgnoreCase("RP")) {
                return;
            }
            activity.dialogHelper.showConfirm(R.string.message_for_reward_point_confirm, new RewardPointConfirmListener(activity, point));
        } catch (IllegalArgumentException e) {
            Logger.error(e);
        }
    }

    static boolean access$2900(ItemStorePurchaseActivity activity) {
        // Returns true in every case after setting the flag.
        activity.needsRedirect = true;
        return true;
    }

    @Override
    public final String getUrl() {
        return "I008";
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.item_store_purchase);

        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_FRIENDS)) {
            receiverUserId = intent.getLongExtra(EXTRA_FRIENDS, AppSettings.getInstance().getAccountId());
        }
        Logger.infof("receiver user id : %d, current user id: %d", receiverUserId, AppSettings.getInstance().getAccountId());


        if (intent.hasExtra(EXTRA_SOURCE_TYPE)) {
            // fromCode maps the int code to a category. The EMOTICON default applies only when the
            // extra does not hold an int.
            category = ItemCategory.fromCode(intent.getIntExtra(EXTRA_SOURCE_TYPE, ItemCategory.EMOTICON.getCode()));
        }
        Logger.debug("++ category : " + category.getCode());

        if (DeviceIdentifier.getInstance().isThemeApplied()) {
            findViewById(R.id.item_legal_info).setBackgroundColor(getResources().getColor(R.color.THEME_COLOR_26_000_a));
        }

        thumbnailView2 = (ImageView)findViewById(R.id.thumbnail_view);
        titleView = (TextView)findViewById(R.id.title_view);
        subtitleView = (TextView)findViewById(R.id.subtitle_view);
        priceView2 = (TextView)findViewById(R.id.price_view);;
        descriptionView2 = (TextView)findViewById(R.id.date_view);
        pointsView = (TextView)findViewById(R.id.points_view);
        totalPriceView = (TextView)findViewById(R.id.total_price_view);
        buyButton = (Button)findViewById(R.id.buy_button);
        closeButton = (Button)findViewById(R.id.close_button);

        // EMOTICON thumbnails are 72x72 dp and other categories 90x144 dp, converted to pixels
        // before setLayoutParams applies them.
        RelativeLayout.LayoutParams parentLap = (RelativeLayout.LayoutParams)thumbnailView2.getLayoutParams();
        if (category == ItemCategory.EMOTICON) {
            parentLap.width = DisplayUtil.dpToPx(72.0f);
            parentLap.height = DisplayUtil.dpToPx(72.0f);
        } else {
            parentLap.width = DisplayUtil.dpToPx(90.0f);
            parentLap.height = DisplayUtil.dpToPx(144.0f);
        }
        thumbnailView2.setLayoutParams(parentLap);

        // Buy stays disabled until onItemLoaded chooses the payment path.
        buyButton.setEnabled(false);

        sendRequest(EVENT_ITEM_LOADED, new PurchaseItemLoadedHandler(this));
    }

    @Override
    protected final void onItemLoaded() {
        Logger.debug("current item id = " + itemId);
        if (item == null) {
            // A failed load shows an error and returns before either button gets its listener.
            dialogHelper.showMessageResourceWithCallback(R.string.error_message_for_load_failed, new PurchaseLoadFailedRunnable(this));
            return;
        }
        // Clears any earlier redirect request so onResume does not leave a freshly loaded screen.
        needsRedirect = false;

        titleView.setText(item.getTitle());
        subtitleView.setText(item.getName());

        Logger.info(item.getPrice());

        // A price of 0 or below shows the free label in both the price and the points views.
        if (Float.valueOf(item.getPrice()) <= 0) {
            priceView2.setText(getString(R.string.montly_free));

            pointsView.setText(getString(R.string.montly_free));
        } else {
            priceView2.setText(String.format("%s%s", item.getPrice(), item.getCurrency()));

            pointsView.setText(String.format("%s%s", item.getPrice(), item.getCurrency()));
        }
        descriptionView2.setText(getString(R.string.item_store_download_publish_date, item.getPublishDate()));

        ImageRequest request = new ImageRequest(thumbnailView2, UrlFactory.buildDownloadUrl(item.getImagePath()))
                .setType(Constants.ITEM_STORE_IMAGE);
        ImageLoader.getInstance().load(request.build());

        totalPriceView.setText(String.format(getResources().getString(R.string.total_price), quantity));

        // amountView refers to the same points_view as pointsView, so the text set below replaces
        // what was set above.
        amountView = (TextView)findViewById(R.id.points_view);
        // YEN and RP amounts are whole numbers: "300" RP with quantity 1 gives "300RP". Other
        // currencies use one decimal, so "1.99" USD gives "2.0USD". Integer.valueOf throws
        // NumberFormatException for a decimal price in the first branch.
        if (item.getCurrency().equalsIgnoreCase("YEN") || item.getCurrency().equalsIgnoreCase("RP")) {
            int point = Integer.valueOf(item.getPrice()) * quantity;
            amountView.setText(String.format("%d%s", point, item.getCurrency()));
        } else {
            float point = Float.valueOf(item.getPrice()) * quantity;
            amountView.setText(String.format("%.1f%s", point, item.getCurrency()));
        }
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // Matching RP items and free items enable Buy. All other items create a BillingController
        // with a PurchaseBillingListener, and Buy is left disabled here.
        if (canUseRewardPoints()) {
            buyButton.setEnabled(true);
        } else if (isFreeItem()) {
            buyButton.setEnabled(true);
        } else { // IAP
            billingHelper = BillingController.create(this, new PurchaseBillingListener(this));
        }
    }

    private boolean canUseRewardPoints() {
        // True only when the currency is RP and one of the three isMvnoCode checks returns true
        // for this device.
        return item.getCurrency().equalsIgnoreCase("RP") && (DeviceIdentifier.getInstance().isMvnoCode51010() || DeviceIdentifier.getInstance().isMvnoCode51008() || DeviceIdentifier.getInstance().isMvnoCode51011());
    }

    private boolean isFreeItem() {
        // Compares the parsed price with 0 exactly, so "0" and "0.0" both count as free.
        return Float.valueOf(item.getPrice()) == 0; // 숫자로 바꾸는데 에러처리? 왜 안하지?
    }

    final void finishWithResult() {
        Intent intent = new Intent();
        // Returns the purchase type and the item's category to the caller. Because
        // item.getItemType is read, item must be loaded.
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, itemType);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_SOURCE_TYPE, item.getItemType());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.infof("++ rrequestCode %d, resultCode %d, data %s", requestCode, resultCode, data);
        // The billing helper gets the first chance at every result, and super runs only when the
        // helper reports it did not handle it.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;

            case R.id.buy_button:
                // Free is checked before reward points, so a free RP item goes through the free
                // purchase call.
                if (isFreeItem()) {
                    // 무료구입
                    ApiClient.purchaseFreeItem(new FreePurchaseCallback(this), super.itemId, receiverUserId);
                } else if (canUseRewardPoints()) {
                    // RP 구매
                    ApiClient.purchaseWithRewardPoint(new RewardPointPurchaseCallback(this), itemId, receiverUserId, quantity);
                } else {
                    // The billing path starts with no reward points used.
                    usedPoints = 0;
                    // IAP
                    billingHelper.purchase(itemId);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // billingHelper exists only on the billing path, hence the null check before dispose.
        if (this.billingHelper != null) {
            this.billingHelper.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The redirect happens on the next resume after access$2900 sets the flag. The URL comes
        // from item.getItemType, so item must be non-null by then.
        if (needsRedirect) {
            Intent intent = IntentFactory.createItemStoreWithIdIntent(activity, UrlFactory.getUrlForType(item.getItemType()));
            startActivity(intent);
            finish();
        }
    }
}
