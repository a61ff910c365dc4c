/*
 * Base for view holders that inflate the shared base_item layout with no parent. Its small helpers
 * find children, post work and fetch the Context, all through that root view.
 */
package com.kakao.talk.profile;

import android.content.Context;
import android.view.View;
import com.kakao.talk.R;

public abstract class BaseViewHolder {
  private View view;

  public BaseViewHolder(Context context) {
    this(View.inflate(context, R.layout.base_item, null));
  }

  private BaseViewHolder(View view) {
    if (view == null) {
      throw new NullPointerException("view cannot be null");
    } else {
      this.view = view;
    }
  }

  public final View getView() {
    return view;
  }

  protected final View findViewById(int id) {
    return view.findViewById(id);
  }

  protected final boolean post(Runnable runnable) {
    return view.post(runnable);
  }

  protected final Context getContext() {
    return view.getContext();
  }
}
