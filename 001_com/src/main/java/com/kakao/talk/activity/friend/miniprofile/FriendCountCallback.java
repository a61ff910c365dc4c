/*
 * Renders the friend count line once its themed color arrives: the count is formatted, placed
 * inside a surrounding sentence, and only the count part is colored with a span.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.util.ResultTask;

final class FriendCountCallback extends ResultTask<ColorStateList> {
    final MiniProfileFragment fragment;
    final TextView view;

    FriendCountCallback(MiniProfileFragment fragment, TextView view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        // Does nothing unless fragment.isReady() holds, so a result that arrives late is dropped.
        if (fragment.isReady()) {
            String format = fragment.getString(R.string.text_for_fmt_friends_count);
            String friendsText = String.format(format, fragment.friend.getFriendsCount());
            String formatText = String.format(fragment.getString(R.string.text_for_fmt_friends), friendsText);
            SpannableString spannableString = new SpannableString(formatText);
            int start = formatText.indexOf(friendsText);
            int end = start + friendsText.length();
            int color = this.result.getDefaultColor();
            // A default color of -1 is replaced by the miniprofile primary font color resource.
            if (color == -1) {
                color = fragment.getResources().getColor(R.color.default_miniprofile_primary_font_color);
            }
            // Example: a count text of length 5 found at index 3 gives end 8, so characters 3 to 8
            // get the color; if end passed the text length, the whole view would be colored
            // instead.
            if (spannableString.length() >= end) {
                spannableString.setSpan(new ForegroundColorSpan(color), start, start + String.valueOf(friendsText).length(), 0);
            } else {
                view.setTextColor(color);
            }
            view.setText(spannableString);
        }
    }
}
