/*
 * Dialog showing a grid of media choices. The constructor builds the layout and themes the
 * background by the multiSelect flag, and setItems stores the list and listener. show then
 * attaches a fresh MediaAdapter and ItemClickHandler, both of which read items, clickListener,
 * multiSelect and self straight from this dialog. setItems has to come before show.
 */
package com.kakao.talk.mediaselect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;

import java.util.List;

/**
 * 미디어를 선택하는 다이얼로그
 *
 */
public final class MediaSelectDialog extends Dialog {
	/**
	 * Lets the adapter and click handler reach the dialog as a Dialog and for its layout inflater.
	 */
	MediaSelectDialog self = this;
	private GridView gridView;
    List<MediaItem> items;
    private ListAdapter adapter;
    DialogInterface.OnClickListener clickListener;
    boolean multiSelect;
    private View background;
    private Resources resources;

	public MediaSelectDialog(Context context, boolean multiSelcet) {
		super(context, R.style.Dialog_media_selector);
        setContentView(R.layout.media_selector_dialog);
        gridView = (GridView)findViewById(R.id.media_list);
        gridView.setSelector(android.R.color.transparent);
        this.multiSelect = multiSelcet;
        this.background = findViewById(R.id.media_list_container);
        BaseCompatibility.getInstance().setBackground(background, ThemeManager.getInstance().getThemeDrawable(ThemeResource.MEDIA_SELECT_BG, multiSelcet));
        this.resources = context.getResources();
	}

    /**
     * Keeps the given list reference, which the adapter built in show reads from.
     */
    public final void setItems(List<MediaItem> items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.clickListener = listener;
    }

	@Override
	public final void show() {

        // Because a new adapter is made on each show, it picks up whatever items are set at that
        // time.
        adapter = new MediaAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickHandler(this));

		super.show();
	}
}
