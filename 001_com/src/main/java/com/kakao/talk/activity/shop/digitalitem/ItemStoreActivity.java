/*
 * Loads store web pages and connects them to native screens. onCreate picks the start page from a
 * data URI or the EXTRA_URL extra, accepts only http or https addresses on the store host, and
 * otherwise loads store home. loadUrl requests pages through ApiClient while a progress dialog
 * shows. handleAppUrl turns app-scheme action URLs into native activities, several of them started
 * for a result; onActivityResult maps each request code back to a web action: run a script,
 * reload, load a store page, or finish. Fields set by the wallet action carry state to that later
 * result, and cookie syncing follows onStart, onResume and onPause.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.activity.TaskRootActivity;
import com.kakao.talk.activity.cscenter.CsCenterActivity;
import com.kakao.talk.activity.setting.EmoticonSettingsActivity;
import com.kakao.talk.activity.setting.MyWalletActivity;
import com.kakao.talk.activity.setting.ThemeSelectActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.billing.BillingController;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.model.ParcelableFriend;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.NotificationHelper;

import java.util.Iterator;
import org.apache.commons.lang3.StringUtils;
import android.app.Activity;

public class ItemStoreActivity extends BaseWebViewActivity {
    /**
     * Intent extra key for a start address; onCreate uses it only if it passes isStoreHost and
     * loads store home otherwise.
     */
    public static final String EXTRA_URL;
    /** The store page to open (a url); read as EXTRA_URL. */
    public static final String EXTRA_PRODUCT_ID;
    /**
     * Prefix of data URIs that open a store page: the item-store scheme followed by "://item".
     * onCreate swaps it for an http address on the store host.
     */
    public static final String ITEM_URL;
    /**
     * Path fragments of top-level store pages; onBackKeyEvent treats a page containing any of them
     * as home and asks before leaving instead of going back.
     */
    private static final String[] STORE_PATHS;
    static final String URL_ADD_FRIENDS;
    static final String URL_BRAND;
    static final String URL_BUY;
    static final String URL_CS_CENTER;
    static final String URL_EMOTICON_SETTINGS;
    static final String URL_GIFT;
    static final String URL_ITEM_RECEIVE;
    static final String URL_SIMPLE_WEB;
    static final String URL_THEME_SETTINGS;
    static final String URL_WALLET;
    /**
     * Created at the end of onCreate and disposed in onDestroy; it stays null if onCreate never
     * reached its last line.
     */
    com.kakao.talk.billing.BillingController billingManager;
    private final int mode = 1;
    /**
     * buyType, itemCode and receiverId are filled from the wallet action's query and read by
     * request 3 in onActivityResult.
     */
    ItemStorePurchaseType buyType;
    String itemCode;
    String receiverId;

    static {
        ITEM_URL = new StringBuilder(String.valueOf(Constants.ITEM_STORE_SCHEME)).append("://item").toString();
        EXTRA_URL = Constants.EXTRA_URL;
        EXTRA_PRODUCT_ID = EXTRA_URL;
        URL_ADD_FRIENDS = Constants.ACTION_ADD_FRIENDS;
        URL_EMOTICON_SETTINGS = Constants.ACTION_EMOTICON_SETTINGS;
        URL_THEME_SETTINGS = Constants.ACTION_THEME_SETTINGS;
        URL_BRAND = Constants.ACTION_BRAND;
        // The buy, gift and item-receive actions end in "?", so their prefixes match only when a
        // query string follows the action name.
        URL_BUY = new StringBuilder(String.valueOf(Constants.ACTION_BUY)).append("?").toString();
        URL_GIFT = new StringBuilder(String.valueOf(Constants.ACTION_GIFT)).append("?").toString();
        URL_ITEM_RECEIVE = new StringBuilder(String.valueOf(Constants.ACTION_ITEM_RECEIVE)).append("?").toString();
        URL_WALLET = Constants.ACTION_WALLET;
        URL_SIMPLE_WEB = Constants.ACTION_SIMPLE_WEB;
        URL_CS_CENTER = Constants.ACTION_CS_CENTER;
        STORE_PATHS = new String[]{"/store/new", "/store/emoticon", "/store/theme", "/store/brand/all", "/store/itembox/emoticon", "/store/itembox/theme", "/store/giftbox"};
    }

    // Opens the native screen matching an app-scheme URL requested by the store page
    static void handleAppUrl(ItemStoreActivity activity, String url) {
        Logger.debug("++ url : " + url);
        // Branches are tried in order and the first prefix match wins, so an action placed earlier
        // shadows any later action whose URL begins with it.
        if (url.startsWith(buildUrl(URL_ADD_FRIENDS))) {
            String itemId = Uri.parse(url).getQueryParameter(Constants.PARAM_ITEM_ID);
            Logger.debug("++ itemId : " + itemId);
            Intent intent = new Intent(activity.activity, ItemStoreAddFriendsActivity.class);
            intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, itemId);
            // Marks the friend picker as choosing gift recipients; the chosen friends come back
            // through request 1.
            intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, ItemStorePurchaseType.GIFT.getValue());
            activity.startActivityForResult(intent, 1);
        } else if (url.startsWith(buildUrl(URL_EMOTICON_SETTINGS))) {
            activity.startActivity(new Intent(activity.activity, EmoticonSettingsActivity.class));
        } else if (url.startsWith(buildUrl(URL_THEME_SETTINGS))) {
            activity.startActivity(new Intent(activity.activity, ThemeSelectActivity.class));
        } else if (url.startsWith(buildUrl(URL_BRAND))) {
            MainTabActivity.setPendingRecommendTab();
            ActivityNavigator.redirectToMain(activity.activity);
        } else if (url.startsWith(buildUrl(URL_BUY))) {
            Uri uri = Uri.parse(url);
            // Integer.valueOf throws NumberFormatException when the item type is missing or not a
            // number, and the exception leaves this method.
            int itemType = Integer.valueOf(uri.getQueryParameter(Constants.PARAM_ITEM_TYPE));
            String itemId = uri.getQueryParameter(Constants.PARAM_ITEM_ID);
            int requestCode = 107;
            Logger.debug("++ itemType : " + itemType);
            Logger.debug("++ itemId : " + itemId);
            // Type 1 selects request 108, which finishes the store on an OK result; any other type
            // keeps 107, which loads the emoticon notice page.
            if (itemType == 1) {
                requestCode = 108;
            }
            // Set before the detail screen opens, so whoever started the store receives RESULT_OK
            // if the store later finishes, for example through request 108.
            activity.setResult(Activity.RESULT_OK);
            activity.startActivityForResult(IntentUtils.getItemDetailIntent(activity.activity, itemId, ItemStorePurchaseType.BUY, true), requestCode);
        } else if (url.startsWith(buildUrl(URL_ITEM_RECEIVE))) {
            Uri uri = Uri.parse(url);
            long receiverUserId = Long.valueOf(uri.getQueryParameter("receiver_user_id"));
            String itemId = uri.getQueryParameter("item_id");
            int purchaseType = Integer.parseInt(uri.getQueryParameter(Constants.PARAM_PURCHASE_TYPE));
            int categoryType = Integer.parseInt(uri.getQueryParameter(Constants.PARAM_TYPE));
            ItemCategory category = ItemCategory.EMOTICON;
            // Category type 1 means theme; any other value, 0 included, stays emoticon.
            if (categoryType == 1) {
                category = ItemCategory.THEME;
            }
            // Request 5: on an OK result a GIFT purchase finishes the store, and any other
            // purchase type loads that category's page.
            activity.startActivityForResult(IntentUtils.getItemPurchaseIntent(activity.activity, itemId, ItemStorePurchaseType.fromValue(purchaseType),
                    receiverUserId, category), 5);
        } else if (url.startsWith(buildUrl(URL_WALLET))) {
            Uri uri = Uri.parse(url);
            String amount = uri.getQueryParameter(Constants.PARAM_AMOUNT);
            // These values are kept in fields because the wallet returns through request 3, which
            // needs them to reopen the buy or gift page.
            activity.buyType = ItemStorePurchaseType.fromValue(Integer.parseInt(uri.getQueryParameter(Constants.PARAM_TYPE)));
            Logger.debugFormat("type %s", activity.buyType);
            activity.receiverId = uri.getQueryParameter(Constants.PARAM_RECEIVER_ID);
            activity.itemCode = uri.getQueryParameter("item_code");
            Intent intent = new Intent(activity.activity, MyWalletActivity.class);
            // Builds "<PATH_WALLET>/<PATH_WALLET_PAGE>?<PARAM_WALLET_MODE>=1". With amount 3000
            // the query appends "&<PARAM_AMOUNT>=3000", and a missing amount becomes the text
            // "null".
            String path = String.format("%s/%s?%s=%s", Constants.PATH_WALLET, Constants.PATH_WALLET_PAGE, Constants.PARAM_WALLET_MODE, 1);
            String query = "&" + Constants.PARAM_AMOUNT + "=" + String.valueOf(amount);
            intent.putExtra(Constants.EXTRA_URL, UrlFactory.getWalletUrl(path) + query);
            Logger.debug("url: " + UrlFactory.getWalletUrl(path) + query);
            activity.startActivityForResult(intent, 3);
        } else if (url.startsWith(buildUrl(URL_SIMPLE_WEB))) {
            Intent intent = new Intent(activity.activity, SimpleWebDelegateActivity.class);
            intent.putExtra("EXTRA_URL", UrlFactory.getSimpleWebUrl()).putExtra("HAS_TITLE_BAR", false)
                    .putExtra("SCREEN_ORIENTATION", 20);
            // Request 4 reloads the store page once this web screen returns OK.
            activity.startActivityForResult(intent, 4);
        } else if (url.startsWith(buildUrl(URL_GIFT))) {
            Uri uri = Uri.parse(url);
            String status = uri.getQueryParameter(Constants.PARAM_STATUS);
            long chatId = Long.parseLong(uri.getQueryParameter(Constants.PARAM_CHAT_ID));
            Logger.debug("++ status : " + status);
            // A missing or non-numeric chat id makes parseLong throw. A positive id opens that
            // chat room as a new task root and closes the store, while 0 or a negative id keeps
            // the store open and loads the gift result page.
            if (chatId > 0L) {
                Intent intent = IntentUtils.getChatRoomIntent(activity.activity, chatId);
                activity.startActivity(TaskRootActivity.createIntent(activity.activity, intent));
                activity.finish();
                return;
            }
            activity.webView.loadUrl(UrlFactory.getGiftResultUrl());
        } else if (url.startsWith(buildUrl(URL_CS_CENTER))) {
            // CS center mode 1 opens the native help screen with the digital item action code; any
            // other mode loads a contact page in this web view.
            if (AppSettings.getInstance().getCsCenterMode() == 1) {
                Intent intent = new Intent(activity.activity, CsCenterActivity.class);
                intent.putExtra(Constants.EXTRA_ACTION_CODE, (Parcelable) CsCenterActivity.ActionCode.DIGITAL_ITEM);
                activity.startActivity(intent);
                return;
            }
            activity.webView.loadUrl("https://www.messenger.example/contact");
        }
    }

    /**
     * Lets other classes build the same action URLs that handleAppUrl compares against.
     */
    static String buildAppUrl(String path) {
        return buildUrl(path);
    }

    /**
     * Example: path P gives "<APP_SCHEME>://<ITEM_STORE_SCHEME>/<ITEM_STORE_PATH>/P"; handleAppUrl
     * compares incoming URLs against these by prefix.
     */
    private static String buildUrl(String path) {
        return String.format("%s://%s/%s/%s", new Object[]{Constants.APP_SCHEME, Constants.ITEM_STORE_SCHEME, Constants.ITEM_STORE_PATH, path});
    }

    private static boolean isStoreHost(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Rejects a URL without a host or scheme, or with any scheme other than http or https in
        // any letter case, such as ftp or a custom app scheme.
        if (host == null || scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return false;
        }
        return host.equalsIgnoreCase(ServerHosts.ITEM_STORE_HOST) || ServerHosts.ITEM_STORE_HOST.equalsIgnoreCase(uri.getEncodedAuthority());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFinishOnBack(false);
        super.onCreate(savedInstanceState);
        // Script in the loaded pages can call the ItemStoreScriptInterface object under the
        // JavaScript name given here.
        this.webView.addJavascriptInterface(new ItemStoreScriptInterface(this), "kakaoTalk");
        this.webView.setWebViewClient(new ItemStoreWebViewClient(this));
        Intent intent = getIntent();
        String url = intent.getDataString();
        String extra = intent.getStringExtra(EXTRA_URL);
        // A data URI starting with ITEM_URL wins over the extra. Otherwise the extra is used only
        // if it is a store host address, and any other case loads store home.
        if (StringUtils.startsWith(url, ITEM_URL)) {
            String storeUrl = intent.getDataString().replace(ITEM_URL, "http://" + ServerHosts.ITEM_STORE_HOST);
            // The rewritten URL is checked again, so text that changes the authority after the
            // prefix, such as an extra port or another host, falls back to store home.
            loadUrl(isStoreHost(storeUrl) ? storeUrl : UrlFactory.getStoreHomeUrl());
        } else if (StringUtils.isBlank(extra) || !isStoreHost(extra)) {
            loadUrl(UrlFactory.getStoreHomeUrl());
        } else {
            loadUrl(extra);
        }
        this.billingManager = BillingController.create(this, true, new ItemStoreBillingListener(this));
    }

    @Override
    public final void loadUrl(String url) {
        Logger.debug("Load URL:" + url);
        // Pages are requested through ApiClient with a ContactProvider for this activity rather
        // than handed straight to the web view. If requestUrl throws, the catch dismisses this
        // progress dialog, shows the default message dialog, and no page loads. The web fallbacks
        // in handleAppUrl call webView.loadUrl directly and skip this path.
        this.dialogHelper.showProgress(R.string.message_for_processing, true);
        try {
            ApiClient.requestUrl(new ContactProvider(this), url);
        } catch (Exception e) {
            Logger.error(e);
            this.dialogHelper.dismissProgress();
            DialogHelper.showDefaultMessageDialog();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        // createInstance must run before getInstance in onResume and onPause; onStart always
        // precedes both, so the sync manager exists by then.
        CookieSyncManager.createInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.billingManager != null) {
            this.billingManager.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookie syncing runs only while the activity is in the foreground: it starts here and
        // stops in onPause.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sync started in onResume; getInstance relies on createInstance having run in
        // onStart.
        CookieSyncManager.getInstance().stopSync();
    }

    // Asks before leaving a purchase or a store home page, otherwise steps back in the web history
    @Override
    public final void onBackKeyEvent(KeyEvent event) {
        boolean home = false;
        String url = this.webView.getUrl();
        // Any page whose address contains store/buy triggers the payment confirmation before the
        // home-page check is made.
        if (url != null && url.contains("store/buy")) {
            this.dialogHelper.showConfirm(R.string.error_message_for_confirm_alert_for_payment, new ItemStoreActivityFinisher(this));
            return;
        } else if (!StringUtils.isBlank(url)) {
            // Cuts off the query so "/store/theme?tab=1" compares as "/store/theme"; index > 0
            // leaves an address that begins with "?" as it is.
            int index = url.indexOf("?");
            if (index > 0) {
                url = url.substring(0, index);
            }
            Logger.debug("++ url : " + url + ":" + url.matches(".*\\/store\\/(theme|emoticon)\\/[0-9]+"));
            for (String STORE_PATH : STORE_PATHS) {
                // A store path counts as home unless the address is a numeric detail page.
                // ".../store/theme/123" is not home and goes back in history, while
                // ".../store/theme" is home and asks before leaving.
                if (url.contains(STORE_PATH) && !url.matches(".*\\/store\\/(theme|emoticon)\\/[0-9]+")) {
                    home = true;
                    break;
                }
            }
        }
        // Home pages and pages without web history both ask before finishing; only other pages
        // that have history go back.
        if (home || !this.webView.canGoBack()) {
            this.dialogHelper.showConfirm(R.string.text_for_finish_store, new ItemStoreActivityFinisher(this));
        } else if (this.webView.canGoBack()) {
            Logger.debug("history back()");
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public final String getUrl() {
        // Returns a fixed identifier rather than the current page address; onBackKeyEvent reads
        // the address from webView.getUrl() instead.
        return "I003";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debugFormat("requestCode %d ,result code : %d", Integer.valueOf(requestCode), Integer.valueOf(resultCode));
        // -1 is Activity.RESULT_OK. Every OK case returns from inside the switch, so the reload at
        // the end runs only for other result codes.
        if (resultCode == -1) {
            boolean isSucceed;
            String type;
            try {
                switch (requestCode) {
                    case 1:
                        // A missing data intent or friend list throws here and reaches the catch.
                        // Only the last friend's user id survives the loop: friends 11 then 42
                        // leave "42", and the script becomes "javascript:send_gift(42, <item id>)"
                        // with both values unquoted.
                        Iterator parcelableExtra = data.getParcelableArrayListExtra(ItemStoreBaseActivity.EXTRA_FRIENDS).iterator();
                        type = "";
                        while (parcelableExtra.hasNext()) {
                            ParcelableFriend friend = (ParcelableFriend) parcelableExtra.next();
                            Logger.debug("++ friend.id : " + friend.getUserId());
                            type = String.valueOf(friend.getUserId());
                        }
                        String itemCode = data.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID);
                        // With no friends returned, the id stays empty and no script runs.
                        if (!StringUtils.isBlank(type)) {
                            String script = String.format("javascript:send_gift(%s, %s)", new Object[]{type, itemCode});
                            Logger.debug("++ script : " + script);
                            this.webView.loadUrl(script);
                            return;
                        }
                        return;
                    case 2:
                        isSucceed = false;
                        // Request 2 reloads only when the returned extra is true; missing data or
                        // a missing extra counts as false.
                        if (data != null && data.hasExtra("isItemStoreSucceedSnapShot")) {
                            isSucceed = data.getBooleanExtra("isItemStoreSucceedSnapShot", false);
                        }
                        Logger.debug("++ isSucceed : " + isSucceed);
                        if (isSucceed) {
                            Logger.debug("++ webview reload()");
                            this.webView.reload();
                            return;
                        }
                        return;
                    case 3:
                        String url;
                        Logger.debugFormat("type %s", this.buyType);
                        // Example: BUY with item code A1 loads "store/buy/A1"; any other type,
                        // GIFT included, loads "store/gift/A1/<receiverId>" through loadUrl, with
                        // its progress dialog.
                        if (this.buyType == ItemStorePurchaseType.BUY) {
                            url = "store/buy/" + this.itemCode;
                        } else {
                            url = "store/gift/" + this.itemCode + "/" + this.receiverId;
                        }
                        String loadUrl = UrlFactory.getStoreUrl(url);
                        Logger.debug(" loadUrl : " + loadUrl);
                        loadUrl(loadUrl);
                        return;
                    case 4:
                        this.webView.reload();
                        return;
                    case 5:
                        // A missing data intent throws and reaches the catch; a missing category
                        // extra is passed to getCategoryUrl as null.
                        ItemStorePurchaseType type2 = (ItemStorePurchaseType) data.getSerializableExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE);
                        ItemCategory category = (ItemCategory) data.getSerializableExtra(ItemStoreBaseActivity.EXTRA_SOURCE_TYPE);
                        if (type2 == ItemStorePurchaseType.GIFT) {
                            finish();
                            return;
                        }
                        loadUrl(UrlFactory.getCategoryUrl(category));
                        return;
                    // Requests 107 and 108 both come from the buy action: 107 loads the emoticon
                    // notice page and 108 closes the store.
                    case 107:
                        this.webView.loadUrl(UrlFactory.getEmoticonNoticeUrl());
                        return;
                    case 108:
                        finish();
                        return;
                    // An OK result with an unknown request code does nothing, not even the final
                    // reload.
                    default:
                        return;
                }
            } catch (Exception e) {
                Logger.error(e);
                // Any exception in the OK branch, such as a missing intent or extra, is logged and
                // shown as an alert, and no reload follows.
                NotificationHelper.showConfirmAlert(R.string.background_settings_on_activity_result);
                return;
            }
        }
        // Reached only for results other than OK, such as a cancel, and reloads the current store
        // page.
        this.webView.reload();
    }
}
