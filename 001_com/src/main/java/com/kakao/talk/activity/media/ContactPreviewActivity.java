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

/**
 * Previews a contact whose vCard text is read from the intent's data URI. Names, phones and emails
 * are listed as separate sections.
 */
public class ContactPreviewActivity extends BaseListActivity {
    private ListAdapter emailAdapter;
    List<LabeledValue> emails;
    List<String> names;
    private ListAdapter nameAdapter;
    List<LabeledValue> phoneNumbers;
    private ListAdapter phoneAdapter;

    public ContactPreviewActivity() {
        this.names = new ArrayList();
        this.phoneNumbers = new ArrayList();
        this.emails = new ArrayList();
        this.nameAdapter = new PhoneNumberAdapter(this);
        this.phoneAdapter = new ContactItemAdapter(this);
        this.emailAdapter = new ContactGroupAdapter(this);
    }

    /**
     * Strings shorter than 2 characters are returned as they are. Others are lower-cased with the
     * first letter upper-cased, e.g. "WORK" becomes "Work".
     */
    private static String capitalize(String str) {
        if (StringUtils.isBlank(str) || str.length() < 2) {
            return str;
        }
        String toLowerCase = str.toLowerCase();
        return toLowerCase.substring(0, 1).toUpperCase() + toLowerCase.substring(1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_contact_preview);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.useBrandColor()) {
            findViewById(R.id.contact_buttons).setBackgroundColor(getResources().getColor(R.color.kakao_brand_blue2));
        }
        Intent intent = getIntent();
        Uri data = intent.getData();
        String obj = null;
        try {
            obj = ContactManager.getInstance().getNameFromUri(data);
        } catch (Exception e) {
            Logger.error((Throwable) e);
        }
        Logger.debug("===> %s, %s", obj, data);
        // If no text comes back from the URI there is nothing to preview, so the activity closes.
        if (obj == null) {
            finish();
            return;
        }
        String readLine;
        String substring;
        // vCard lines: N/NICKNAME and FN give the name, TEL and EMAIL an entry labelled by their TYPE
        try {
            BufferedReader bufferedReader = new BufferedReader(new StringReader(obj));
            while (true) {
                obj = bufferedReader.readLine();
                if (obj == null) {
                    break;
                } else if (!StringUtils.isBlank(obj)) {
                    readLine = obj.trim();
                    try {
                        // FN always replaces any name collected so far. N and NICKNAME fall
                        // through to the check below and are kept only if no name exists yet.
                        if (!readLine.startsWith("N:")) {
                            if (!readLine.startsWith("NICKNAME:")) {
                                if (readLine.startsWith("FN:")) {
                                    if (!this.names.isEmpty()) {
                                        this.names.clear();
                                    }
                                    this.names.add(readLine.split(":")[1]);
                                } else if (readLine.startsWith("TEL")) {
                                    // Without ";TYPE=" the label defaults to CELL.
                                    // "TEL;TYPE=WORK:123" gives label "Work" and value "123". Text
                                    // after a second colon is dropped.
                                    obj = "CELL";
                                    if (readLine.startsWith("TEL;TYPE=")) {
                                        obj = readLine.split("=")[1].split(":")[0];
                                    }
                                    substring = readLine.split(":")[1];
                                    // The number is formatted against the country code stored in
                                    // the database.
                                    this.phoneNumbers.add(new LabeledValue(capitalize(obj), CountryCodes.formatNumber(substring, this.database.getCountryCode())));
                                } else if (readLine.startsWith("EMAIL")) {
                                    // Emails use the same CELL default and TYPE parsing as phone
                                    // numbers.
                                    obj = "CELL";
                                    if (readLine.startsWith("EMAIL;TYPE=")) {
                                        obj = readLine.split("=")[1].split(":")[0];
                                    }
                                    this.emails.add(new LabeledValue(capitalize(obj), readLine.split(":")[1]));
                                }
                                continue;
                            }
                        }
                        if (this.names.isEmpty()) {
                            this.names.add(readLine.split(":")[1]);
                        }
                    } catch (Exception e2) {
                        Logger.warn(e2);
                    }
                }
            }
        } catch (IOException e3) {
            Logger.error(e3);
        }
        SeparatedListAdapter separatedListAdapter = new SeparatedListAdapter(this, R.layout.list_header_layout);
        separatedListAdapter.addSection(getString(R.string.label_for_contacts), this.nameAdapter);
        separatedListAdapter.addSection(getString(R.string.label_for_phones), this.phoneAdapter);
        separatedListAdapter.addSection(getString(R.string.label_for_emails), this.emailAdapter);
        setListAdapter(separatedListAdapter);
        ((Button) findViewById(R.id.confirm_button)).setOnClickListener(new ConfirmClickListener(this, data, intent));
        ((Button) findViewById(R.id.cancel_button)).setOnClickListener(new CancelClickListener(this));
    }
}
