/*
 * Long-click handler for the long message's text view: it captures the current text, builds a
 * one-entry menu whose copy item has index 0, and shows it in a dialog whose clicks go to
 * LongMessageCopyListener with that text.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.widget.ContextArrayAdapter;

final class LongMessageLongClickListener implements View.OnLongClickListener {
    final LongMessageActivity activity;
    final TextView view;

    LongMessageLongClickListener(final LongMessageActivity activity, final TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final boolean onLongClick(final View v) {

        // The text is read when the long click happens, so the copy holds what the view shows
        // then.
        final CharSequence textToCopy = view.getText();
        final ContextArrayAdapter adapter = new ContextArrayAdapter(this.activity.activity, R.layout.chat_action_listview_item);
        adapter.add(new ContextArrayAdapter.MenuItem(this.activity.activity.getResources().getString(R.string.label_copy_message_context_menu), 0, null));

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
        builder.setTitle(R.string.title_for_long_touch_chat_input_dialog);
        builder.setAdapter(adapter, new LongMessageCopyListener(this, textToCopy));

        builder.show();

        // Returning true marks the long click as consumed.
        return true;
    }

}
