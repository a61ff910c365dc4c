/*
 * Keeps the widget's optional action button and its clear icon in step with the typed text, and
 * only onTextChanged does any work.
 */
package com.kakao.talk.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher {
   final CustomEditTextWithClearButtonWidget widget;

   ClearButtonTextWatcher(CustomEditTextWithClearButtonWidget widget) {
      this.widget = widget;
   }

   @Override
   public final void afterTextChanged(Editable s) {
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      if (this.widget.button != null) {
         // The button is enabled only when the length is strictly greater than minLength, so a
         // minLength of 2 needs at least 3 characters.
         this.widget.button.setEnabled(s.length() > this.widget.minLength);
      }

      // INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
      this.widget.clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
   }
}
