/*
 * Shows a user's profile images in the shared image gallery pager. initContent reads the selected
 * index, category and user id. It then takes the photo JSON array out of TempObjectStore under the
 * key passed in the intent and loads it, finishing when that fails. It then builds the pager,
 * refreshes the page and fills the info for the selection. setupPager binds the gallery views and
 * chooses the centre button's action. When the package in kakaoStoryPackage is installed, the
 * button shares with that app's launcher icon; otherwise it opens an about screen with a
 * question-mark icon that depends on a preference. onDestroy clears the store entries for the
 * gallery class.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.TempObjectStore;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.ImageGalleryViewPager;

import java.util.List;

import org.json.JSONArray;

public class ProfileImageGalleryActivity extends ImageGalleryFragmentActivity {
    /**
     * Key of the user id extra; when the extra is absent, initContent stores -1.
     */
    public static String userIdExtraKey = Constants.EXTRA_USER_ID;
    public static String kakaoStoryPackage = "com.kakao.story";

    long userId;

    @Override
    protected final void setupPager(FragmentPagerAdapter pagerAdapter) {
        viewPager = (ImageGalleryViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        topBar = findViewById(R.id.topbar);
        captionView = (TextView) findViewById(R.id.caption);

        infoLayout = (LinearLayout) findViewById(R.id.imageinfo);
        primaryInfoView = (TextView) findViewById(R.id.primary_info);
        secondaryInfoView = (TextView) findViewById(R.id.secondary_info);
        counterView = (TextView) findViewById(R.id.counter);

        bottomBar = findViewById(R.id.bottombar);
        // The bottom bar starts invisible.
        bottomBar.setVisibility(View.INVISIBLE);
        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton = (ImageView) findViewById(R.id.next);
        shareButton = (ImageView) findViewById(R.id.share);

        // An installed package means share mode: the info layout is shown, the caption is hidden
        // and the button takes that app's icon.
        if (IntentFactory.isPackageInstalled(activity, kakaoStoryPackage)) {
            infoLayout.setVisibility(View.VISIBLE);
            captionView.setVisibility(View.GONE);
            shareButton.setImageDrawable(getKakaoStoryIcon());
            centerClickListener = new ProfileShareClickListener(this);
        } else {
            // The preference defaults to true, so the first showing uses the question-mark icon.
            // It also posts ProfileImageResetRunnable after 3000 ms and queues
            // ClearQuestionMarkPrefRunnable; once the preference reads false, the plain icon is
            // used.
            if (getPreferences(0).getBoolean("isEnableShowYellowQuestionMark", true)) {
                shareButton.setImageResource(R.drawable.picinfo_icon_more_q1);
                handler.postDelayed(new ProfileImageResetRunnable(this), 3000L);
                TaskQueue.getInstance().postTask(new ClearQuestionMarkPrefRunnable(this));
            }
            else {
                shareButton.setImageResource(R.drawable.picinfo_icon_more);
            }
            centerClickListener = new OpenAboutClickListener(this);
        }
        prevButton.setOnClickListener(new ProfileGalleryPreviousClickListener(this));
        nextButton.setOnClickListener(new ProfileGalleryNextClickListener(this));
        shareButton.setOnClickListener(centerClickListener);

        viewPager.setOnPageChangeListener(new ProfilePageChangeListener(this));
    }

    /**
     * Scans every launcher activity and returns the icon of the first one in kakaoStoryPackage, or
     * null when that package has no launcher entry, which leaves the button without an image.
     */
    private Drawable getKakaoStoryIcon() {
        PackageManager packageManager = activity.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.packageName.equals(kakaoStoryPackage)) {
                return resolveInfo.loadIcon(packageManager);
            }
        }
        return null;
    }

    @Override
    public final String getUrl() {
        return "A007";
    }

    @Override
    protected final void initContent() {
        final Intent intent = getIntent();

        selectedIndex = intent.getIntExtra("selected", 0);

        this.category = intent.getStringExtra("category");

        this.userId = intent.getLongExtra(userIdExtraKey, -1L);

        final String globalKey = intent.getStringExtra("globalKeyPhotoJsonArray");
        // takeObject fetches the array stored under the passed key; when loadItems rejects it, the
        // activity finishes before any pager is built.
        final JSONArray jsonArray = (JSONArray) TempObjectStore.getInstance().takeObject(ImageGalleryFragmentActivity.class, globalKey);
        if (!loadItems(jsonArray)) {
            finish();
            return;
        }

        // The pager is built only after the items are loaded, and refreshPage and updateInfo
        // follow it for the selected index.
        setupPager(new ImageGalleryPagerAdapter(this, getSupportFragmentManager()));

        refreshPage();
        updateInfo(selectedIndex);
    }

    @Override
    protected void onDestroy() {
        // Stored gallery objects are released before the base class tears down.
        TempObjectStore.getInstance().clearClass(ImageGalleryFragmentActivity.class);
        super.onDestroy();
    }
}
