/*
 * Shows an emoticon, sticker, avatar or theme item after purchase or gift, and downloads and
 * installs it. When the base class delivers the item, onItemLoaded fills the views and sizes the
 * thumbnail by category. It may also request download info or, in direct mode, call startDownload
 * at once. startDownload switches to the downloading view and calls the ItemInstaller with
 * progressHandler; installItems runs the install with a listener bound to this activity. The
 * downloading flag is set by showDownloading and installItems and cleared by showRetry and
 * resetDownloadState. While it is set, the back key is ignored. finishDownload opens the end
 * screen for emoticon-like items and closes this one.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.appmanager.ItemSyncManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.emoticon.download.ItemInstaller;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.widget.CustomDownloadProgressBar;

import org.json.JSONArray;

public class ItemStoreDownloadActivity extends ItemStoreBaseActivity {
    Button actionButton;
    TextView countText;
    TextView statusText;
    CustomDownloadProgressBar progressBar;
    View progressLayout;
    ItemCategory itemCategory;
    long expireAt;
    /**
     * True when ItemManager has no emoticon item for this id. It is set only for emoticon, sticker
     * and avatar items.
     */
    boolean needsDownload;
    /**
     * Created for each loaded item in onItemLoaded. It is null until then, which handleKeyEvent
     * checks before cancelling.
     */
    ItemInstaller downloader;
    /**
     * Set while a download or install is in progress; handleKeyEvent returns early while it is
     * true.
     */
    boolean downloading = false;
    private TextView priceText;
    private TextView expiryText;
    private TextView expiryLabel;
    /**
     * Read from the "extra_direct_down" intent flag. When true, onItemLoaded may start the
     * download without a tap.
     */
    private boolean directDownload;
    /**
     * Handed to the base class in initViews, so the item request from
     * ItemStoreBaseActivity.onCreate goes through it.
     */
    private Handler downloadHandler = new ItemStoreDownloadRequestHandler(this);
    Handler progressHandler = new ItemStoreDownloadMessageHandler(this);

    @Override
    protected final void initViews() {
        setContentView(R.layout.item_store_download_activity);
        // This must happen here: the base onCreate sends its request right after initViews
        // returns.
        super.setHandler(this.downloadHandler);
        this.directDownload = getIntent().getBooleanExtra("extra_direct_down", false);
        this.thumbnailView = (ImageView) findViewById(R.id.item_thumb);
        this.descriptionView = (TextView) findViewById(R.id.item_description);
        this.nameView = (TextView) findViewById(R.id.item_name);
        this.countText = (TextView) findViewById(R.id.unzip_count);
        this.dateView = (TextView) findViewById(R.id.valid_date);
        this.actionButton = (Button) findViewById(R.id.action);
        this.progressBar = (CustomDownloadProgressBar) findViewById(R.id.item_download_progress);
        this.statusText = (TextView) findViewById(R.id.status_text);
        this.progressLayout = findViewById(R.id.progress_layout);
        this.priceText = (TextView) findViewById(R.id.item_charge);
        this.expiryLabel = (TextView) findViewById(R.id.expiry_label);
        this.expiryText = (TextView) findViewById(R.id.expiry);
        if (!this.directDownload) {
            this.actionButton.setVisibility(View.VISIBLE);
        }
        resetDownloadState();
        sendRequest(EVENT_ITEM_LOADED, new ItemStoreDownloadUiHandler(this));
    }

    void showExpireAt(long expireAt) {
        // Zero or negative values leave the expiry views as they are. The no-expiry marker hides
        // only expiryText and leaves expiryLabel as the layout set it.
        if (expireAt > 0) {
            // 253370764800L marks an item without expiry
            if (expireAt == 253370764800L) {
                this.expiryText.setVisibility(View.GONE);
                return;
            }
            this.expiryText.setText(getString(R.string.item_store_end_emoticon_expired_at, new Object[]{DateTimeUtils.formatDotDateTime(expireAt)}));
            this.expiryLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the progress view and sets downloading before installing, so the back key is
     * ignored during the install. An error thrown while starting the install shows the retry button.
     */
    void installItems(JSONArray array) {
        this.downloading = true;
        this.progressLayout.setVisibility(View.VISIBLE);
        this.actionButton.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.countText.setVisibility(View.VISIBLE);
        this.statusText.setText(getString(R.string.item_store_download_install_items));
        this.statusText.setVisibility(View.VISIBLE);
        // The no-argument Handler binds to the calling thread's looper, so listener callbacks
        // posted through it run on that thread.
        Handler handler = new Handler();
        // A failure while starting the install clears downloading through showRetry, so the back
        // key works again.
        try {
            this.downloader.setListener(new ItemStoreDownloadListener(this, handler));
            this.downloader.download(array);
        } catch (Exception e) {
            Logger.error(e);
            showRetry();
        }
    }

    void refreshItemList() {
        ItemSyncManager.getInstance();
        // requestSync is called statically; its callback is bound to this activity.
        ItemSyncManager.requestSync(new ItemStoreDownloadSyncCallback(this));
    }

    void finishDownload() {
        // Only emoticon, avatar and sticker items open the end screen, passing the id, the type
        // value and expireAt. Every category ends with RESULT_OK and finish.
        switch (this.item.getItemType()) {
            case EMOTICON:
            case AVATAR:
            case STICKER:
                Intent intent = new Intent(this.activity, ItemStoreEndEmoticonDownloadActivity.class);
                intent.putExtra(EXTRA_ITEM_ID, this.itemId);
                intent.putExtra(EXTRA_ITEM_TYPE, this.itemType.getValue());
                intent.putExtra(EXTRA_EXPIRATION, this.expireAt);
                startActivity(intent);
                break;
            default:
                break;
        }
        setResult(RESULT_OK);
        this.activity.finish();
    }

    /** The download failed: the retry button shows. */
    static void access$3200(ItemStoreDownloadActivity activity) {
        activity.showRetry();
    }

    /** The items of a download info reply are installed. */
    final void processItems(JSONArray array) {
        installItems(array);
    }

    /** The item is marked downloaded and, when it is new here, moved to the front. */
    final void showDownloadComplete() {
        // The save is queued with TaskQueue.submitDbTask rather than run inline.
        TaskQueue.submitDbTask(new ItemStoreSaveTask(this));
    }

    /**
     * Same state as resetDownloadState, but the button is relabelled as retry. progressBar
     * visibility is left as it was.
     */
    void showRetry() {
        this.downloading = false;
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.item_store_download_show_retry);
        this.progressLayout.setVisibility(View.GONE);
        this.countText.setVisibility(View.GONE);
        this.statusText.setText("");
        this.statusText.setVisibility(View.GONE);
    }

    @Override
    protected final void onItemLoaded() {
        // A null item or an UNDEFINED category shows an error message and skips all view setup, so
        // downloader stays null.
        if (this.item == null || this.item.getItemType() == ItemCategory.UNDEFINED) {
            this.dialogHelper.showMessageResourceWithCallback(R.string.item_store_end_emoticon_download_error_message, new ItemStoreDownloadFinishRunnable(this));
            return;
        }
        this.itemCategory = this.item.getItemType();
        this.expireAt = this.item.getExpiredAt();
        // The params are read before the switch and written back after it, so each case only edits
        // width and height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.thumbnailView.getLayoutParams();
        showExpireAt(this.expireAt);
        // A new installer for this item, bound to progressBar.
        this.downloader = new ItemInstaller(this.item, this.progressBar);
        switch (this.itemCategory) {
            case THEME:
                params.width = DisplayUtil.dpToPx(90.0f);
                params.height = DisplayUtil.dpToPx(144.0f);
                this.thumbnailView.setVisibility(View.VISIBLE);
                String titleImageUrl = this.item.getTitleImage();
                Logger.debug("++ titleImageUrl : " + titleImageUrl);
                // countText starts at "1/1" for themes and at "1/4" for emoticon, sticker and
                // avatar items.
                this.countText.setText("1/1");
                break;
            case EMOTICON:
            case STICKER:
            case AVATAR:
                this.needsDownload = ItemManager.getInstance().findEmoticonItem(this.item.getItemId()) == null;
                this.countText.setText("1/4");
                params.width = DisplayUtil.dpToPx(72.0f);
                params.height = DisplayUtil.dpToPx(72.0f);
                // Download info is requested only when the item has no expiry set (0) or is a
                // gift, and ItemManager has not flagged it.
                if ((this.expireAt == 0 || ItemStorePurchaseType.GIFT == this.itemType) && !ItemManager.getInstance().isFlagged(this.item.getItemId())) {
                    ApiClient.requestItemDownloadInfo(new ItemStoreDownloadItemRequestHandler(this), this.item.getItemId());
                }
                break;
            default:
                Logger.error("item category is UNDEFINDED");
                break;
        }
        this.thumbnailView.setLayoutParams(params);
        // Direct mode starts downloading at once, except for themes and gifts.
        if (this.directDownload && this.itemCategory != ItemCategory.THEME && ItemStorePurchaseType.GIFT != this.itemType) {
            startDownload();
        }
        ((Button) findViewById(R.id.completed)).setOnClickListener(new ItemStoreDownloadCompleteClickListener(this));
        this.actionButton.setOnClickListener(new ItemStoreDownloadRetryClickListener(this));
        ProfileImageLoader.loadImageUrl(this.thumbnailView, UrlFactory.getItemImageUrl(this.item.getTitleImage()), Constants.THUMBNAIL_IMAGE_TYPE);
        String titleString = this.item.getName();
        String descriptionString = this.item.getTitle();
        this.descriptionView.setText(descriptionString);
        this.nameView.setText(titleString);
        this.dateView.setText(getString(R.string.title_for_emoticon_duration_info, new Object[]{this.item.getDuration()}));
        // The price string is parsed as a float, so a non-numeric price throws
        // NumberFormatException. Zero or below shows the free label: "0" gives the free text,
        // while "2.99" with currency "USD" gives "2.99USD".
        if (Float.valueOf(this.item.getPrice()).floatValue() <= 0.0f) {
            this.priceText.setText(getString(R.string.text_for_free_pay_method));
        } else {
            this.priceText.setText(String.format("%s%s", new Object[]{this.item.getPrice(), this.item.getCurrency()}));
        }
    }

    final void resetDownloadState() {
        this.downloading = false;
        this.actionButton.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
        this.countText.setVisibility(View.GONE);
        this.statusText.setText("");
        this.statusText.setVisibility(View.GONE);
    }

    /**
     * progressBar is INVISIBLE rather than GONE, so it keeps its space until installItems makes it
     * visible.
     */
    final void showDownloading() {
        this.downloading = true;
        this.progressLayout.setVisibility(View.VISIBLE);
        this.actionButton.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.countText.setVisibility(View.GONE);
        this.statusText.setText(getString(R.string.text_for_emoticon_downloading));
        this.statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void handleKeyEvent(KeyEvent e) {
        // The back key does nothing while downloading. Otherwise any installer is cancelled and
        // the screen closes with RESULT_OK.
        if (this.downloading) {
            return;
        }
        if (this.downloader != null) {
            this.downloader.cancel();
        }
        setResult(RESULT_OK);
        this.activity.finish();
    }

    final void startDownload() {
        AppManager.getInstance();
        // Nothing happens until AppManager is initialized; no message is shown in that case.
        if (!AppManager.isInitialized()) {
            return;
        }
        if (!NetworkConnectivityReceiver.isConnected()) {
            // When offline, a confirm dialog with ItemStoreDownloadRefreshRunnable appears and no
            // download state changes.
            this.dialogHelper.showConfirmWithLabels(R.string.message_for_emoticon_network_error_message, new ItemStoreDownloadRefreshRunnable(this), null, R.string.cancel, R.string.OK);
            return;
        }
        // The view switches to downloading before insertItemInfo, so the back key is already
        // ignored when the installer starts.
        showDownloading();
        this.downloader.insertItemInfo(this.itemType, this.progressHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
