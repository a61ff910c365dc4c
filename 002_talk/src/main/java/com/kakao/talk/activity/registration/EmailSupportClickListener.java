/*
 * Opens an email chooser addressed to the support address that VoiceCallResponseHandler passed in.
 * The mail has a subject, plus a body built from localized strings and the registered phone
 * number. The progress dialog is closed before the chooser starts.
 */
package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.device.DeviceInfo;

final class EmailSupportClickListener implements View.OnClickListener {
    private String email;
    private VoiceCallResponseHandler owner;

    EmailSupportClickListener(VoiceCallResponseHandler owner, String email) {
        this.owner = owner;
        this.email = email;
    }

    @Override
    public final void onClick(View view) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("message/rfc822; charset=\"UTF8\"");
        // trim removes surrounding whitespace from the address before it becomes the only
        // recipient.
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{this.email.trim()});
        emailIntent.putExtra("android.intent.extra.SUBJECT", this.owner.activity.getString(R.string.email_for_failing_voicecall_subject));
        String text = this.owner.activity.getString(R.string.email_for_failing_voicecall_text) + "\n";
        // A Spanish line is added only for the es language, and the can-understand-Korean line is
        // added for every language except ko, so an es device gets both lines.
        if ("es".equals(DeviceInfo.getInstance().getLanguage2())) {
            text = text + "Si es posible, por favor envie preguntas o ideas en Inglés, ya que enviándolas en Español puede tardarnos más tiempo para responderle.\n\n";
        }
        if (!"ko".equals(DeviceInfo.getInstance().getLanguage2())) {
            text = text + this.owner.activity.getString(R.string.email_for_can_understand_korean) + "\n";
        }
        // The body ends with the os_version string, then the registration_number label followed by
        // the registered phone number.
        emailIntent.putExtra("android.intent.extra.TEXT", text + this.owner.activity.getString(R.string.os_version) + "\n" + this.owner.activity.getString(R.string.registration_number) + " " + this.owner.activity.user.getRegisteredPhoneNumber());
        this.owner.activity.dialogHelper.dismissProgress();
        this.owner.activity.startActivity(Intent.createChooser(emailIntent, this.owner.activity.getString(R.string.email_to_ask)));
    }
}
