package com.nhn.android.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.MapViewController;
import com.nhn.android.maps.NMapItemOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OverlayBase;
import com.nhn.android.maps.geo.LonLatPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;

public final class MapCopyrightOverlay {
    private final NMapView mapView;
    final Context context;
    /**
     * Null until loadLogo runs; draw and layoutOverlays skip whichever drawable is still null.
     */
    private Drawable logoDrawable = null;
    /**
     * Compared by reference in updateCopyright to detect a change of text.
     */
    private String copyrightText = null;
    private Drawable copyrightDrawable = null;
    /**
     * Pixel offsets from the view's edges, set in the constructor from dp values.
     */
    private Point logoMargin = new Point(0, 0);
    private Point copyrightMargin = new Point(0, 0);
    private float density;
    /**
     * Created lazily by getButton and reused afterwards.
     */
    private Button launchButton;
    private View.OnClickListener launchClickListener = new MapInstallClickListener(this);

    private int dpToPx(float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: at density 1.5, 4.67 dp
        // gives 7.005 + 0.5, so 7 px.
        return (int) (0.5f + (dp * this.density));
    }

    public MapCopyrightOverlay(NMapView nMapView) {
        this.mapView = nMapView;
        this.context = this.mapView.getContext();
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.logoMargin.x = dpToPx(4.67f);
        this.logoMargin.y = dpToPx(10.0f);
        this.copyrightMargin.x = dpToPx(2.67f);
        this.copyrightMargin.y = dpToPx(4.67f);
    }

