/*
 * Activity that runs a local audio loopback test for the voice-talk mode given in the intent.
 * onResume builds a new VoxCore, runs the VManager, initialises the media engine and starts
 * loopback with the mode as audio property 25. onPause, onStop and onDestroy each tear the core
 * down through clearVoxCore. The dialog also becomes VoxManager's event handler and listens to
 * phone state under a random id, which the close button uses to stop listening.
 */
package com.kakao.talk.vox.manager;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxNative;

import java.util.Random;
import com.kakao.talk.R;

public class VoiceTalkSettingDialog extends BaseActivity {
    /**
     * Set in onResume and nulled by clearVoxCore; CloseButtonListener checks it before stopping
     * the engine.
     */
    VoxCore VoxCore;
    VoxManager voxManager;
    long loopbackId;
    private TextView titleView;
    private Button closeButton;
    private int callType;
    private Handler uiHandler;

    {
        loopbackId = 0L;
        uiHandler = new DialogFinishHandler(this);
    }

    /**
     * Reached from onPause, onStop and onDestroy, so it can run several times on exit; after the
     * first call the core is null and later calls only log.
     */
    private void clearVoxCore() {
        Logger.info("clearVoxCore()", new Object[0]);
        if (this.VoxCore == null) {
            Logger.info("clearVoxCore: core is null", new Object[0]);
        }
        else {
            if (this.VoxCore.IsInitiated_VoxMediaEngine()) {
                this.VoxCore.Uninit_VoxMediaEngine();
            }
            if (this.VoxCore.IsInitiated_VManager()) {
                this.VoxCore.Stop_VManager();
                this.VoxCore.Uninit_VManager();
            }
            this.VoxCore = null;
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.showTabContent(R.layout.voice_talk_setting_item);
        VoxNative.loadLibrary("VoxCore_5");
        this.voxManager = VoxManager.getInstance();
        this.voxManager.setEventHandler(this.uiHandler);
        // A missing extra gives -1 and closes the dialog before any view is set up.
        this.callType = this.getIntent().getIntExtra(Constants.EXTRA_VOICETALK_MODE, -1);
        if (this.callType == -1) {
            this.finish();
            return;
        }
        // The title is looked up by name with the mode appended; for example, mode 2 reads
        // title_for_settings_voicetalk_mode2.
        final int identifier = this.getResources().getIdentifier("title_for_settings_voicetalk_mode" + this.callType, "string", this.getPackageName());
        this.titleView = (TextView)this.findViewById(R.id.title_view_2);
        this.titleView.setText(identifier);
        (this.closeButton = (Button)this.findViewById(R.id.close_button_3)).setOnClickListener(new CloseButtonListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.clearVoxCore();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.clearVoxCore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isReady();
        Logger.info("setVoxCore()", new Object[0]);
        if (this.VoxCore != null) {
            this.clearVoxCore();
        }
        // ok stays 1 only if the manager and the media engine all start
        int ok = 1;
        this.VoxCore = new VoxCore();
        if (this.VoxCore == null) {
            ok = 0;
        }
        else if (this.VoxCore.Init_VManager(0, AppSettings.getInstance().getCountryCode()) != 0) {
            ok = 0;
        }
        else if (this.VoxCore.Run_VManager() != 0) {
            ok = 0;
        }
        else if (this.VoxCore.Init_VoxMediaEngine(2, 0) != 0) {
            ok = 0;
        }
        if (ok != 0) {
            final int callType = this.callType;
            Logger.info("startTest(%d)", callType);
            if (this.VoxCore != null) {
                this.loopbackId = 1L + new Random().nextLong();
                this.voxManager.listenPhoneState(this.loopbackId);
                // The engine is stopped before the mode property is set and loopback begins.
                this.VoxCore.Stop_VoxMediaEngine();
                this.VoxCore.SetAudioProperty_VoxMediaEngine(25, Integer.toString(callType));
                this.VoxCore.StartLocalLoopBack_VoxMediaEngine();
            }
        }
        else {
            Toast.makeText(this, 2131558487, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.clearVoxCore();
    }
}
