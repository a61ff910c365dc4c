/*
 * Call states, each with a label taken from Constants and two drawable ids; only the label is
 * exposed.
 */
package com.kakao.talk.config;

import com.kakao.talk.R;

public enum CallState {

    /**
     * UNDEFINED has -1 in place of both drawable ids, and its label is a literal rather than a
     * Constants value.
     */
    UNDEFINED("UNDEFINED", -1, -1),
    Invite(Constants.INVITE, R.drawable.call_waiting, R.drawable.call_waiting),
    Cinvite(Constants.CINVITE, R.drawable.call_waiting, R.drawable.call_waiting),
    Canceled(Constants.CANCELED, R.drawable.call_no_answer, R.drawable.call_no_answer),
    Bye(Constants.BYE, R.drawable.call_complete, R.drawable.call_complete),
    Noanswer(Constants.NOANSWER, R.drawable.call_state_img, R.drawable.call_state_img),
    Deny(Constants.DENY, R.drawable.call_no_answer, R.drawable.call_no_answer),
    Maintenance(Constants.MAINTENANCE, R.drawable.call_no_answer, R.drawable.call_no_answer);

    private final String label;
    private final int iconResId;
    private final int selectedIconResId;

    CallState(String label, int iconResId, int selectedIconResId) {
        this.label = label;
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
    }

    public final String getLabel() {
        return label;
    }

}
