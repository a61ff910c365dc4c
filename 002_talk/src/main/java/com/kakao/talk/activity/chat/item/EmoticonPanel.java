/*
 * Drives the emoticon panel next to the chat input field. The constructor finds the panel's views
 * in the chat room activity and wires the toggle button and the two tab buttons to listeners.
 * selectTab fills a grid with either the recent emoticons or the full emoticon list, and shows an
 * empty view instead of the grid when the chosen list has no entries. insertEmoticon writes a
 * bitmap into the shared input field as an image span at the cursor.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.messenger.EmoticonManager;

import java.util.List;

public final class EmoticonPanel {
    View container;
    ChatRoomActivity activity;
    EditText inputText;
    private Button imageTab;
    ItemAdapter adapter;
    EmoticonPanel self;
    EmoticonManager emoticonManager;
    /**
     * Mirrors the argument of the last selectTab call: true means the left tab, which shows recent
     * emoticons.
     */
    boolean emoticonSelected;
    private Button emoticonTab;
    private GridView gridView;
    private View emptyView;
    ImageButton toggleButton;

    public EmoticonPanel(ChatRoomActivity activity, EditText editText) {
        this.self = this;
        this.activity = activity;
        this.inputText = editText;
        this.emoticonManager = EmoticonManager.getInstance();
        this.container = this.activity.findViewById(R.id.panel_container);
        this.toggleButton = (ImageButton) this.activity.findViewById(R.id.switch_panel);
        this.emoticonTab = (Button) this.activity.findViewById(R.id.select_emoticon_tab);
        this.imageTab = (Button) this.activity.findViewById(R.id.select_image_tab);
        this.gridView = (GridView) this.activity.findViewById(R.id.gridview);
        this.emptyView = this.activity.findViewById(R.id.emptyview);
        this.toggleButton.setOnClickListener(new ToggleClickListener(this));
        this.emoticonTab.setOnClickListener(new CollapseClickListener(this));
        this.imageTab.setOnClickListener(new ExpandClickListener(this));
        // The panel starts on the right-hand tab, which shows the full list from getEmoticons.
        selectTab(false);
        this.emoticonSelected = false;
    }

    // Inserts the bitmap as an image span over the given text at the cursor.
    final void insertEmoticon(Bitmap bitmap, String text) {
        // A null bitmap makes the call do nothing, so the text and the cursor stay unchanged.
        if (bitmap != null) {
            SpannableString spannable = new SpannableString(text);
            // The span covers the whole text, so it draws as one baseline-aligned image (alignment
            // 1 is ALIGN_BASELINE). Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either
            // edge does not join the image.
            spannable.setSpan(new ImageSpan(bitmap, 1), 0, text.length(), 33);
            int selectionStart = this.inputText.getSelectionStart();
            this.inputText.getText().insert(selectionStart, spannable);
            // Moves the cursor to just after the inserted text. For example, a cursor at 4 and a
            // 7-character text put it at 11.
            this.inputText.setSelection(selectionStart + text.length(), selectionStart + text.length());
        }
    }

    /**
     * An argument of true highlights the left tab and loads the recent emoticons. An argument of
     * false highlights the right tab and loads the full list.
     */
    final void selectTab(boolean keepSelection) {
        this.emoticonSelected = keepSelection;
        List list = null;
        if (keepSelection) {
            this.emoticonTab.setBackgroundResource(R.drawable.panel_tab_divider_left_selected);
            this.imageTab.setBackgroundResource(R.drawable.panel_tab_divider_right_not_selected);
            list = this.emoticonManager.getRecentEmoticons();
        } else {
            this.emoticonTab.setBackgroundResource(R.drawable.panel_tab_divider_left_not_selected);
            this.imageTab.setBackgroundResource(R.drawable.panel_tab_divider_right_selected);
            list = this.emoticonManager.getEmoticons();
        }
        // With an empty list the grid is made INVISIBLE, so it keeps its space, and it keeps its
        // previous adapter and item listener.
        if (list.size() == 0) {
            this.gridView.setVisibility(View.INVISIBLE);
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.gridView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.INVISIBLE);
        // Builds a new adapter on each call, and the item listener receives the same flag, so it
        // is tied to the list being shown.
        this.adapter = new ItemAdapter(this, list);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new GalleryItemClickListener(this, keepSelection));
    }

    public final int getVisibility() {
        return this.container.getVisibility();
    }

    public final void hide() {
        // INVISIBLE keeps the panel's layout space. The toggle button gets its default icon back.
        this.container.setVisibility(View.INVISIBLE);
        this.toggleButton.setImageResource(R.drawable.select_emoticon_or_images_button);
    }
}