    public static Bitmap loadMapBackground() {
        Bitmap bitmap = null;
        // Returns null when the resource is missing or cannot be decoded; the stream is closed
        // after decoding.
        InputStream resourceAsStream = NMapView.class.getClassLoader().getResourceAsStream("com/nhn/android/maps/res/mapbg_blank.png");
        if (resourceAsStream != null) {
            bitmap = BitmapFactory.decodeStream(resourceAsStream);
            try {
                resourceAsStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Draws text into a bitmap sized to its bounds plus 2 dp on each side. textColor is the fill
     * colour, haloColor the outline or shadow colour, and outlined selects an outline over a shadow.
     */
    private Drawable createTextDrawable(String text, int textColor, int haloColor, boolean outlined) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        // Text size scales with density: 10.67 dp is 21.34 px at density 2.
        paint.setTextSize(10.67f * this.density);
        Rect rect = new Rect();
        // getTextBounds measures relative to the baseline, so only the width and height of rect
        // are used below.
        paint.getTextBounds(text, 0, text.length(), rect);
        Rect bitmapRect = new Rect();
        bitmapRect.set(rect);
        // Negative insets grow the box by 2 dp on every side, and offsetTo then moves it to the
        // origin; text bounds of 100 by 14 px at density 2 give a 108 by 22 px bitmap.
        bitmapRect.inset(-dpToPx(2.0f), -dpToPx(2.0f));
        bitmapRect.offsetTo(0, 0);
        int width = bitmapRect.width();
        int height = bitmapRect.height();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0);
        // Integer division runs before the float conversion; with the sizes above, textX is (108 -
        // 100) / 2 = 4.
        float textX = (width - rect.width()) / 2;
        // Places the baseline at the bottom of the centred text box, raised by 2 dp: (22 - 14) / 2
        // + 14 - 4 = 14 in the example.
        float baselineY = ((((height - rect.height()) / 2) + rect.height()) + ((float) (-dpToPx(2.0f))));
        paint.setColor(textColor);
        if (outlined) {
            // Outlined text: draw the stroke first, then the fill on top
            Paint haloPaint = new Paint(paint);
            haloPaint.setColor(haloColor);
            haloPaint.setStyle(Paint.Style.STROKE);
            // The stroke is 2 px at any density, while the text size and the shadow scale with
            // density.
            haloPaint.setStrokeWidth(2.0f);
            canvas.drawText(text, textX, baselineY, haloPaint);
        } else {
            // Shadow of radius 1 dp, offset 1 dp downward, in haloColor.
            paint.setShadowLayer(1.0f * this.density, 0.0f * this.density, 1.0f * this.density, haloColor);
        }
        canvas.drawText(text, textX, baselineY, paint);
        return new BitmapDrawable(this.context.getResources(), bitmap);
    }

    private Drawable loadButtonBackground(boolean pressed) {
        String path;
        // Screens of 240 dpi or more use the hdpi images, and all others use the mdpi ones.
        if (this.context.getResources().getDisplayMetrics().densityDpi >= 240) {
            path = pressed ? "com/nhn/android/maps/res/hdpi/library_btn_navermap_bg_pressed.png" : "com/nhn/android/maps/res/hdpi/library_btn_navermap_bg.png";
        } else {
            path = pressed ? "com/nhn/android/maps/res/mdpi/library_btn_navermap_bg_pressed.png" : "com/nhn/android/maps/res/mdpi/library_btn_navermap_bg.png";
        }
        InputStream resourceAsStream = NMapView.class.getClassLoader().getResourceAsStream(path);
        BitmapDrawable bitmapDrawable = null;
        // Returns null when the resource is missing or undecodable; getButton then keeps the
        // default button background.
        if (resourceAsStream != null) {
            Bitmap decoded = BitmapFactory.decodeStream(resourceAsStream);
            if (decoded != null) {
                bitmapDrawable = new BitmapDrawable(this.context.getResources(), decoded);
            }
            try {
                resourceAsStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmapDrawable;
    }

    public static boolean isNoCopyrightState(int y, int gravity) {
        // True only for the pair y = -9999 and gravity = 1, the same values getButton passes to
        // the button's layout params.
        return y == -9999 && gravity == 1;
    }

    final String buildLocationUri() {
        // Walks the overlays in order and counts items only in NMapItemOverlay instances. It stops
        // at the first overlay with a selected item and remembers the sole item of the latest
        // overlay that holds exactly one.
        Iterator iterator = this.mapView.getOverlays().iterator();
        MapMarker singleItem = null;
        int itemCount = 0;
        MapMarker selectedItem;
        while (true) {
            if (!iterator.hasNext()) {
                selectedItem = null;
                break;
            }
            OverlayBase next = (OverlayBase) iterator.next();
            if (!(next instanceof NMapItemOverlay)) {
                continue;
            }
            NMapItemOverlay nMapItemOverlay = (NMapItemOverlay) next;
            int size = nMapItemOverlay.size();
            itemCount += size;
            if (nMapItemOverlay.getSelectedItem() != null) {
                selectedItem = nMapItemOverlay.getSelectedItem();
                break;
            }
            if (size == 1) {
                singleItem = nMapItemOverlay.getItem(0);
            }
        }
        int count;
        // A selection counts as one item whatever the totals; otherwise the total decides.
        // Overlays of sizes 1 and 0 give a count of 1 and a pin at that item, while sizes 1 and 1
        // give 2, so the map centre is used.
        if (selectedItem != null) {
            singleItem = selectedItem;
            count = 1;
        } else {
            count = itemCount;
        }
        int zoomLevel = this.mapView.getViewController().getZoomLevel();
        // %f uses Locale.US and prints six decimals, so 127.5 becomes 127.500000.
        Formatter formatter = new Formatter(Locale.US);
        if (count == 1 && singleItem != null) {
            LonLatPoint geoPoint = singleItem.getGeoPoint();
            String title = singleItem.getTitle();
            // The title is URI-encoded only when it is not empty; an empty or null title leaves
            // out the title parameter below.
            if (!singleItem.isTitleEmpty()) {
                try {
                    title = Uri.encode(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (title != null && title.length() != 0) {
                formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d&pinType=point&title=%s", "navermaps", 3, geoPoint.longitude, geoPoint.latitude, zoomLevel, title);
            } else {
                formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d&pinType=point", "navermaps", 3, geoPoint.longitude, geoPoint.latitude, zoomLevel);
            }
        } else {
            // With no single item, the URI carries the current map centre and zoom level and no
            // pin type.
            LonLatPoint centerGeo = this.mapView.getViewController().getCenterGeo();
            formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d", "navermaps", 3, centerGeo.longitude, centerGeo.latitude, zoomLevel);
        }
        return formatter.toString();
    }

    /**
     * Returns -9999 when the shorter side is below childWidth + childHeight. Otherwise it is -57.67
     * dp when width > height, else -91.33 dp. At density 2 these come to -115 and -183 px.
     */
    public final int computeLogoOffset(int width, int height, int childWidth, int childHeight) {
        int min = Math.min(width, height);
        return min < childWidth + childHeight ? -9999 : width > height ? -dpToPx(57.67f) : -dpToPx(91.33f);
    }

    public final void draw(Canvas canvas) {
        // Each drawable paints at the bounds last set by layoutOverlays.
        if (this.logoDrawable != null) {
            this.logoDrawable.draw(canvas);
        }
        if (this.copyrightDrawable != null) {
            this.copyrightDrawable.draw(canvas);
        }
    }

    public final View getButton() {
        // Built once; later calls return the same button with its click listener already attached.
        if (this.launchButton == null) {
            Button button = new Button(this.context);
            // Without a unit, setTextSize takes scaled pixels.
            button.setTextSize(14.0f);
            button.setTextColor(-16777216);
            button.setText("예제 지도앱 실행");
            // Horizontal padding of 10.67 dp, bottom padding of 2.66 dp and no top padding.
            int padding = dpToPx(10.67f);
            button.setPadding(padding, 0, padding, dpToPx(2.66f));
            Drawable normalBackground = loadButtonBackground(false);
            Drawable pressedBackground = loadButtonBackground(true);
            // The state list is used only when both images loaded; otherwise the platform default
            // background stays.
            if (normalBackground != null && pressedBackground != null) {
                // pressed and focused states use the pressed image
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{16842919}, pressedBackground);
                stateListDrawable.addState(new int[]{16842908}, pressedBackground);
                stateListDrawable.addState(new int[0], normalBackground);
                button.setBackgroundDrawable(stateListDrawable);
            }
            // These layout values are the pair that isNoCopyrightState tests for.
            button.setLayoutParams(new NMapView.LayoutParams(-9999, 1));
            this.launchButton = button;
            this.launchButton.setOnClickListener(this.launchClickListener);
        }
        return this.launchButton;
    }

    public final void loadLogo() {
        // The logo is loaded only once; if its resource is missing or undecodable it stays null,
        // and the next call tries again.
        if (this.logoDrawable == null) {
            String path = this.context.getResources().getDisplayMetrics().densityDpi >= 240 ? "com/nhn/android/maps/res/hdpi/library_naver_logo.png" : "com/nhn/android/maps/res/mdpi/library_naver_logo.png";
            InputStream resourceAsStream = NMapView.class.getClassLoader().getResourceAsStream(path);
            if (resourceAsStream != null) {
                Bitmap decoded = BitmapFactory.decodeStream(resourceAsStream);
                if (decoded != null) {
                    this.logoDrawable = new BitmapDrawable(this.context.getResources(), decoded);
                }
                try {
                    resourceAsStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.copyrightDrawable == null) {
            this.copyrightText = "© ExampleMaps";
            this.copyrightDrawable = createTextDrawable(this.copyrightText, Color.BLACK, Color.WHITE, true);
        }
    }

    public final void updateCopyright() {
        int haloColor = Color.WHITE;
        if (this.copyrightDrawable != null) {
            MapViewController viewController = this.mapView.getViewController();
            String text = "© ExampleMaps";
            int textColor;
            boolean outlined;
            // Mode 0 uses black text with a white outline; any other mode uses white text with a
            // drop shadow in the colour 2130706432. The floating state selects the longer credit
            // text in either case.
            if (viewController.getMapMode() == 0) {
                if (viewController.isFloating()) {
                    text = "© ExampleMaps/SK M&C/한국도로공사";
                }
                textColor = Color.BLACK;
                outlined = true;
            } else if (viewController.isFloating()) {
                text = "© ExampleMaps/SPOT/중앙항업/SK M&C/한국도로공사";
                textColor = haloColor;
                haloColor = 2130706432;
                outlined = false;
            } else {
                text = "© ExampleMaps/SPOT/중앙항업";
                textColor = haloColor;
                haloColor = 2130706432;
                outlined = false;
            }
            // the texts are literals, so a reference check detects a change
            if (this.copyrightText != text) {
                this.copyrightText = text;
                this.copyrightDrawable = createTextDrawable(this.copyrightText, textColor, haloColor, outlined);
                // The new text can have a different size, so the bounds are recomputed.
                layoutOverlays();
            }
        }
    }

    public final void layoutOverlays() {
        if (this.logoDrawable == null && this.copyrightDrawable == null) {
            return;
        }
        int offsetX;
        int offsetY;
        // Offsets apply only in map mode with a View parent; otherwise both drawables sit at their
        // margins from the view's own edges.
        if (this.mapView.isMapModeEnabled()) {
            ViewParent parent = this.mapView.getParent();
            if (parent != null && parent instanceof View) {
                int left = this.mapView.getLeft();
                // A negative left, say -30, gives an offsetX of 30, which shifts the drawables
                // right by the part of the view that lies left of the parent's origin.
                offsetX = left < 0 ? -left : 0;
                int top = this.mapView.getTop();
                // A top of zero or below, say -40, is kept as offsetY; a positive top gives 0.
                offsetY = top <= 0 ? top : 0;
            } else {
                offsetX = 0;
                offsetY = 0;
            }
        } else {
            offsetX = 0;
            offsetY = 0;
        }
        if (this.logoDrawable != null) {
            int left = offsetX + this.logoMargin.x;
            // Subtracting offsetY moves the logo down by the amount the view's top lies above the
            // parent: a top of -40 at density 2 puts the logo at 40 + 20 = 60.
            int top = -offsetY + this.logoMargin.y;
            this.logoDrawable.setBounds(left, top, left + this.logoDrawable.getIntrinsicWidth(), top + this.logoDrawable.getIntrinsicHeight());
        }
        if (this.copyrightDrawable != null) {
            int height = this.mapView.getHeight();
            int left = offsetX + this.copyrightMargin.x;
            // Bottom-aligned: a height of 800, an offsetY of -40, a margin of 9 and text 22 px
            // high give -40 + 800 - 9 - 22 = 729.
            int top = offsetY + height - this.copyrightMargin.y - this.copyrightDrawable.getIntrinsicHeight();
            this.copyrightDrawable.setBounds(left, top, left + this.copyrightDrawable.getIntrinsicWidth(), top + this.copyrightDrawable.getIntrinsicHeight());
        }
    }
}
