/*
 * Lays out and draws a callout for one marker: the marker title ellipsized to fit the view width,
 * the marker's key string and a state-dependent icon, on a background drawable that also covers
 * the pointer down to the marker. updateLayout measures the text and sets calloutBounds and
 * anchorPoint in the base class, and calculateBounds and drawCallout both call it first. Icons
 * come from the resource provider, with fallback icons and a sub text drawn over them when it
 * gives none.
 */
package com.nhn.android.maps.listener;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OverlayBase;
import com.nhn.android.maps.internal.Preconditions;

/**
 * Callout overlay that draws a marker's title, an optional key text and state
 * icons on a background balloon.
 */
public final class CalloutOverlay extends AbstractCalloutOverlay {

    private static final Typeface typeface = null;
    private final int antiAliasEnabled;

    private final TextPaint textPaint = new TextPaint();

    protected final Rect drawBounds;

    /**
     * Pixel sizes from dpToPx, so each is a whole number stored as a float.
     */
    private final float leftPadding;
    private final float rightPadding;
    private final float trailingPadding;
    private final float textXOffset;
    private final float textTopOffset;
    private final float textIconGap;
    private final float iconTextGap;
    private final float minWidth;
    private final float pointerHeight;
    private final float calloutHeight;
    private final float baselineOffset;
    private final float bottomOffset;

    private final int[] textColors;

    private final Drawable backgroundDrawable;
    private Drawable[] iconDrawables;
    private final String subText;
    private final Rect iconBounds;
    /**
     * Icon size in pixels: the first icon's intrinsic size, fixed dp sizes for fallback icons, or
     * 0 when there are none.
     */
    private final int iconWidth;
    private final int iconHeight;

    private final String title;
    /**
     * Measured width of the key text, refreshed whenever displayText is rebuilt.
     */
    private float titleWidth;
    /**
     * Ellipsized title; null until the first layout.
     */
    private String displayText;
    /**
     * Holds the map view width that displayText was last ellipsized for.
     */
    private int zoomLevel;
    private float textX;
    private float textY;

    public CalloutOverlay(OverlayBase parentOverlay, MapMarker mapController, Rect anchorBounds,
            CalloutResourceProvider resourceProvider) {
        super(parentOverlay, mapController, anchorBounds);

        this.drawBounds = new Rect();
        this.antiAliasEnabled = 1;
        this.textPaint.setAntiAlias(this.antiAliasEnabled == 1);
        this.textPaint.setTextSize(AbstractResourceProvider.getDensity() * 14.0F);
        if (typeface != null) {
            this.textPaint.setTypeface(typeface);
        }

        this.leftPadding = AbstractResourceProvider.dpToPx(13.330000F);
        this.rightPadding = AbstractResourceProvider.dpToPx(13.330000F);
        this.trailingPadding = AbstractResourceProvider.dpToPx(10.0F);
        this.textXOffset = AbstractResourceProvider.dpToPx(0.0F);
        this.textTopOffset = AbstractResourceProvider.dpToPx(8.0F);
        this.iconTextGap = AbstractResourceProvider.dpToPx(6.670000F);
        this.minWidth = AbstractResourceProvider.dpToPx(63.330000F);
        this.pointerHeight = AbstractResourceProvider.dpToPx(44.670002F);
        this.calloutHeight = AbstractResourceProvider.dpToPx(30.0F);
        this.bottomOffset = AbstractResourceProvider.dpToPx(0.0F);
        this.textIconGap = AbstractResourceProvider.dpToPx(6.670000F);

        this.title = mapController.getKey();
        this.baselineOffset = AbstractResourceProvider.dpToPx(-2.0F);

        // Failing at construction here means the background and colours are set before any draw.
        if (resourceProvider == null) {
            throw new IllegalArgumentException("NMapCalloutCustomOverlay.ResourceProvider should be provided on "
                    + "creation of NMapCalloutCustomOverlay.");
        } else {
            this.textColors = resourceProvider.getTextColors();
            this.backgroundDrawable = resourceProvider.getBackgroundDrawable(mapController);
            this.iconDrawables = resourceProvider.getIconDrawables(mapController);
            boolean usesFallback = false;
            // A null or empty icon array switches to the fallback icons plus sub text; subText
            // stays null for provider icons.
            if (this.iconDrawables == null || this.iconDrawables.length <= 0) {
                this.iconDrawables = resourceProvider.getFallbackIcons(mapController);
                this.subText = resourceProvider.getSubText(mapController);
                usesFallback = true;
            } else {
                this.subText = null;
            }

            // initStates runs only when icons exist, so without icons getStateCount is 0 and the
            // text colour falls back to -1.
            if (this.iconDrawables != null) {
                if (!usesFallback) {
                    this.iconWidth = this.iconDrawables[0].getIntrinsicWidth();
                    this.iconHeight = this.iconDrawables[0].getIntrinsicHeight();
                } else {
                    this.iconWidth = AbstractResourceProvider.dpToPx(50.669998F);
                    this.iconHeight = AbstractResourceProvider.dpToPx(34.669998F);
                }

                this.iconBounds = new Rect();
                super.initStates();
            } else {
                this.iconWidth = 0;
                this.iconHeight = 0;
                this.iconBounds = null;
            }

            this.displayText = null;
            this.zoomLevel = 0;
        }
    }

