/*
 * Handles the clear button of CustomEditTextWithClearButtonWidget by emptying the edit field and
 * then notifying the widget's listener, passing the widget itself.
 */
package com.kakao.talk.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class ClearButtonClickListener implements OnClickListener {
   final CustomEditTextWithClearButtonWidget widget;

   ClearButtonClickListener(CustomEditTextWithClearButtonWidget widget) {
      this.widget = widget;
   }

   @Override
   public final void onClick(View v) {
      this.widget.editMessage.setText("");
      // The listener is optional, and setText runs first, so onClear already sees an empty field.
      if (this.widget.listener != null) {
         this.widget.listener.onClear(this.widget);
      }
   }
}
