/*
 * Sets a loaded drawable as a view's background and then applies fixed padding from dimension
 * resources, so the content inset does not depend on the background image.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.ResultTask;

final class ViewPaddingCallback extends ResultTask<Drawable> {
    final MiniProfileFragment fragment;
    final View view;

    ViewPaddingCallback(MiniProfileFragment fr, View view) {
        super();
        this.fragment = fr;
        this.view = view;
    }

    @Override
    public final void run() {
        // A result that arrives after the fragment is no longer ready is dropped.
        if (fragment.isReady()) {
            BaseCompatibility.getInstance().setBackground(view, this.result);
            Resources resources = GlobalApplication.getInstance2().getResources();
            int paddingLeft = resources.getDimensionPixelSize(R.dimen.my_profile_viewer_padding_left_right);
            int paddingTop = resources.getDimensionPixelSize(R.dimen.my_profile_viewer_padding_top);
            int paddingRight = resources.getDimensionPixelSize(R.dimen.my_profile_viewer_padding_left_right);
            // Padding must come after setBackground, which can replace a view's padding with a
            // nine-patch's own. Left and right share one dimension and bottom is zero, so 12 px
            // sides and a 20 px top give padding (12, 20, 12, 0).
            view.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        }
    }
}
