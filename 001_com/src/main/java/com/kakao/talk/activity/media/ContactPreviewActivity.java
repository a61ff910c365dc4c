/*
 * Shows a vCard contact from the intent's data URI in three sections (names, phone numbers and
 * emails) and offers confirm and cancel buttons. onCreate asks ContactManager for the vCard text,
 * finishes when that fails, and parses the text line by line into names, phoneNumbers and emails.
 * The adapters created in the constructor read these lists, and the lists are filled before the
 * sectioned adapter is attached. ConfirmClickListener receives the original URI and intent.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListAdapter;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.contact.ContactException;
import com.kakao.talk.plusfriend.ContactManager;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.widget.SeparatedListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class ContactPreviewActivity extends BaseListActivity {
    private ListAdapter emailAdapter;
    List<LabeledValue> emails;
    List<String> names;
    private ListAdapter nameAdapter;
    List<LabeledValue> phoneNumbers;
    private ListAdapter phoneAdapter;

    /**
     * The lists and adapters are created with the activity, so they exist before onCreate fills
     * the lists and attaches the adapters.
     */
    public ContactPreviewActivity() {
        this.names = new ArrayList();
        this.phoneNumbers = new ArrayList();
        this.emails = new ArrayList();
        this.nameAdapter = new PhoneNumberAdapter(this);
        this.phoneAdapter = new ContactItemAdapter(this);
        this.emailAdapter = new ContactGroupAdapter(this);
    }

    /**
     * Lower-cases the label and then upper-cases its first character; "wORK" becomes "Work". Null,
     * blank and one-character labels are returned unchanged.
     */
    private static String capitalize(String label) {
        if (StringUtils.isBlank(label) || label.length() < 2) {
            return label;
        }
        String lowerCase = label.toLowerCase();
        return lowerCase.substring(0, 1).toUpperCase() + lowerCase.substring(1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_contact_preview);
        DeviceIdentifier.getInstance();
        // With the brand-colour option on, the button row gets the kakao_brand_blue2 background.
        if (DeviceIdentifier.useBrandColor()) {
            findViewById(R.id.contact_buttons).setBackgroundColor(getResources().getColor(R.color.kakao_brand_blue2));
        }
        Intent intent = getIntent();
        Uri data = intent.getData();
        String text = null;
        try {
            // The vCard text is read from the URI; on any exception text stays null and the
            // activity finishes below.
            text = ContactManager.getInstance().getNameFromUri(data);
        } catch (Exception e) {
            Logger.error((Throwable) e);
        }
        Logger.debug("===> %s, %s", text, data);
        if (text == null) {
            finish();
            return;
        }
        String line;
        String number;
        // vCard lines: N/NICKNAME and FN give the name, TEL and EMAIL an entry labelled by their TYPE
        try {
            BufferedReader bufferedReader = new BufferedReader(new StringReader(text));
            while (true) {
                // text is reused as each raw line and, further down, as the entry label.
                text = bufferedReader.readLine();
                if (text == null) {
                    break;
                } else if (!StringUtils.isBlank(text)) {
                    line = text.trim();
                    try {
                        // N: and NICKNAME: lines fall through to the fallback below and give a
                        // name only when none is stored yet. An FN: line clears the list and
                        // replaces it, so FN wins in any order.
                        if (!line.startsWith("N:")) {
                            if (!line.startsWith("NICKNAME:")) {
                                if (line.startsWith("FN:")) {
                                    if (!this.names.isEmpty()) {
                                        this.names.clear();
                                    }
                                    // split(":")[1] keeps only what lies between the first and
                                    // second colon; a line without a colon throws, the exception
                                    // is caught below, and that line is skipped.
                                    this.names.add(line.split(":")[1]);
                                } else if (line.startsWith("TEL")) {
                                    // A TEL line without TYPE= gets the label "CELL". For
                                    // "TEL;TYPE=WORK:12345", the label is the text between '=' and
                                    // ':', which is "WORK", shown as "Work", and the number is
                                    // "12345", formatted for the stored country code.
                                    text = "CELL";
                                    if (line.startsWith("TEL;TYPE=")) {
                                        text = line.split("=")[1].split(":")[0];
                                    }
                                    number = line.split(":")[1];
                                    this.phoneNumbers.add(new LabeledValue(capitalize(text), CountryCodes.formatNumber(number, this.database.getCountryCode())));
                                } else if (line.startsWith("EMAIL")) {
                                    // EMAIL lines use the same parsing and also default to "CELL"
                                    // when no TYPE= is given.
                                    text = "CELL";
                                    if (line.startsWith("EMAIL;TYPE=")) {
                                        text = line.split("=")[1].split(":")[0];
                                    }
                                    this.emails.add(new LabeledValue(capitalize(text), line.split(":")[1]));
                                }
                                // Phone, email and unknown lines skip the name fallback that
                                // follows.
                                continue;
                            }
                        }
                        if (this.names.isEmpty()) {
                            this.names.add(line.split(":")[1]);
                        }
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                }
            }
        } catch (IOException e) {
            Logger.error(e);
        }
        // The sections appear in the order contacts, phones, emails, each under a
        // list_header_layout header.
        SeparatedListAdapter separatedListAdapter = new SeparatedListAdapter(this, R.layout.list_header_layout);
        separatedListAdapter.addSection(getString(R.string.label_for_contacts), this.nameAdapter);
        separatedListAdapter.addSection(getString(R.string.label_for_phones), this.phoneAdapter);
        separatedListAdapter.addSection(getString(R.string.label_for_emails), this.emailAdapter);
        setListAdapter(separatedListAdapter);
        ((Button) findViewById(R.id.confirm_button)).setOnClickListener(new ConfirmClickListener(this, data, intent));
        ((Button) findViewById(R.id.cancel_button)).setOnClickListener(new CancelClickListener(this));
    }
}
