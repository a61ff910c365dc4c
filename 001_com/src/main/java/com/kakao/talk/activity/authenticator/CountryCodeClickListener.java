/*
 * Click handler for the country button that opens the country list for a result, using request
 * code 100, the code PhoneNumberFragment.onActivityResult checks.
 */
package com.kakao.talk.activity.authenticator;

import android.content.Intent;
import android.view.View;

final class CountryCodeClickListener implements View.OnClickListener {
    final PhoneNumberFragment owner;

    CountryCodeClickListener(PhoneNumberFragment phoneNumberFragment) {
        this.owner = phoneNumberFragment;
    }

    public final void onClick(View view) {
        this.owner.startActivityForResult(new Intent(this.owner.getActivity(), CountryCodesListActivity.class), 100);
    }
}
