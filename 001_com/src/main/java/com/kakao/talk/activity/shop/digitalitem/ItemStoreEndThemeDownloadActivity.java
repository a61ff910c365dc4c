/*
 * Shows a store item's details and, once the item has loaded, downloads its theme through a
 * ThemeDownloadTask posted to the shared TaskQueue. initViews checks the package name and file
 * path extras before binding views, and onItemLoaded fills the views and then queues the task.
 * access$1800 records the item in the local database inside a transaction. When request code 0
 * comes back, onActivityResult releases the app lock; if the theme package is installed, it
 * deletes the theme file and moves on to the install screen with the package name and item id.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.FileUtils;
import com.kakao.talk.util.ProfileImageLoader;
import org.apache.commons.lang3.StringUtils;

public class ItemStoreEndThemeDownloadActivity extends ItemStoreBaseActivity {
    private Button downloadButton = null;
    /**
     * Starts empty and is replaced from EXTRA_PACKAGE_NAME in initViews. Being volatile, a write
     * is visible to reads on other threads without locking.
     */
    volatile String packageName = "";
    /**
     * Starts empty and is filled from EXTRA_THEME_FILE_PATH. onActivityResult deletes this file
     * after a successful install and skips the delete when the value is blank.
     */
    String themeFilePath = "";

    // Stores the downloaded item in the local database inside a transaction.
    static void access$1800(ItemStoreEndThemeDownloadActivity activity) {
        // If the transaction cannot be begun, nothing is written and the method returns without
        // ending anything.
        TimedDatabase transaction;
        try {
            transaction = KakaoTalkDatabase.getInstance().getDatabase();
            transaction.beginTransaction();
        } catch (Exception e) {
            Logger.error(e);
            return;
        }
        try {
            // Every field is copied from the loaded item, so item must already be set. A null item
            // throws NullPointerException inside this try; it is logged and the transaction is
            // never marked successful.
            EmoticonItem resource = new EmoticonItem();
            resource.setId(activity.item.getItemId());
            resource.setCategory(activity.item.getItemType().getCode());
            resource.setName(activity.item.getName());
            resource.setTitle(activity.item.getTitle());
            resource.setTitleImage(activity.item.getTitleImage());
            resource.setIconOnUrl(activity.item.getIconOnUrl());
            resource.setIconOffUrl(activity.item.getIconOffUrl());
            // The row is stored as already downloaded.
            resource.setDownloadComplete(true);
            resource.setEmbedded(activity.item.isEmbedded());
            // The kind comes from this screen's purchase type, not from the store item.
            resource.setKind(activity.itemType.getValue());
            resource.setVersion(activity.item.getVersion());
            // Sort order is looked up from ItemManager by item id rather than taken from the
            // store item.
            resource.setSetOrder(ItemManager.getInstance().getItemOrder(activity.item.getItemId()));
            // createOrUpdate saves the row and addItem registers it with ItemManager. Both must
            // succeed before the transaction is marked successful; otherwise the exception is only
            // logged and the caller gets no signal.
            resource.createOrUpdate();
            ItemManager.getInstance().addItem(resource);
            transaction.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // Ends on success and failure alike; a failure in ending itself is only logged.
            try {
                transaction.endTransaction();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.item_store_end_theme_download);

        Intent intent = getIntent();
        // Each extra is optional and absent ones keep the empty default; a present value for which
        // StringUtils.isBlank returns true closes the screen before any view is bound.
        if (intent.hasExtra("EXTRA_PACKAGE_NAME")) {
            packageName = intent.getStringExtra("EXTRA_PACKAGE_NAME");
            if (StringUtils.isBlank(packageName)) {
                activity.finish();
                return;
            }
        }

        if (intent.hasExtra("EXTRA_THEME_FILE_PATH")) {
            themeFilePath = intent.getStringExtra("EXTRA_THEME_FILE_PATH");
            if (StringUtils.isBlank(themeFilePath)) {
                activity.finish();
                return;
            }
        }

        // Views are bound only after both extras pass. The thumbnail and text fields are inherited
        // and are filled later in onItemLoaded.
        downloadButton = (Button)findViewById(R.id.download_button);
        downloadButton.setOnClickListener(new ThemeDownloadClickListener(this));

        thumbnailView = (ImageView)findViewById(R.id.thumbnail_view);
        descriptionView = (TextView)findViewById(R.id.title_view);
        nameView = (TextView)findViewById(R.id.subtitle_view);
        dateView = (TextView)findViewById(R.id.date_view);
        priceView = (TextView)findViewById(R.id.price_view);

        ((Button)findViewById(R.id.cancel_button)).setOnClickListener(new ThemeDownloadCancelClickListener(this));
    }

    /**
     * Key events are ignored on this screen.
     */
    @Override
    public final void handleKeyEvent(KeyEvent event) {
    }

    @Override
    protected final void onItemLoaded() {
        // A null item closes the screen, so no details are shown and no download task is posted.
        if (item == null) {
            finish();
            return;
        }
        ProfileImageLoader.loadImageUrl(thumbnailView, UrlFactory.buildDownloadUrl(item.getImagePath()), Constants.ITEM_STORE_IMAGE);
        String descriptionText = item.getTitle();
        String nameText = item.getName();
        descriptionView.setText(descriptionText);
        nameView.setText(nameText);
        dateView.setText(getString(R.string.item_store_download_publish_date, item.getPublishDate()));
        // The price string is parsed as a float. A value of 0 or below shows the free label, while
        // "1.5" with currency "USD" shows "1.5USD". A non-numeric price throws
        // NumberFormatException.
        if (Float.valueOf(item.getPrice()) <= 0) {
            priceView.setText(getString(R.string.montly_free));
        } else {
            priceView.setText(String.format("%s%s", item.getPrice(), item.getCurrency()));
        }

        // The download task is queued only after the details are bound, and only for a non-null
        // item.
        TaskQueue.getInstance().postTask(new ThemeDownloadTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled here, and the app lock is released whether or not the
        // install worked.
        if (requestCode == 0) {
            BaseGlobalApplication.getInstance().setLocked(false);
            // Success is judged by whether the package is now installed, not by resultCode. If it
            // is not installed, the screen stays open.
            if (ThemeManager.getInstance().isPackageInstalled(packageName)) { // 테마 설치 성공
                // The theme file is removed only after a successful install, and a blank path
                // skips the delete.
                if (!StringUtils.isBlank(themeFilePath)) {
                    FileUtils.deleteFile(themeFilePath);
                }

                // The install screen gets the package name under the same extra key this screen
                // reads, plus the item id. This screen then finishes.
                Intent installIntent = new Intent(activity, ItemStoreEndThemeInstallActivity.class);
                installIntent.putExtra("EXTRA_PACKAGE_NAME", packageName);
                installIntent.putExtra(EXTRA_ITEM_ID, itemId);
                startActivity(installIntent);

                finish();
            }
        }
    }
}
