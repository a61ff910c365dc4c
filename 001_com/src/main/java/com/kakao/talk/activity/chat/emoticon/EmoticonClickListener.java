/*
 * Handles a tap on a built-in emoticon. When the emoticon has a drawable resource, its name is
 * wrapped in an image span and replaces the current selection of the chat's message box, and the
 * cursor is moved after it. Every tap is then recorded as a use in EmoticonManager. If the
 * emoticon's label image is not cached yet, it is loaded into a throwaway ImageView whose
 * EmoticonIconHandler clears that view when the load reports back.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.EmoticonItem;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.EmoticonText;
import com.kakao.talk.widget.FlexibleImageSpan;
import com.kakao.talk.widget.MessageEditText;

final class EmoticonClickListener implements OnClickListener {
    final EmoticonItem item;
    final EmoticonAdapter adapter;

    EmoticonClickListener(EmoticonAdapter adapter, EmoticonItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int iconResId = this.item.getResId();

        String emoticonName = this.item.getName();
        // A resource id of zero or less skips the insertion, but the use is still recorded and the
        // label is still fetched.
        if (iconResId > 0) {
            final SpannableString ss = new SpannableString(emoticonName);
            FlexibleImageSpan imageSpan = new FlexibleImageSpan(GlobalApplication.getInstance2(), iconResId, EmoticonText.emoticonSize, EmoticonText.emoticonSize);
            DeviceIdentifier.getDeviceIdentifier();
            // API 14, 15에서는 다른 span 플래그를 사용한다.
            boolean needWorkaround;
            // API levels 14 and 15 get an inclusive start, so text typed just before the span
            // joins it. All other levels make the span exclusive at both ends.
            switch (Build.VERSION.SDK_INT) {
                case 14:
                case 15:
                    needWorkaround = true;
                    break;
                default:
                    needWorkaround = false;
                    break;
            }

            if (needWorkaround) {
                ss.setSpan(imageSpan, 0, emoticonName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(imageSpan, 0, emoticonName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            MessageEditText ev = this.adapter.activity.getMessageEditText();
            if (ev != null) {
                EditText et = ev.getEditText();
                int tps = et.getSelectionStart();
                Editable txt = et.getText();
                // replace covers the selected range, so a selection is overwritten, while a bare
                // cursor, where start equals end, just inserts.
                txt.replace(tps, et.getSelectionEnd(), ss);
                try {
                    // The cursor lands right after the inserted name: with the cursor at 4 and a
                    // 5-character name, it moves to 9. An out-of-range index thrown here is
                    // ignored.
                    et.setSelection(tps + emoticonName.length(), tps + emoticonName.length());
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }

        EmoticonManager.getInstance().recordUse(this.item);
        final String emoticonLabelUrl = UrlFactory.getEmoticonFileUrl(this.item.getEmoticonNo());

        boolean cacheExists = ImageLoader.getInstance().contains(emoticonLabelUrl);

        if (!cacheExists) {
            // This view is never attached. It only gives the loader a target, so the file is
            // fetched into the emoticon label directory.
            ImageView activatedLabelView = new ImageView(this.adapter.activity);
            ImageRequest request = (new ImageRequest(activatedLabelView, emoticonLabelUrl)).setDirectory(EmoticonManager.EMOTICON_LABEL_SOURCE)
                    .setHandler(new EmoticonIconHandler(this.adapter, activatedLabelView));
            ImageLoader.getInstance().load(request.build());
        }
    }
}
