/*
 * Click handler that closes the friend picker activity with a canceled result, so the caller gets
 * RESULT_CANCELED and no data.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;
import android.view.View.OnClickListener;
import android.app.Activity;

final class CancelClickListener implements OnClickListener
{
    final BaseFriendsPickerFragmentActivity activity;

    CancelClickListener(final BaseFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
