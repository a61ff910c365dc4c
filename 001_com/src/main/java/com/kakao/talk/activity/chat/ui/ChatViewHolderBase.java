/*
 * Holds the bubble container and message text view shared by chat view holders, with a protected
 * constructor.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.ViewGroup;
import android.widget.TextView;

public class ChatViewHolderBase {
    public ViewGroup bubbleContainer;
    public TextView messageView;

    protected ChatViewHolderBase() {
      super();
   }
}
