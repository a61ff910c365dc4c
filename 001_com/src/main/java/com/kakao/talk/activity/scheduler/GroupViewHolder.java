/*
 * Caches the title TextView of a group row so adapters skip repeated findViewById lookups.
 */
package com.kakao.talk.activity.scheduler;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;

final class GroupViewHolder {
  public TextView title;

  public GroupViewHolder(final View view) {
    title = (TextView)view.findViewById(R.id.title);
  }
}
