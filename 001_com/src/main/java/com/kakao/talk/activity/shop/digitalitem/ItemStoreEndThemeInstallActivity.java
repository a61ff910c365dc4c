/*
 * Shows a store item's details and applies its theme. initViews requires a non-blank package name
 * extra, then wires the install button and the underlined terms link. onItemLoaded fills in the
 * image, titles, date and price. access$1600 applies the theme by package name, and access$1900
 * reloads it for the item id with a ThemeInfoCallback bound to this screen.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.text.Html;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.ProfileImageLoader;
import org.apache.commons.lang3.StringUtils;

public class ItemStoreEndThemeInstallActivity extends ItemStoreBaseActivity {
    private Button installButton = null;
    private TextView termsTextView = null;
    /**
     * Set from the intent in initViews; access$1600 passes it to ThemeManager.applyThemeById.
     */
    String packageName = "";

    static void access$1600(ItemStoreEndThemeInstallActivity activity) {
        ThemeManager.getInstance().applyThemeById(activity, activity.packageName);
    }

    static void access$1900(ItemStoreEndThemeInstallActivity activity) {
        // Reads item, so it must run after the item has loaded.
        ThemeManager.getInstance().reloadTheme(new ThemeInfoCallback(activity), activity.item.getItemId());
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.item_store_end_theme_install);

        // Unlike the download screen, this extra is read unconditionally, so a missing one gives
        // null for the StringUtils.isBlank check.
        packageName = getIntent().getStringExtra("EXTRA_PACKAGE_NAME");
        if (StringUtils.isBlank(packageName)) {
            activity.finish();
            return;
        }

        thumbnailView = (ImageView)findViewById(R.id.thumbnail_view);
        descriptionView = (TextView)findViewById(R.id.title_view);
        nameView = (TextView)findViewById(R.id.subtitle_view);
        dateView = (TextView)findViewById(R.id.date_view);
        priceView = (TextView)findViewById(R.id.price_view);
        installButton = (Button)findViewById(R.id.install_button);
        termsTextView = (TextView)findViewById(R.id.terms_text_view);

        // The terms label is wrapped in u tags and parsed by Html.fromHtml so it shows underlined.
        termsTextView.setText(Html.fromHtml("<u>" + getString(R.string.terms) + "</u>"));

        installButton.setOnClickListener(new ThemeInstallClickListener(this));
        termsTextView.setOnClickListener(new ThemeTermsClickListener(this));
    }

    @Override
    protected final void onItemLoaded() {
        ProfileImageLoader.loadImageUrl(thumbnailView, UrlFactory.buildDownloadUrl(item.getImagePath()), Constants.ITEM_STORE_IMAGE);
        String descriptionText = item.getTitle();
        String nameText = item.getName();
        descriptionView.setText(descriptionText);
        nameView.setText(nameText);
        dateView.setText(getString(R.string.item_store_download_publish_date, item.getPublishDate()));
        // Same rule as the download screen: 0 or less shows the free label, otherwise price and
        // currency are joined, so "300" and "RP" give "300RP".
        if (Float.valueOf(item.getPrice()) <= 0) {
            priceView.setText(getString(R.string.montly_free));
        } else {
            priceView.setText(String.format("%s%s", item.getPrice(), item.getCurrency()));
        }
    }

    /**
     * Key events are ignored on this screen.
     */
    @Override
    public final void handleKeyEvent(KeyEvent event) {
    }
}
