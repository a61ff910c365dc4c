/*
 * On a tap in the AdapterView, takes the emoticon at that position from the panel's adapter and
 * decodes its resource id to a bitmap. It then inserts the bitmap with the emoticon's name through
 * the panel and records the emoticon as recent.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.kakao.talk.messenger.Emoticon;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	private EmoticonPanel owner;
	private boolean showImages;
	
	GalleryItemClickListener(EmoticonPanel panel, boolean showImages) {
		this.owner = panel;
		this.showImages = showImages;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Emoticon emoticon = owner.adapter.getItemAt(position);
		
		Bitmap bitmap = BitmapFactory.decodeResource(owner.activity.getResources(), emoticon.getResId());
		owner.insertEmoticon(bitmap, emoticon.getName());
		owner.emoticonManager.addRecent(emoticon);
	}
}
