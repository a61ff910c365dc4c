/*
 * Order matters: the outside close listener runs first, the selection is set to null before
 * onResourceChangedListener runs so that it sees no emoticon, and the view is erased last.
 */
package com.kakao.talk.widget;

import android.view.View;

// 닫기 클릭 시 선택된 이모티콘을 지우고 이모티콘 뷰를 제거함
final class EmoticonCloseClickListener implements View.OnClickListener {
    final MessageEditText editText;

    EmoticonCloseClickListener(MessageEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        if (this.editText.onCloseClickListener != null) {
            this.editText.onCloseClickListener.onClick(v);
        }
        this.editText.selectedEmoticonResource = null;

        // Both listeners are optional and are skipped when null.
        if (this.editText.onResourceChangedListener != null) {
            this.editText.onResourceChangedListener.run();
        }

        this.editText.eraseEmoticonView();
    }
}
