/*
 * Shows index letters read from a string resource chosen by orientation, drawn one per
 * equal-height row. A touch or drag maps its y position to a row, shows that row's letter in the
 * toast and selects a group in the list through moveTo. init has to run first, since it creates
 * the toast and loads the letters. Until then the letter array stays empty and every touch is
 * passed on. setGroupData and setExpandableListview supply what moveTo searches and moves.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.kakao.skeleton.util.HangulUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The index strip beside an expandable list: one letter per row. Touching or dragging over it
 * shows the letter in a toast and moves the list to the first group whose name comes at or after
 * that letter.
 */
public class SideIndexer extends View {
    ExpandableListWidget parent;
    /**
     * Set to true by onTouchEvent on down and move, and left unchanged on up; package-visible like
     * scrolling.
     */
    boolean isShowing;
    boolean scrolling;
    private ExpandableListView listView;
    private boolean using = true;
    private int portraitIndexRes;
    private int landscapeIndexRes;
    /**
     * Stays empty until loadIndexes finds a resource. While it is empty, nothing is drawn and
     * touches are not consumed.
     */
    private String[] indexes = new String[0];
    /**
     * A private copy of the caller's list, so changes the caller makes to its list later do not
     * reach moveTo.
     */
    private final List<ExpandableItem> groups = new ArrayList<ExpandableItem>();
    private final SideIndexerComparator comparator = new SideIndexerComparator(this);
    private SideIndexerToast toast;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The tallest height seen since the last width change, used as the baseline for keyboardUp.
     */
    private int fullHeight;
    private boolean keyboardUp;

    public SideIndexer(Context context) {
        super(context);
        this.paint.setColor(Color.GRAY);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    public SideIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(Color.GRAY);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    public final void setExpandableListview(ExpandableListView listView) {
        this.listView = listView;
    }

    public final void setUsing(boolean use) {
        this.using = use;
        // INVISIBLE keeps the strip's layout space while it is not drawn; GONE gives that space
        // up.
        setVisibility(use ? View.INVISIBLE : View.GONE);
    }

    public final boolean isUsing() {
        return this.using;
    }

    /** Takes the index letters from two strings, one per orientation; blanks are skipped. */
    public final void init(int portraitIndexRes, int landscapeIndexRes, ExpandableListWidget parent) {
        this.portraitIndexRes = portraitIndexRes;
        this.landscapeIndexRes = landscapeIndexRes;
        this.parent = parent;
        this.toast = new SideIndexerToast(this);
        this.toast.attach(getContext());
        loadIndexes(getResources().getConfiguration().orientation);
    }

    private void loadIndexes(int orientation) {
        int res = orientation == Configuration.ORIENTATION_LANDSCAPE ? this.landscapeIndexRes : this.portraitIndexRes;
        // With no resource for this orientation, the letters loaded earlier are kept.
        if (res == 0) {
            return;
        }
        // Whitespace is removed first, so "A B C" yields three letters.
        String letters = getResources().getString(res).replaceAll("\\s", "");
        this.indexes = new String[letters.length()];
        for (int i = 0; i < letters.length(); i++) {
            this.indexes[i] = String.valueOf(letters.charAt(i));
        }
        invalidate();
    }

    public final void setGroupData(List<? extends ExpandableItem> groupData) {
        // Cleared first so each call replaces the groups; null leaves none.
        this.groups.clear();
        if (groupData != null) {
            this.groups.addAll(groupData);
        }
    }

    public final void setConfigurationChanged(Configuration newConfig) {
        loadIndexes(newConfig.orientation);
    }

    public final void onDestroy() {
        if (this.toast != null) {
            this.toast.dismiss();
        }
    }

    public final boolean isScolling() {
        return this.scrolling;
    }

    /** The keyboard is taken as up while the view is much shorter than its tallest height. */
    public final boolean isKeyboardUp() {
        return this.keyboardUp;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change, as on rotation, resets the baseline even when the new height is smaller;
        // otherwise the baseline only grows.
        if (h > this.fullHeight || w != oldw) {
            this.fullHeight = h;
        }
        // Integer math: with fullHeight 800 the limit is 600, so height 500 counts as keyboard up
        // and 700 does not.
        this.keyboardUp = h < this.fullHeight * 3 / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.indexes.length == 0) {
            return;
        }
        // For example, height 520 with 26 letters gives rows of 20 px.
        float rowHeight = (float) getHeight() / this.indexes.length;
        // The text fits both the row and the strip: a 20 px row in a 40 px wide strip gives size
        // 16.
        this.paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < this.indexes.length; i++) {
            // The baseline sits 20% of a row above the row's bottom, so with 20 px rows the first
            // baseline is at 16. Align.CENTER centres each letter on x.
            canvas.drawText(this.indexes[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight * 0.2f, this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the touch on when the strip is off or has no letters.
        if (!this.using || this.indexes.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.scrolling = true;
                this.isShowing = true;
                // y 250 on a height of 520 with 26 letters gives 12.5, truncated to row 12.
                int row = (int) (event.getY() / getHeight() * this.indexes.length);
                // A drag can leave the view, so the row is clamped to the first or last letter.
                row = Math.max(0, Math.min(this.indexes.length - 1, row));
                String letter = this.indexes[row];
                this.toast.show(letter, 0, 0);
                moveTo(letter);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The toast stays up for 500 ms after the finger lifts.
                this.toast.hide(500);
                return true;
            default:
                // Other actions are consumed too, so the gesture stays with this view.
                return true;
        }
    }

    /** Selects the first group whose initial sorts at or after the letter. */
    private void moveTo(String letter) {
        // Without a list the letter is still shown, but nothing moves.
        if (this.listView == null) {
            return;
        }
        for (int i = 0; i < this.groups.size(); i++) {
            String name = this.groups.get(i).getName();
            if (name == null || name.length() == 0) {
                continue;
            }
            String initial = HangulUtils.toInitials(name.substring(0, 1)).toUpperCase();
            // If no group qualifies, the current selection is left as it is.
            if (this.comparator.compare(initial, letter.toUpperCase()) >= 0) {
                this.listView.setSelectedGroup(i);
                return;
            }
        }
    }
}
