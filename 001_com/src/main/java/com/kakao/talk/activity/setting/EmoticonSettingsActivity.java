/*
 * Lists the user's emoticon items in a draggable list and loads them when the activity object is
 * built. Drops and long clicks go to listener objects holding this activity. On a key event, a
 * database task that saves the order is queued before the event reaches the base class. The
 * package-visible fields hold the list and its views for the other classes built with this
 * activity.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.widget.DraggableListView;

import java.util.ArrayList;
import java.util.List;

public class EmoticonSettingsActivity extends BaseActivity {
    EmoticonListAdapter adapter;
    View emptyView;
    List<EmoticonItem> emoticons;

    /**
     * Field initialisers run before the constructor body, so this listener holds the activity
     * before emoticons is loaded.
     */
    private DraggableListView.DropListener dropListener = new EmoticonDropListener(this);
    LinearLayout containerLayout;
    private View.OnLongClickListener longClickListener = new EmoticonLongClickListener(this);

    @Override
    public final void handleKeyEvent(KeyEvent keyEvent) {
        TaskQueue.getInstance();
        // The save task is queued, not run here, so it may finish after the key event has been
        // handled.
        TaskQueue.submitDbTask(new EmoticonOrderSaveTask(this));
        super.handleKeyEvent(keyEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoticon_settings_layout);
        this.emptyView = findViewById(R.id.empty_view);
        this.containerLayout = (LinearLayout) findViewById(R.id.container);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            findViewById(R.id.emoticon_settings_layout).setBackgroundColor(getResources().getColor(R.color.off_white_gb_color));
        }
        DraggableListView listView = (DraggableListView) findViewById(R.id.list);
        // The adapter is built with both this activity and the application context.
        this.adapter = new EmoticonListAdapter(this, getApplicationContext());
        listView.setAdapter(this.adapter);
        listView.setDropListener(this.dropListener);
        listView.setOnLongClickListener(this.longClickListener);
    }

    /**
     * Emoticons load during construction, before onCreate. If loading throws, the error is logged
     * and the list is left empty.
     */
    public EmoticonSettingsActivity() {
        try {
            this.emoticons = ItemManager.getInstance().getEmoticonItems();
        } catch (Exception e) {
            Logger.error(e);
            this.emoticons = new ArrayList<EmoticonItem>();
        }
    }
}
