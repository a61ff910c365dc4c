/*
 * Adds one more choice row to the vote form, up to 50 rows. A tap on a full container shows a
 * toast. Otherwise a new row is inflated, appended and focused.
 */
package com.kakao.talk.activity.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.kakao.talk.R;

final class VoteRegisterAddChoiceListener implements View.OnClickListener {
    private final VoteRegisterActivity activity;
    VoteRegisterAddChoiceListener(VoteRegisterActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // With 49 rows, a tap adds the 50th row, and the next tap hits this check and is refused.
        if (this.activity.choiceContainer.getChildCount() >= 50) {
            VoteRegisterActivity.showTopToast(this.activity, R.string.error_message_for_over_max_choice);
            return;
        }

        LayoutInflater inflater = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View newChoice = VoteRegisterActivity.createAdditionalChoiceView(this.activity, inflater);
        // An index equal to the child count appends the row after all existing rows.
        this.activity.choiceContainer.addView(newChoice, this.activity.choiceContainer.getChildCount());
        newChoice.requestFocus();
    }
}
