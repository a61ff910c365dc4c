/*
 * Supplies rows for the theme selection list from a list of Theme objects. A theme with id
 * NO_CUSTOM_THEME gets a freshly inflated placeholder row. Every other theme gets a row with a
 * thumbnail, title, version, delete link, badge and apply button, reused through a holder in the
 * view tag. The delete link and the button carry the row's Theme as their tag, which
 * ThemeDeleteClickListener and ThemeApplyClickListener read.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.appmanager.Theme;
import com.kakao.talk.appmanager.ThemeManager;

import java.util.List;

final class ThemeListAdapter extends BaseAdapter {
    final ThemeSelectActivity activity;
    List<Theme> items;

    /**
     * The raw list must hold only Theme objects, because itemAt returns each element as a Theme.
     */
    public ThemeListAdapter(ThemeSelectActivity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    private Theme itemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.itemAt(position);
    }

    /**
     * The id is just the position, so it changes whenever the list order changes.
     */
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Theme theme = this.itemAt(position);
        // The placeholder row ignores convertView and is inflated anew on each call.
        if (theme.getId().equals("NO_CUSTOM_THEME")) {
            convertView = this.activity.activity.getLayoutInflater().inflate(R.layout.theme_list_item_2, (ViewGroup)null);
            convertView.setOnClickListener(new NoCustomThemeClickListener(this));
        } else {
            SettingItemHolder newHolder;
            SettingItemHolder holder;
            // Listeners and the holder are created once per inflated view and reused when that
            // view is recycled.
            if (convertView == null) {
                convertView = this.activity.activity.getLayoutInflater().inflate(R.layout.theme_list_item, (ViewGroup)null);
                convertView.setOnClickListener(new ThemeItemClickListener(this));
                newHolder = new SettingItemHolder(this);
                newHolder.thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail_2);
                newHolder.title = (TextView)convertView.findViewById(R.id.title_view_2);
                newHolder.subtitle = (TextView)convertView.findViewById(R.id.subtitle_2);
                newHolder.detail = (TextView)convertView.findViewById(R.id.detail_2);
                newHolder.badge = (TextView)convertView.findViewById(R.id.badge_2);
                newHolder.detail.setOnClickListener(new ThemeDeleteClickListener(this));
                newHolder.button = (Button)convertView.findViewById(R.id.button_2);
                newHolder.button.setOnClickListener(new ThemeApplyClickListener(this));
                convertView.setTag(newHolder);
                holder = newHolder;
            } else {
                newHolder = (SettingItemHolder)convertView.getTag();
                holder = newHolder;
            }

            // Tags are refreshed on every bind so the click listeners act on the theme now shown.
            holder.detail.setTag(theme);
            holder.button.setTag(theme);
            ThemeManager themeManager = ThemeManager.getInstance();
            holder.thumbnail.setImageDrawable(themeManager.getSplashThumbnail(theme.getId()));
            holder.title.setText(themeManager.getThemeTitle(theme.getId()));
            holder.subtitle.setText(this.activity.getString(R.string.theme_list_get_view_2) + " " + theme.getVersion());
            // This is an identity check. The selected row gets a disabled button with a check
            // icon. setCompoundDrawables needs bounds, so they are first set to the drawable's
            // intrinsic size.
            if (this.activity.selectedTheme == theme) {
                holder.button.setEnabled(false);
                Drawable checkDrawable = this.activity.getResources().getDrawable(R.drawable.theme_list_img);
                checkDrawable.setBounds(new Rect(0, 0, checkDrawable.getIntrinsicWidth(), checkDrawable.getIntrinsicHeight()));
                holder.button.setCompoundDrawables(checkDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
                holder.button.setText(this.activity.getString(R.string.theme_list_get_view_3));
            } else {
                // A recycled row may still carry the selected look, so the icon is cleared and the
                // button is enabled again.
                holder.button.setEnabled(true);
                holder.button.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
                holder.button.setText(this.activity.getString(R.string.theme_list_get_view_4));
            }

            // The default theme hides both the delete link and the badge.
            if (ThemeManager.getInstance().getDefaultTheme() == theme) {
                holder.detail.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
            } else {
                holder.detail.setVisibility(View.VISIBLE);
                // getComponentFlag's result is used directly as a visibility value. When it is 0,
                // which is View.VISIBLE, the apply button is disabled even for an unselected
                // theme.
                holder.badge.setVisibility(ThemeManager.getComponentFlag(theme));
                if (holder.badge.getVisibility() == 0) {
                    holder.button.setEnabled(false);
                }
            }

            // The detail text depends only on whether the theme is custom.
            if (theme.isCustom()) {
                holder.detail.setText(this.activity.getString(R.string.theme_list_get_view_5));
            } else {
                holder.detail.setText(this.activity.getString(R.string.theme_list_get_view));
            }
        }

        return convertView;
    }
}
