/*
 * Full-screen pager over a set of media items, with a top bar, a caption, a counter, prev/next
 * arrows and an info panel. initContent takes a JSONArray from TempObjectStore using the intent's
 * key, and loadItems turns it into parallel arrays indexed by page (jsonItems, captions,
 * mediaTypes, files). The listeners are assigned, setupPager installs them, and refreshPage shows
 * selectedIndex. Subclasses override initContent to fill the same arrays from other sources and
 * reuse the update methods. currentIndex is the page the update methods work on, and toggleBars
 * shows or hides every overlay together.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.plusfriend.TempObjectStore;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.ImageGalleryViewPager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class ImageGalleryFragmentActivity extends BaseFragmentActivity {
    String category;
    protected View.OnClickListener centerClickListener;
    protected View.OnClickListener bottomClickListener;
    /**
     * Number of items; each per-item array is allocated with this length.
     */
    int count;
    /**
     * Page that the arrows, caption and info follow; set by updateCounter, except when count is 1.
     */
    int currentIndex;
    TextView counterView;
    String[] captions;
    TextView captionView;
    File[] files;
    protected ViewPager.OnPageChangeListener pageChangeListener;
    TextView primaryInfoView;
    TextView secondaryInfoView;
    ImageView prevButton;
    ImageView nextButton;
    ImageView shareButton;
    ImageGalleryViewPager viewPager;
    /**
     * Page requested by the intent that refreshPage opens first.
     */
    int selectedIndex;
    View topBar;
    View bottomBar;
    String[] jsonItems;
    MessageType[] mediaTypes;
    View infoLayout;

    /**
     * Saves the image at path as image/jpeg and reports back through notificationHelper.
     * Soft-cached bitmaps are evicted and a GC is requested first.
     */
    public static void savePhoto(String path, NotificationHelper notificationHelper) {
        BitmapCache.getInstance().evictSoft();
        System.gc();
        MediaPathResolver.saveImage(path, new DialogCallbackWrapper(notificationHelper), "image/jpeg");
    }

    /**
     * The three listener fields are read here, so subclasses must set them before calling this.
     */
    protected void setupPager(FragmentPagerAdapter fragmentPagerAdapter) {
        this.viewPager = (ImageGalleryViewPager) findViewById(R.id.viewPager);
        this.viewPager.setAdapter(fragmentPagerAdapter);
        this.topBar = findViewById(R.id.top_bar);
        this.captionView = (TextView) findViewById(R.id.image_caption);
        this.infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        this.primaryInfoView = (TextView) findViewById(R.id.primary_info);
        this.secondaryInfoView = (TextView) findViewById(R.id.secondary_info);
        this.counterView = (TextView) findViewById(R.id.counter);
        this.bottomBar = findViewById(R.id.bottom_bar);
        this.prevButton = (ImageView) findViewById(R.id.prev_button);
        this.nextButton = (ImageView) findViewById(R.id.next_button);
        this.shareButton = (ImageView) findViewById(R.id.share_button);
        this.prevButton.setOnClickListener(new PreviousPageClickListener(this));
        this.nextButton.setOnClickListener(new NextPageClickListener(this));
        this.shareButton.setOnClickListener(this.centerClickListener);
        this.bottomBar.setOnClickListener(this.bottomClickListener);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * index must be below the length of files, which loadItems or the subclass loader allocates.
     */
    public final void setFileAt(File file, int index) {
        // Entries start out null until a caller stores the file for that page.
        this.files[index] = file;
    }

    /**
     * Returns false for a null or empty array, or when any element is not a JSON object, in which
     * case the error is logged. count may already be set even then. Every item is typed Photo, and
     * items without a CAPTION key keep a null caption.
     */
    protected final boolean loadItems(JSONArray jSONArray) {
        if (jSONArray == null) {
            return false;
        }
        try {
            JSONObject jSONObject;
            this.count = jSONArray.length();
            if (this.count <= 0) {
                return false;
            }
            this.files = new File[this.count];
            this.jsonItems = new String[this.count];
            this.captions = new String[this.count];
            this.mediaTypes = new MessageType[this.count];
            for (int i = 0; i < this.count; i++) {
                jSONObject = jSONArray.getJSONObject(i);
                this.jsonItems[i] = jSONObject.toString();
                if (jSONObject.has(Constants.CAPTION)) {
                    this.captions[i] = jSONObject.getString(Constants.CAPTION);
                }
                this.mediaTypes[i] = MessageType.Photo;
            }
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * For a single item, the counter is hidden and currentIndex is not updated. Otherwise page 2
     * of 5 shows "(3/5)".
     */
    protected final void updateCounter(int currentIndex) {
        if (this.count == 1) {
            this.counterView.setVisibility(View.GONE);
            return;
        }
        this.currentIndex = currentIndex;
        this.counterView.setText(String.format("(%d/%d)", new Object[]{Integer.valueOf(currentIndex + 1), Integer.valueOf(this.count)}));
    }

    protected final void updateCaption(int index) {
        // 8 and 0 are View.GONE and View.VISIBLE. The caption is shown only while the top bar is
        // visible and index is within captions.
        if (this.captions.length <= index || StringUtils.isBlank(this.captions[index]) || this.topBar.getVisibility() != 0) {
            this.captionView.setVisibility(View.GONE);
            return;
        }
        this.captionView.setVisibility(View.VISIBLE);
        this.captionView.setText(this.captions[index]);
    }

    /**
     * If jsonItems is null or index is past its end, the exception is caught and logged and the info
     * panel is hidden.
     */
    protected final void updateInfo(int index) {
        String itemJson = null;
        try {
            itemJson = this.jsonItems[index];
        } catch (Exception e) {
            Logger.error(e);
        }
        if (StringUtils.isBlank(itemJson)) {
            this.infoLayout.setVisibility(View.GONE);
            return;
        }
        MediaItemInfo mediaItemInfo = new MediaItemInfo(itemJson);
        // The panel needs both PRIMARY_INFO and SECONDARY_INFO. It is made visible only while the
        // top bar is shown, but its text is set in either case.
        if (mediaItemInfo.json == null || !mediaItemInfo.json.has(Constants.PRIMARY_INFO) || !mediaItemInfo.json.has(Constants.SECONDARY_INFO)) {
            this.infoLayout.setVisibility(View.GONE);
            return;
        } else if (this.topBar.getVisibility() == 0) {
            this.infoLayout.setVisibility(View.VISIBLE);
        }
        // The text comes from the duration and size that MediaItemInfo parsed, not straight from
        // the two keys checked above.
        this.primaryInfoView.setText(String.valueOf(mediaItemInfo.duration));
        this.secondaryInfoView.setText(String.valueOf(mediaItemInfo.size));
    }

    protected void initContent() {
        Intent intent = getIntent();
        this.selectedIndex = intent.getIntExtra("selected", 0);
        // The array is looked up under this class and the key string passed in the intent extra.
        JSONArray takeObject = (JSONArray) TempObjectStore.getInstance().takeObject(ImageGalleryFragmentActivity.class, intent.getStringExtra("globalKeyPhotoJsonArray"));
        this.category = intent.getStringExtra("category");
        // Listeners are created only after a successful load, and setupPager must come after them
        // because it installs them.
        if (loadItems(takeObject)) {
            this.centerClickListener = new ImageGalleryFinishListener(this);
            this.bottomClickListener = new SaveImageClickListener(this);
            this.pageChangeListener = new GalleryPageChangeListener(this);
            setupPager(new ImageGalleryPagerAdapter(this, getSupportFragmentManager()));
            refreshPage();
            return;
        }
        finish();
    }

    /**
     * updateCounter sets currentIndex before updateArrows reads it, so this order matters. The
     * info panel is not refreshed here.
     */
    protected final void refreshPage() {
        this.viewPager.setCurrentItem(this.selectedIndex);
        updateCounter(this.selectedIndex);
        updateCaption(this.selectedIndex);
        updateArrows();
    }

    /**
     * Hiding takes down the top bar, caption, counter and info together. Showing works out caption
     * and info again for currentIndex and keeps the counter hidden when there is one item.
     */
    public final void toggleBars() {
        if (this.topBar.getVisibility() == 0) {
            this.topBar.setVisibility(View.GONE);
            this.captionView.setVisibility(View.GONE);
            this.counterView.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
            return;
        }
        this.topBar.setVisibility(View.VISIBLE);
        updateCaption(this.currentIndex);
        updateInfo(this.currentIndex);
        this.counterView.setVisibility(this.count == 1 ? 8 : 0);
    }

    /**
     * Examples with count 5: page 0 dims prev, page 4 dims next, and page 2 enables both. count 1
     * is tested first because its only page is both first and last, so both arrows dim.
     */
    protected final void updateArrows() {
        if (this.count == 1) {
            this.prevButton.setImageResource(R.drawable.btn_previous_dim);
            this.nextButton.setImageResource(R.drawable.btn_next_dim);
        } else if (this.currentIndex == 0 && this.currentIndex < this.count) {
            this.prevButton.setImageResource(R.drawable.btn_previous_dim);
            this.nextButton.setImageResource(R.drawable.btn_next);
        } else if (this.currentIndex == this.count - 1 && this.currentIndex >= 0) {
            this.prevButton.setImageResource(R.drawable.btn_previous);
            this.nextButton.setImageResource(R.drawable.btn_next_dim);
        } else if (this.currentIndex > 0 && this.currentIndex < this.count - 1) {
            this.prevButton.setImageResource(R.drawable.btn_previous);
            this.nextButton.setImageResource(R.drawable.btn_next);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every cached bitmap is evicted before the gallery layout is inflated.
        BitmapCache.getInstance().evictAll();
        setContentView((int) R.layout.activity_image_gallery_fragment);
        initContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first, so initContent's getIntent() reads the new extras.
        setIntent(intent);
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears everything stored under this class key, including arrays left for
        // ImageGridViewActivity, which uses the same key.
        TempObjectStore.getInstance().clearClass(ImageGalleryFragmentActivity.class);
    }
}