    /**
     * Re-ellipsizes the title only on the first call or after the view width changes.
     * calloutBounds becomes the text width plus icon and key widths, padded sideways by
     * rightPadding, made calloutHeight tall and at least minWidth wide. It is then placed so the
     * anchorX fraction of its width lands on anchorPoint.x and its top sits pointerHeight plus
     * bottomOffset above anchorPoint.y, less the anchorY share of anchorBounds.
     */
    private void updateLayout(NMapView mapView) {
        mapView.getFloatingViewManager().pixelToScreen(super.mapController.getPixelPoint(), super.anchorPoint);
        int mapLevel = mapView.getWidth();
        if (this.displayText == null || this.zoomLevel != mapLevel) {
            this.zoomLevel = mapLevel;
            // At density 1.5 on a 480 px view with 76 px icons: 480 - 40 - 35 = 405, minus 20 + 76
            // leaves 309, before the key width and gap come off.
            float maxTextWidth = (float) this.zoomLevel - this.leftPadding * 2.0F - (this.rightPadding + this.trailingPadding);
            if (this.iconDrawables != null) {
                maxTextWidth -= this.rightPadding + (float) this.iconWidth;
            }

            if (this.title != null) {
                this.textPaint.getTextBounds(this.title, 0, this.title.length(), super.textBounds);
                this.titleWidth = (float) super.textBounds.width();
                maxTextWidth -= this.textIconGap + this.titleWidth;
            }

            this.displayText = TextUtils.ellipsize(super.mapController.getTitle(), this.textPaint, maxTextWidth, TruncateAt.END).toString();
        }

        this.textPaint.getTextBounds(this.displayText, 0, this.displayText.length(), super.textBounds);
        if (this.iconDrawables != null) {
            super.textBounds.right = (int) ((float) super.textBounds.right + (this.iconTextGap + (float) this.iconWidth));
        }

        if (this.title != null) {
            super.textBounds.right = (int) ((float) super.textBounds.right + (this.textIconGap + this.titleWidth));
        }

        super.calloutBounds.set(super.textBounds);
        // Half the gap between calloutHeight and the text height; a negative value shrinks the box
        // when the text is taller.
        float textInset = this.calloutHeight - (float) super.textBounds.height();
        textInset /= 2;
        super.calloutBounds.inset(-this.rightPadding, -textInset);
        float boundsWidthDiff;
        // Adds the missing width evenly: a 50 px box with minWidth 95 grows by 22.5 on each side.
        if (super.calloutBounds.width() < this.minWidth) {
            boundsWidthDiff = this.minWidth - super.calloutBounds.width();
            boundsWidthDiff = boundsWidthDiff / 2;
            super.calloutBounds.inset(-boundsWidthDiff, 0.0F);
        }

        // Despite its name this holds the new left edge, and boundsHeightDiff the new top.
        boundsWidthDiff = super.anchorPoint.x - (float) ((int) ((float) super.calloutBounds.width() * super.mapController.getAnchorX()));
        float boundsHeightDiff = super.anchorPoint.y
                - (float) ((int) ((float) super.anchorBounds.height() * super.mapController.getAnchorY()))
                - this.bottomOffset - this.pointerHeight;
        super.calloutBounds.set(boundsWidthDiff, boundsHeightDiff, boundsWidthDiff + super.calloutBounds.width(), boundsHeightDiff + super.calloutBounds
                .height());
    }

    /**
     * Returns textBounds set to calloutBounds grown to include anchorPoint, so the pan logic keeps
     * the marker on screen too; the rectangle is shared and the next layout overwrites it.
     */
    @Override
    protected final Rect calculateBounds(NMapView mapView) {
        this.updateLayout(mapView);
        super.textBounds.set((int) super.calloutBounds.left, (int) super.calloutBounds.top, (int) super.calloutBounds.right,
                (int) super.calloutBounds.bottom);
        super.textBounds.union(super.anchorPoint.x, super.anchorPoint.y);
        return super.textBounds;
    }

    /**
     * Needs at least three icons, else null; flag 1 picks icon 1, flags 2 or 4 pick icon 2,
     * otherwise icon 0.
     */
    @Override
    protected final Drawable getIconDrawable(int state) {
        if (this.iconDrawables != null && this.iconDrawables.length >= 3) {
            return this.iconDrawables[MapMarker.isFlag1Set(state) ? 1 : (MapMarker.isFlag2Set(state) ? 2 : (MapMarker.isFlag4Set(state) ? 2 : 0))];
        } else {
            return null;
        }
    }

