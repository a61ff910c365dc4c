/*
 * Lets the user pick one of twelve background colors for a chat room, or for all rooms when no
 * room id is given. Sample i shows ChatBgColor.fromIndex(i); a click stores the choice in
 * currentColor and refreshColorSelection marks it, and the save listener calls saveSelectedColor
 * to persist the color and switch the room to color mode. The pass-lock flag is saved and restored
 * across recreation in the same way as on the about screen.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.ChatBgColor;
import com.kakao.talk.appmanager.ChatBgType;
import com.kakao.talk.appmanager.ChatRoomBackground;

public class BgcolorSettingActivity extends BaseActivity {
    /**
     * Selected color; starts as the stored color for the room and is changed by the sample
     * listeners until saved.
     */
    ChatBgColor currentColor;
    long        chatRoomId;
    ChatRoomBackground backgroundSettings;
    /**
     * Set when onCreate receives a saved bundle and cleared by the next onResume, which then
     * restores the pass-lock flag instead of calling isReady.
     */
    boolean           restored = false;
    boolean           passLockState = false;
    /**
     * Position in this array is the index passed to ChatBgColor.fromIndex, e.g. the view at index
     * 3 shows and selects fromIndex(3).
     */
    int[] viewId = { R.id.bgcolor_0, R.id.bgcolor_1, R.id.bgcolor_2, R.id.bgcolor_3, R.id.bgcolor_4, R.id.bgcolor_5,
            R.id.bgcolor_6, R.id.bgcolor_7, R.id.bgcolor_8, R.id.bgcolor_9, R.id.bgcolor_10, R.id.bgcolor_11, };

    /**
     * Stores the color before switching the type to Color, so the room does not switch to color
     * mode with the old color.
     */
    static void saveSelectedColor(BgcolorSettingActivity activity) {
        activity.backgroundSettings.setBgColor(activity.chatRoomId, activity.currentColor);
        activity.backgroundSettings.setBgType(activity.chatRoomId, ChatBgType.Color);
    }

    @Override
    public final String getUrl() {
        return "S024";
    }

    /**
     * Compares with ==, relying on fromIndex returning the same instance each time; the match gets
     * the selected drawable and every other sample the unselected one. If the current color
     * matches none, all twelve show as unselected.
     */
    final void refreshColorSelection() {
        for (int i = 0; i < viewId.length; i++) {
            ImageView sample = (ImageView) findViewById(viewId[i]);
            ChatBgColor color = ChatBgColor.fromIndex(i);

            if (currentColor == color) {
                sample.setImageDrawable(getResources().getDrawable(R.drawable.bgcolor_setting_sample_img));
                continue;
            }

            sample.setImageDrawable(getResources().getDrawable(R.drawable.bgcolor_setting_sample_img_2));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabContent(R.layout.bgcolor_setting_item);

        if (savedInstanceState != null) {
            restored = true;
            passLockState = savedInstanceState.getBoolean("passlock", GlobalApplication.getInstance().isPassLocked());
        }
        backgroundSettings = ChatRoomBackground.getInstance();
        // Without the extra the all-rooms id is used, so the stored default color is edited.
        chatRoomId = getIntent().getLongExtra("chat_room_id", -123456789L);
        currentColor = backgroundSettings.getBgColor(chatRoomId);

        for (int i = 0; i < viewId.length; i++) {
            ImageView sample = (ImageView) findViewById(viewId[i]);
            ChatBgColor color = ChatBgColor.fromIndex(i);
            // Each sample's background is its own color; the drawable set by refreshColorSelection
            // marks the selection on top of it.
            sample.setBackgroundColor(color.toColorInt());
            sample.setOnClickListener(new BgcolorSelectListener(this, color));
        }

        refreshColorSelection();

        ((Button) findViewById(R.id.bgcolor_save)).setOnClickListener(new BgcolorSaveClickListener(this));
        ((Button) findViewById(R.id.bgcolor_cancel)).setOnClickListener(new BgcolorCancelClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A normal resume runs isReady; right after recreation the saved pass-lock flag is put
        // back and `restored` is reset so later resumes take the normal path.
        if (!restored) {
            isReady();
            return;
        }
        restored = false;
        GlobalApplication.getInstance().setPassLocked(passLockState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under "passlock", the key onCreate reads back.
        outState.putBoolean("passlock", GlobalApplication.getInstance().isPassLocked());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
