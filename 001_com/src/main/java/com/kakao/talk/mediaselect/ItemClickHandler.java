/*
 * Forwards a grid tap to the dialog's clickListener as a DialogInterface click, passing the dialog
 * and the tapped position; the view and id are not used.
 */
package com.kakao.talk.mediaselect;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
	final MediaSelectDialog dialog;
	ItemClickHandler(MediaSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.clickListener.onClick(dialog.self, position);
	}
}
