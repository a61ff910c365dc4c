/*
 * Grid adapter that reads the dialog's items list directly, so the dialog's setItems must run
 * before show attaches it. Each cell shows a theme icon, chosen by the item's type and the
 * dialog's multiSelect flag, together with a title.
 */
package com.kakao.talk.mediaselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;

final class MediaAdapter extends BaseAdapter {
    final MediaSelectDialog dialog;

    public MediaAdapter(MediaSelectDialog dialog) {
        this.dialog = dialog;
    }


    private MediaItem getMediaItem(int position) {
        return dialog.items.get(position);
    }

    @Override
    public final int getCount() {
        return dialog.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMediaItem(position);
    }

    @Override
    public final long getItemId(int position) {

        // Every row reports id 0; clicks use the position instead.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater flater = dialog.self.getLayoutInflater();
            convertView = flater.inflate(R.layout.media_type, null);
        }
        MediaItem mediaType = getMediaItem(position);

        ImageView iv = (ImageView)convertView.findViewById(R.id.media_icon);
        iv.setImageDrawable(ThemeManager.getInstance().getThemeDrawable(mediaType.mediaType, dialog.multiSelect));

        TextView tv = (TextView) convertView.findViewById(R.id.media_title);
        // With no label, the int position is passed to TextView.setText(int), which reads it as a
        // string resource id.
        if (mediaType.label != null) {
            tv.setText(mediaType.label);
        } else {
            tv.setText(mediaType.position);
        }

        // 마지막 항목만 고정 폭을 사용
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        // Both branches set the width because recycled views keep the last width. With 5 items,
        // for example, only position 4 gets 400 px.
        if (position == getCount() - 1) {
            params.width = 400;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tv.setLayoutParams(params);

        return convertView;
    }
}
