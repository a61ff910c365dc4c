/*
 * Dialog click listener that finishes the activity it was built with, whichever button was
 * pressed. APILevel4Compatibility.postUrl attaches it to its positive button.
 */
package com.kakao.skeleton.compatibility;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 확인 버튼을 누르면 액티비티를 종료한다.
 */
final class FinishOnClickListener
        implements DialogInterface.OnClickListener {

    final APILevel4Compatibility compatibility;
    final Activity activity;

    FinishOnClickListener(APILevel4Compatibility compatibility, Activity activity) {
        this.compatibility = compatibility;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which){
        this.activity.finish();
    }

}