    /**
     * Layout runs first so the scale pivot and bounds are current, then the animation transform,
     * then background, title, icon with sub text, and key text.
     */
    @Override
    protected final void drawCallout(Canvas canvas, NMapView mapView, long time) {
        this.updateLayout(mapView);
        this.applyScaleAnimation(canvas, mapView, time);
        this.drawBounds.left = (int) (0.5F + super.calloutBounds.left);
        this.drawBounds.top = (int) (0.5F + super.calloutBounds.top);
        this.drawBounds.right = (int) (0.5F + super.calloutBounds.right);
        // The background spans pointerHeight from the callout top, more than calloutHeight, so it
        // covers the pointer as well.
        this.drawBounds.bottom = (int) (0.5F + (super.calloutBounds.top + this.pointerHeight));
        this.backgroundDrawable.setBounds(this.drawBounds);
        this.backgroundDrawable.draw(canvas);
        // Centres the combined text, icon and key width on the marker.
        this.textX = super.anchorPoint.x - super.textBounds.width() / 2;
        this.textX -= this.textXOffset;
        this.textY = super.calloutBounds.top + this.textTopOffset + this.textPaint.getTextSize() + this.baselineOffset;
        // With four colours: index 1 for flag 1, 2 for flag 2, 3 for flag 4, otherwise 0; -1 when
        // there are fewer colours or no slots.
        this.textPaint.setColor(super.getStateCount() != 0 ? (this.textColors != null && this.textColors.length >= 4 ? this.textColors[MapMarker
                .isFlag1Set(super.getPrimaryState()) ? 1 : (MapMarker.isFlag2Set(super.getPrimaryState()) ? 2
                : (MapMarker.isFlag4Set(super.getPrimaryState()) ? 3 : 0))] : -1) : -1);
        canvas.drawText(this.displayText, this.textX, this.textY, this.textPaint);
        if (this.iconDrawables != null) {
            // Right-aligned inside rightPadding and centred within calloutHeight, rounded to whole
            // pixels.
            float iconLeft = super.calloutBounds.right - this.rightPadding - (float) this.iconWidth;
            float iconTopOffset = super.calloutBounds.top + (this.calloutHeight - (float) this.iconHeight) / 2.0F;
            this.iconBounds.left = (int) (iconLeft + 0.5F);
            this.iconBounds.top = (int) (iconTopOffset + 0.5F);
            this.iconBounds.right = (int) (0.5F + (iconLeft + (float) this.iconWidth));
            this.iconBounds.bottom = (int) (0.5F + (iconTopOffset + (float) this.iconHeight));
            Drawable iconDrawable = this.getIconDrawable(super.getPrimaryState());
            // getIconDrawable gives null when fewer than three icons exist, which this check
            // rejects.
            Preconditions.checkNotNull(iconDrawable);
            iconDrawable.setBounds(this.iconBounds);
            iconDrawable.draw(canvas);
            if (this.subText != null) {
                // Reuses textBounds for measuring; the next updateLayout rebuilds it.
                this.textPaint.getTextBounds(this.subText, 0, this.subText.length(), super.textBounds);
                float shortTextX = (float) this.iconBounds.left + (float) ((this.iconWidth - super.textBounds.width()) / 2);
                float shortTextY = (float) this.iconBounds.top + (float) ((this.iconHeight - super.textBounds.height()) / 2)
                        + (float) super.textBounds.height() + this.baselineOffset;
                canvas.drawText(this.subText, shortTextX, shortTextY, this.textPaint);
            }
        }

        if (this.title != null) {
            // The key text sits left of the icon, or against the right edge with no icons,
            // separated by iconTextGap.
            float titleX = this.iconBounds != null ? (float) this.iconBounds.left : super.calloutBounds.right;
            titleX -= this.iconTextGap + this.titleWidth;
            canvas.drawText(this.title, titleX, this.textY, this.textPaint);
        }

    }

    @Override
    protected final boolean needsUpdate() {
        // Compares references, so this is true whenever displayText is a different String object
        // from what getTitle returns.
        return this.displayText != super.mapController.getTitle();
    }

    @Override
    protected final boolean containsPoint(int x, int y) {
        return super.containsPoint(x, y);
    }

    @Override
    protected final int getHorizontalPadding() {
        // Used by showCallout as the margin kept between the callout and the view edge.
        return (int) this.leftPadding;
    }

    /**
     * Pivot at the horizontal centre and the bottom of the background, so the callout grows out of
     * its pointer; a new PointF each call.
     */
    @Override
    protected final PointF getAnchorPoint() {
        PointF pointF = new PointF();
        pointF.x = super.calloutBounds.centerX();
        pointF.y = super.calloutBounds.top + this.pointerHeight;
        return pointF;
    }
}
