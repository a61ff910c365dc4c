/*
 * Shows a themed notification toast with an optional title, body text, icon and media image, using
 * one CustomToast held in the static NotificationHelper.toast field. While that toast is still on
 * screen its view is reused and refilled, so a new message replaces the visible one instead of
 * inflating a fresh layout. Any exception is logged and the shared toast is cleared, so the next
 * run builds a new one.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.widget.CustomToast;
import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.R;

final class ToastShowTask implements Runnable {
    final String text;
    final String title;
    final boolean useDefaultIcon;
    final String iconUrl;
    final String imageUrl;
    final Context context;

    ToastShowTask(Context context, String title, String message, boolean defaultIcon, String iconUriString, String mediaUriString) {
        this.context = context;
        this.title = title;
        this.text = message;
        this.useDefaultIcon = defaultIcon;
        this.iconUrl = iconUriString;
        this.imageUrl = mediaUriString;
    }

    @Override
    public final void run() {
        try {
            // Created lazily with this task's context and kept for later tasks.
            if (NotificationHelper.toast == null) {
                NotificationHelper.toast = new CustomToast(this.context);
            }
            View mutableView;
            // Reuse the view of a toast that is still on screen
            if (NotificationHelper.toast.isShowing()) {
                mutableView = NotificationHelper.toast.getView();
            } else {
                mutableView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_show_item, null);
            }
            // The background and text colors are reapplied on every run, so a reused view also
            // picks up the current theme.
            BaseCompatibility.getInstance().setBackground(mutableView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_TOAST_BG));
            TextView titleView = (TextView) mutableView.findViewById(R.id.title_view_2);
            // Only null hides the title; an empty title still leaves the view visible.
            if (this.title != null) {
                titleView.setText(this.title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_TOAST_NEW_MESSAGE_FONT_COLOR));
            } else {
                titleView.setVisibility(View.GONE);
            }
            TextView bodyText = (TextView) mutableView.findViewById(android.R.id.message);
            bodyText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_TOAST_NEW_MESSAGE_FONT_COLOR));
            // Only the body's visibility is set here; the text itself is handed to the toast at
            // the end, after emoticon processing.
            if (StringUtils.isBlank(this.text)) {
                bodyText.setVisibility(View.GONE);
            } else {
                bodyText.setVisibility(View.VISIBLE);
            }
            ImageView iconView = (ImageView) mutableView.findViewById(R.id.icon_view_2);
            // The bundled icon is shown after the background and padding are cleared; otherwise
            // the profile loader fills the icon from iconUrl.
            if (this.useDefaultIcon) {
                BaseCompatibility.getInstance().setBackground(iconView, null);
                iconView.setPadding(0, 0, 0, 0);
                iconView.setImageResource(R.drawable.toast_show_icon_view_img);
            } else {
                ProfileImageLoader.loadDefaultProfileImage(iconView, this.iconUrl);
            }
            ImageView mediaImageView = (ImageView) mutableView.findViewById(R.id.media_image_view);
            // The URL is stored on the view under the view's own id on every run, before any load
            // starts.
            mediaImageView.setTag(R.id.media_image_view, this.imageUrl);
            if (StringUtils.isNotBlank(this.imageUrl)) {
                ProfileImageLoader.loadImageWithPlaceholder(mediaImageView, (ImageView) null, this.imageUrl);
                mediaImageView.setVisibility(View.VISIBLE);
            } else {
                // Clearing the drawable keeps a reused view from showing the previous toast's
                // image.
                mediaImageView.setVisibility(View.GONE);
                mediaImageView.setImageDrawable(null);
            }
            NotificationHelper.toast.setDuration(0);
            NotificationHelper.toast.setGravity(48, 0, 150);
            NotificationHelper.toast.setView(mutableView);
            NotificationHelper.toast.setText(EmoticonManager.getInstance().getTextDefault(this.text));
            NotificationHelper.toast.show();
        } catch (Exception e) {
            // Clearing the shared toast lets the next task start over with a fresh instance.
            Logger.warn(e);
            NotificationHelper.toast = null;
        }
    }
}
