/*
 * List adapter that shows each MoreFunctionItem as a row with a title and an icon, reusing rows
 * through an AdapterViewHolder kept as the view's tag. A row's look depends on whether the item's
 * linkKey names an installed package. Installed items use the Android image, default text colour
 * and no divider. Other items use the iOS image when one is set and the Android image otherwise,
 * with gray text unless the key starts with com.kakao.web. Every icon load is queued on the shared
 * ImageLoader.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.R;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.util.IntentFactory;

import java.util.List;

public final class SettingItemAdapter extends BaseAdapter {
    List<MoreFunctionItem> items;
    private Context context;
    AppSettings dataSource;

    public SettingItemAdapter(Context context, List<MoreFunctionItem> items, AppSettings appSettings) {
        this.context = context;
        this.items = items;
        this.dataSource = appSettings;
    }

    private MoreFunctionItem getEntry(int i) {
        return this.items.get(i);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getEntry(i);
    }

    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        AdapterViewHolder adapterViewHolder;
        if (view == null) {
            // A new row is inflated without a parent and its holder is saved in the tag; recycled
            // rows reuse the saved views.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.setting_menu_list_item, null);
            adapterViewHolder = new AdapterViewHolder();
            adapterViewHolder.title = (TextView) view.findViewById(R.id.title);
            adapterViewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            adapterViewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(adapterViewHolder);
        } else {
            adapterViewHolder = (AdapterViewHolder) view.getTag();
        }
        MoreFunctionItem entry = getEntry(i);
        adapterViewHolder.title.setText(entry.title);
        ImageRequest request;
        // When hasIosUrl is true and the package is not installed, the iosUrl image is used and the
        // divider is hidden.
        boolean hasIosUrl = !StringUtils.isBlank(this.items.get(i).iosUrl);
        // Installed packages take this branch whatever iosUrl holds.
        if (IntentFactory.isPackageInstalled(this.context, entry.linkKey)) {
            request = new ImageRequest(adapterViewHolder.icon, entry.androidUrl).withTag("default").withDefaults();
            adapterViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.default_text_color));
            adapterViewHolder.divider.setVisibility(View.GONE);
        } else {
            if (hasIosUrl) {
                request = new ImageRequest(adapterViewHolder.icon, this.items.get(i).iosUrl).withTag("default").withDefaults();
                adapterViewHolder.divider.setVisibility(View.GONE);
            } else {
                request = new ImageRequest(adapterViewHolder.icon, this.items.get(i).androidUrl).withTag("default").withDefaults();
                adapterViewHolder.divider.setVisibility(View.VISIBLE);
            }
            // Only items that are not installed get a text colour chosen by key prefix; for
            // example, a linkKey of com.kakao.web.help keeps the default colour.
            if (StringUtils.startsWith(entry.linkKey, "com.kakao.web")) {
                adapterViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.default_text_color));
            } else {
                adapterViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.gray_text_color));
            }
        }
        // The request is prepared before its task is handed to the loader.
        request.prepare();
        ImageLoader.getInstance().enqueue(request.getTask());
        return view;
    }
}
