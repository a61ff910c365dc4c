/*
 * Fills a container with rows of sixteen square cells whose ARGB colors run from 0xFFF7F700 up to
 * 0xFFF7F900, one value per cell. That gives 512 cells in 32 rows. Tapping a plain-colored cell
 * shows its value as hex in a short toast.
 */
package com.kakao.talk.test;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.application.GlobalApplication;

@TargetApi(11)
public class ColorTestActivity extends BaseActivity implements OnClickListener {
  private LinearLayout colorContainer;
  private int cellSize;
  private LinearLayout.LayoutParams rowParams;
  private LinearLayout.LayoutParams cellParams;

  /**
   * Shared across createColorRow calls; each cell takes the current value and then increments it,
   * so every row continues where the last one stopped.
   */
  private int nextColor = 0xFFF7F700;

  private boolean needsRefresh = false;

  private View createColorRow() {
    LinearLayout rowLayout = new LinearLayout(this);

    rowLayout.setLayoutParams(rowParams);
    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
    for (int i = 0; i < 16; i++) {
      View v = new View(this);
      v.setLayoutParams(cellParams);
      // This value falls 240 cells in, the first cell of the sixteenth row. Its pattern drawable
      // is not a ColorDrawable, so tapping it shows nothing.
      if (nextColor == 0xFFF7F7F0) {
        v.setBackgroundResource(R.drawable.home_bg_pattern);
      } else {
        v.setBackgroundColor(nextColor);
      }
      v.setOnClickListener(this);
      nextColor++;
      rowLayout.addView(v);
    }

    return rowLayout;
  }

  @Override
  public void onClick(View view) {
    Drawable d = view.getBackground();
    try {
      if (d instanceof ColorDrawable) {
        // For example, 0xFFF7F705 prints as fff7f705.
        String colorString = Integer.toHexString(((ColorDrawable) d).getColor());
        DialogHelper.showShortToast(colorString);
      }
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.color_test);
    colorContainer = (LinearLayout) findViewById(R.id.color_container);

    // Screen width divided by 16, so sixteen cells span a row; a 720 px screen gives 45 px cells.
    cellSize = DisplayUtil.getScreenWidth() >> 4;
    rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellSize);
    cellParams = new LinearLayout.LayoutParams(cellSize, cellSize, 1);

    while (nextColor < 0xFFF7F900) {
      colorContainer.addView(createColorRow());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (needsRefresh) {
      needsRefresh = false;
      GlobalApplication.getInstance().refresh(false);
    }

    PassLockActivity.launchIfLocked(this);
  }

}
