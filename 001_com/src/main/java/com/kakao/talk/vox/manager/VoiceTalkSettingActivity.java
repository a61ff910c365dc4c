/*
 * A settings screen with three radio buttons that map to the values 0, 2 and 3. It starts from
 * VoxPreferences.getDuration and checks the matching radio. Each radio click records its value,
 * redraws the radios and opens VoiceTalkSettingDialog for a result with request code 0, passing
 * the value as EXTRA_VOICETALK_MODE. The left and right buttons are handled by
 * VoiceTalkModeConfirmListener and VoiceTalkModeApplyListener, which get this activity.
 */
package com.kakao.talk.vox.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.config.Constants;

/**
 * Chooses the calls' audio mode (normal, in call, communication) with three radios and opens a
 * confirmation dialog for each pick.
 */
public class VoiceTalkSettingActivity extends BaseActivity implements OnClickListener {
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;

    private Button leftButton;
    private Button rightButton;

    /**
     * Holds the value shown by the radios. It is loaded from VoxPreferences.getDuration in
     * onCreate and replaced on each radio click.
     */
    int selectedMode;

    private static StringBuffer logBuffer = new StringBuffer();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voicetalk_setting_layout);
        DeviceIdentifier deviceIdentifier = DeviceIdentifier.getInstance();
        // On devices flagged by needsBlackBackground, the root layout's background is set to
        // black.
        if (deviceIdentifier.needsBlackBackground()) {
            findViewById(R.id.root_layout).setBackgroundColor(getResources().getColor(R.color
                                                                                              .lg_black));
        }

        firstRadio = (RadioButton)findViewById(R.id.three_minute);
        firstRadio.setOnClickListener(this);
        secondRadio = (RadioButton)findViewById(R.id.five_minute);
        secondRadio.setOnClickListener(this);
        thirdRadio = (RadioButton)findViewById(R.id.ten_minute);
        thirdRadio.setOnClickListener(this);

        selectedMode = VoxPreferences.getInstance().getDuration();

        selectMode(selectedMode);

        leftButton = (Button)findViewById(R.id.leftBtn);
        leftButton.setOnClickListener(new VoiceTalkModeConfirmListener(this));

        rightButton = (Button)findViewById(R.id.rightBtn);
        rightButton.setOnClickListener(new VoiceTalkModeApplyListener(this));
    }

    /**
     * Closes the mode test dialog (request code 0) if it is still open, so the mode is not applied
     * while its loopback test runs.
     */
    static void prepareApply(VoiceTalkSettingActivity activity) {
        activity.finishActivity(0);
    }

    /**
     * All radios are cleared first, then at most one is checked. Values 0, 2 and 3 select the
     * first, second and third radio; any other value, such as 1, leaves all three unchecked.
     */
    final void selectMode(int mode){
        firstRadio.setChecked(false);
        secondRadio.setChecked(false);
        thirdRadio.setChecked(false);

        switch(mode) {
            case 0 :
                firstRadio.setChecked(true);
                break;
            case 2 :
                secondRadio.setChecked(true);
                break;
            case 3:
                thirdRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        isReady();
    }

    @Override
    public void onClick(View v) {
        // An unknown view id leaves selectedMode unchanged, but the radios are still redrawn and
        // the dialog still opens with the previous value.
        firstRadio.setChecked(false);
        secondRadio.setChecked(false);
        thirdRadio.setChecked(false);

        switch(v.getId()){
            case R.id.three_minute:
                selectedMode = 0;
                break;
            case R.id.five_minute:
                selectedMode = 2;
                break;
            case R.id.ten_minute:
                selectedMode = 3;
                break;
            default:
                break;
        }

        selectMode(selectedMode);

        Intent intent = new Intent(this, VoiceTalkSettingDialog.class);
        intent.putExtra(Constants.EXTRA_VOICETALK_MODE, selectedMode);
        // The dialog opens on every click, including a click on the radio that was already
        // selected.
        startActivityForResult(intent,0);
    }

}
