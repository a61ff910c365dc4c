package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.geo.IntPoint;
import com.nhn.android.maps.internal.CachedTileRenderer;
import com.nhn.android.maps.internal.MapCopyrightOverlay;
import com.nhn.android.maps.internal.MapEventDispatcher;
import com.nhn.android.maps.internal.MapGestureHandler;
import com.nhn.android.maps.internal.MapScroller;
import com.nhn.android.maps.internal.IntSize;
import com.nhn.android.maps.internal.TileNameSource;
import com.nhn.android.maps.internal.MapTransitionOverlay;
import com.nhn.android.maps.internal.OverlayManager;
import com.nhn.android.maps.internal.OverlayRenderer;
import com.nhn.android.maps.internal.RotationController;
import com.nhn.android.maps.internal.TileBitmapHolder;
import com.nhn.android.maps.internal.TileController;
import com.nhn.android.maps.internal.TouchGestureTracker;
import com.nhn.android.maps.internal.ZoomController;
import com.nhn.android.maps.response.ApiError;

import java.util.List;

public class NMapView extends ViewGroup {
    public static final int DEFAULT_TILE_SIZE = TileNameSource.typeCount;

    /**
     * API key read by NMapActivity.onStart to load map data; it is used only when mapSecret is
     * null.
     */
    private String mapKey = null;

    /**
     * Checked before mapKey in NMapActivity.onStart: when non-null, the data manager loads through
     * loadWithQuery and the key is not used.
     */
    private String mapSecret = null;

    // map background
    private Bitmap watermark = null;

    /** 리소스 매니저 */
    private TileController resourceManager;

    /** 오버레이 매니저 */
    private CachedTileRenderer overlayManager;

    /** 현재 뷰에 대한 변경 감지 및 컨트롤 */
    private MapViewController viewController;

    /** 스크롤 애니메이션 */
    private MapScroller animator;

    /** 오버레이 컨트롤 처리과 애니메이션 */
    private MapTransitionOverlay overlayLayer;

    /** floating view 조작 */
    private MapProjection floatingViewManager;

    /** map 시스템 및 맵뷰 변경 이벤트에 대한 콜백 처리 */
    private MapEventDispatcher eventDispatcher;

    /** 확대, 축소 컨트롤 */
    private ZoomController projection;

    /** 오버레이에 대한 컨트롤 제스처 핸들링 */
    private MapGestureHandler scrollController;

    /** 트랙볼 이벤트 추적 */
    private TouchGestureTracker trackballTracker;

    /** 오버레이 관리 */
    private OverlayManager overlayCollection;

    /** copyright */
    private MapCopyrightOverlay copyrightView;

    /** 화면 안에 보이는 view가 있는지 */
    private boolean hasPendingViews;

    /** 카피라이트 표시 */
    private boolean copyrightVisible;

    /** 지도 좌표에 배치된 child view 갯수 */
    private int overlayCount;

    /** 회전 모드 여부 */
    private boolean mapModeEnabled = false;

    /** 스케일 및 회전 컨트롤 */
    private RotationController scaleController;

    /** 오프스크린 버퍼 */
    private Bitmap offscreenBitmap = null;
    /**
     * Canvas wrapping offscreenBitmap; onDraw draws into it only when both this canvas and the
     * bitmap returned by getOffscreenBitmap are non-null.
     */
    private Canvas offscreenCanvas = null;

    /**
     * Returns a bitmap the size of the canvas while the overlay collection is animating, or null
     * so the caller draws directly. The bitmap is kept across frames and reallocated only when the
     * canvas size changes. When the animation stops it is recycled and the canvas dropped. Nothing
     * is touched when OverlayRenderer declines the canvas.
     */
    private Bitmap getOffscreenBitmap(Canvas canvas) {
        if (OverlayRenderer.getInstance().drawOverlay(canvas)) {
            if (overlayCollection.isAnimating()) {
                int width = canvas.getWidth();
                int height = canvas.getHeight();

                // The buffer is reused unless the canvas was resized; for example, a 480x800
                // buffer is replaced once the canvas becomes 800x480.
                if (offscreenBitmap == null || offscreenBitmap.getWidth() != width
                        || offscreenBitmap.getHeight() != height) {

                    // The old buffer is recycled first so its pixel memory is released before the
                    // new allocation.
                    if (offscreenBitmap != null) {
                        offscreenBitmap.recycle();
                        offscreenBitmap = null;
                    }

                    // Map mode uses RGB_565, two bytes per pixel, instead of the default tile
                    // config.
                    Config config = TileBitmapHolder.defaultConfig;
                    if (this.mapModeEnabled) {
                        config = Config.RGB_565;
                    }
                    // On OutOfMemoryError the allocation is retried once with RGB_565, half the
                    // memory of ARGB_8888. If that also fails, offscreenBitmap stays null and
                    // onDraw falls back to drawing directly.
                    try {
                        offscreenBitmap = Bitmap.createBitmap(width, height, config);
                    } catch (OutOfMemoryError oome) {
                        oome.printStackTrace();
                        if (config != Config.RGB_565) {
                            try {
                                config = Config.RGB_565;
                                offscreenBitmap = Bitmap.createBitmap(width, height, config);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // After a failed allocation offscreenCanvas is left as it was, but onDraw also
                    // requires the returned bitmap to be non-null.
                    if (offscreenBitmap != null) {
                        offscreenCanvas = new Canvas(offscreenBitmap);
                    }
                }

                return offscreenBitmap;
            } else if (offscreenBitmap != null) {
                offscreenBitmap.recycle();
                offscreenBitmap = null;
            }
            // Reached only when not animating, so the canvas is cleared together with the bitmap.
            offscreenCanvas = null;
        }

        return null;
    }


    /**
     * @param context the view running context
     */
    public NMapView(Context context) {
        super(context);
        setup(context);
    }

    /**
     * @param context the view running context.
     * @param attrs layout resource attributes.
     */
    public NMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * @param context the view running context.
     * @param attrs layout resource attributes.
     * @param defStyle intrinsic resource style of the view.
     */
    public NMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(context);
    }

    /**
     * Shared by all three constructors. overlayCollection is nulled before the activity's
     * initMapView runs initControllers, which assigns it and the other controllers.
     * setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
     */
    private void setup(Context context) {

        this.overlayCollection = null;
        this.setWillNotDraw(false);

        // Only an NMapActivity context is accepted, since the activity owns the tile controller
        // the view is wired to; any other context throws.
        if (context instanceof NMapActivity) {
            NMapActivity activity = (NMapActivity) context;
            activity.initMapView(this);
        } else {
            throw new IllegalArgumentException("NMapView can only be created inside instances of NMapActivity.");
        }
    }



    /**
     * 오버레이와 맵 타일 렌더러
     *
     * @param canvas the canvas view.
     */
    private void drawOverlays(Canvas canvas) {
        boolean rotationAnimating = false;
        boolean requestInvalidate = false;
        boolean animationDone = true;
        long drawingTime = getDrawingTime();
        // In map mode the rotation animation is advanced and the canvas matrix is saved and
        // rotated, so everything up to the restore is drawn rotated.
        if (this.mapModeEnabled) {
            rotationAnimating = scaleController.advanceAnimation(drawingTime);
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            scaleController.applyToCanvas(canvas);
        }

        if (this.overlayLayer != null) {
            animationDone = this.overlayLayer.isAnimationDone();
        }

        // Tiles are skipped while the transition layer is still animating, leaving that layer to
        // paint the frame.
        if (animationDone) {
            // 1. 타일 렌더링
            overlayManager.draw(canvas);
        }

        if (this.overlayLayer != null) {
            requestInvalidate |= overlayLayer.draw(canvas, drawingTime);
        }

        // 2. 오버레이 드로잉
        requestInvalidate |= overlayCollection.drawOverlays(canvas, this, drawingTime);

        if (this.animator != null) {
            requestInvalidate |= animator.updateScroll(drawingTime);
        }

        // A single invalidate covers every layer that is still animating.
        if (requestInvalidate) {
            invalidate();
        }

        if (this.mapModeEnabled) {
            canvas.restore();
            if (rotationAnimating && !requestInvalidate) {
                invalidate();
            }
        }

        // 3. 카피라이트 처리
        copyrightView.draw(canvas);
    }

    public final CachedTileRenderer getOverlayManager() {
        return this.overlayManager;
    }

    /**
     * 회전된 앵글 적용
     *  - 상호작용 중에는 영향 없음
     *
     * @param angle 회전할 앵글
     */
    public final void setAngle(float angle) {
        // Ignored outside map mode and while the view controller reports an interaction, so the
        // angle cannot change in the middle of a gesture.
        if (this.mapModeEnabled && !this.viewController.isInteracting()) {
            scaleController.setRotation(angle);
        }
    }



    /**
     * 좌표를 회전 좌표로 입력 회전에 영향을 받지 않는 좌표
     *
     * @param point 회전할 좌표
     */
    public final void setMapCenter(Point point) {
        // Outside map mode the point is handed to nothing and stays as given.
        if (mapModeEnabled) {
            scaleController.unrotatePoint(point);
        }
    }


    /**
     * view를 추가
     * @param layoutParams 적용할 layoutParam
     */
    public final void addOverlayView(LayoutParams layoutParams) {
        // The zoom control view is added only once, because addView fails for a view that already
        // has a parent. hasPendingViews lets showPendingViews add it again later.
        View view = projection.getZoomControls(layoutParams);
        if (view.getParent() == null) {
            addView(view);
        }
        projection.updateZoomLimits();

        hasPendingViews = true;
    }



    /**
     * Applies the rotation to the input offset in rotation mode.
     * @param point the input point.
     * @param absolute passed on to the rotation controller.
     */
    public final void rotateOffset(IntPoint point, boolean absolute) {
        // This is a no-op outside map mode. In map mode the rotation controller handles the point
        // with the absolute flag.
        if (this.mapModeEnabled) {
            scaleController.rotateOffset(point, absolute);
        }
    }

    /**
     * Notifies the controller that an error has occurred with the last action.
     *
     * @param errorInfo the content of the error.
     */
    public final void notifyError(ApiError errorInfo) {
        eventDispatcher.notifyError(errorInfo);
    }

    /** 컨트롤러 초기화 */
    protected final void initControllers(TileController tileController) {
        // Wiring order matters. The tile controller and renderer are linked both ways first, then
        // come the projection, event dispatcher and view controller that take them as arguments.
        // The scroller and transition layer are obtained from the view controller, and the zoom
        // controller is registered back on it. The gesture handler needs the overlay collection
        // created just before it.
        this.resourceManager = tileController;
        this.overlayManager = new CachedTileRenderer(this);
        // NMapActivity.onStart registers this same renderer as tile listener again through
        // getOverlayManager, and onStop removes it.
        this.resourceManager.setTileListener(this.overlayManager);
        this.overlayManager.setTileSource(this.resourceManager);
        this.floatingViewManager = new MapProjection(this.resourceManager);
        this.overlayManager.setProjection(this.floatingViewManager);
        this.eventDispatcher = new MapEventDispatcher(this, this.resourceManager);
        this.viewController = new MapViewController(this, this.resourceManager, this.overlayManager,
                this.floatingViewManager, this.eventDispatcher);
        this.animator = this.viewController.getGestureHandler();
        this.overlayLayer = this.viewController.getAnimationController();
        this.scaleController = new RotationController(this, this.viewController);
        this.projection = new ZoomController(this, this.viewController);
        this.viewController.setOverlayLayer(this.projection);
        this.overlayCollection = new OverlayManager();
        this.scrollController = new MapGestureHandler(this, this.viewController, this.eventDispatcher,
                this.overlayCollection);
        // The trackball tracker reports through the zoom controller's handler, so projection must
        // already exist.
        this.trackballTracker = new TouchGestureTracker(this.projection.getHandler());

        this.copyrightView = new MapCopyrightOverlay(this);
    }

    /**
     * Registers {@link MapChangeListener} as the map change controller of this view.
     * @param change the {@link MapChangeListener} instance being registered.
     */
    public final void setMapChangeListener(MapChangeListener change) {
        this.eventDispatcher.setListener(change);
    }



    /**
     * Registers {@link MapReadyChecker} as the map ready condition controller of this view.
     * @param checker the {@link MapReadyChecker} instance being registered.
     */
    public final void setMapReadyChecker(MapReadyChecker checker) {
        this.eventDispatcher.setInterceptor(checker);
    }



    /**
     * 맵 터치 콜백 설정
     * @param mapTouch 맵터치 콜백 리스너
     */
    public final void setTouchCallback(MapTouchCallback mapTouch) {
        this.eventDispatcher.setTouchListener(mapTouch);
    }

    /**
     * api-key 설정
     * @param mapKey the apiKey
     */
    public final void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }


    /**
     * 맵 카피라이트 활성화
     * @param enabled Copyright 사용여부
     */
    public final void setCopyrightEnabled(boolean enabled) {
        // Read by showCopyrightView and by onLayout, which moves children against the logo only
        // while this is true.
        this.copyrightVisible = enabled;
    }

    public final void setScaleArray(int[] scaleArray) {
        // Only in map mode is the array handed to rotateIntOffset; otherwise it is left as given.
        if (this.mapModeEnabled) {
            scaleController.rotateIntOffset(scaleArray);
        }
    }

    /**
     *
     * @param x 포커싱 오프셋 x
     * @param y 포커싱 오프셋 y
     * @return 포커싱 중심 여부
     */
    public final boolean isCenterPoint(int x, int y) {
        // Uses integer halves of the view size: for a 481x801 view only (240, 400) counts as the
        // center.
        return ((x == this.getWidth() / 2) && (y == this.getHeight() / 2));
    }



    /**
     * Gets the projection associated with this view.
     * @return the associated projection of this view.
     */
    public final ZoomController getProjection() {
        return this.projection;
    }

    public final void moveMap(Point point) {
        // In map mode only, the point is passed to inverseRotatePoint.
        if (this.mapModeEnabled) {
            scaleController.inverseRotatePoint(point);
        }
    }

    /**
     * Enables or disables the scale transformation of the map.
     * @param enabled is the transformation enabled?
     */
    public final void setMapModeEnabled(boolean enabled) {
        // This is a no-op when the mode is unchanged or a rotation animation is running, so a
        // toggle made during the animation is dropped.
        if (this.mapModeEnabled == enabled) {
            return;
        } else if (scaleController.isAnimating()) {
            return;
        }

        // Disabling only starts the rotation animation and leaves mapModeEnabled true here;
        // resetMode is where the flag is cleared. Enabling sets the flag and starts from angle 0.
        if (!enabled) {
            scaleController.startAnimation();
        } else {
            this.mapModeEnabled = enabled;
            scaleController.setRotation(0);
        }
    }

    /**
     * Gets the overlay controller instance.
     * @return the overlay controller instance belonging to the view.
     */
    public final MapGestureHandler getOverlayController() {
        return this.scrollController;
    }

    public final void panMap(Point point) {
        // onDraw applies this to geo-defined child positions so they follow the rotated map.
        if (this.mapModeEnabled) {
            scaleController.rotatePoint(point);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only NMapView.LayoutParams pass this check. Children added with other params go through
        // generateLayoutParams(ViewGroup.LayoutParams) and become screen-defined and centered,
        // which the casts in onLayout and onDraw rely on.
        return layoutParams instanceof LayoutParams;
    }


    @Override
    public void computeScroll() {
        // The gesture handler gets the first chance. When it reports handling the scroll, the
        // default ViewGroup scroll computation is skipped.
        if (scrollController.computeScroll()) {
            return;
        }

        super.computeScroll();
    }

    /**
     * Gets the event dispatcher instance that is associated to this view.
     * @return the event dispatcher instance of this view.
     */
    public final MapEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    protected final MapCopyrightOverlay getCopyrightView() {
        return copyrightView;
    }

    protected final String getMapSecret() {
        return mapSecret;
    }

    protected final String getMapKey() {
        return mapKey;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default is screen-defined and centered, with zero offsets.
        return new LayoutParams();
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    protected final void loadWatermark() {
        // The background bitmap is loaded once and cached. If loading returns null, the renderer's
        // blank tile is left unchanged.
        if (this.watermark == null) {
            this.watermark = MapCopyrightOverlay.loadMapBackground();
        }

        if (this.watermark != null) {
            this.overlayManager.setBlankTile(this.watermark);
        }
    }

    protected final void drawCopyright() {
        this.copyrightView.loadLogo();
    }


    public final MapViewController getViewController() {
        return viewController;
    }

    public final MapProjection getFloatingViewManager() {
        return floatingViewManager;
    }

    /**
     * 현재 오버레이 컬렉션을 반환
     * @return the overlays
     */
    public final List<OverlayBase> getOverlays() {
        return this.overlayCollection.getOverlays();
    }

    public final void showPendingViews() {
        // Adds the zoom controls again only after addOverlayView has run, passing null params to
        // getZoomControls.
        if (hasPendingViews) {
            View view = projection.getZoomControls(null);
            if (view.getParent() == null) {
                addView(view);
            }
            projection.updateZoomLimits();
        }
    }


    protected final void showCopyrightView() {
        if (this.copyrightVisible) {
            View view = this.copyrightView.getButton();
            if (view.getParent() == null) {
                addView(view);
            }
        }
    }

    /**
     * Resets to the default 2d mode.
     */
    public final void resetMode() {
        // Clears map mode directly, without the animation that setMapModeEnabled(false) starts. It
        // then asks the parent to lay out again, since onLayout uses the parent's size only in map
        // mode.
        this.mapModeEnabled = false;

        ViewParent parent = getParent();
        if (parent != null && parent instanceof View) {
            ((View) parent).requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outside map mode, drawing is skipped when the view controller's clip rect misses the
        // canvas clip bounds; in map mode it always draws.
        if (this.mapModeEnabled || Rect.intersects(this.viewController.getClipRect(), canvas.getClipBounds())) {
            Bitmap buffer = getOffscreenBitmap(canvas);

            boolean drawn = false;
            // With a buffer, the frame is composed offscreen and copied at (0, 0) in one
            // drawBitmap. Otherwise, including after a failed allocation, the layers draw
            // directly.
            if (buffer != null && offscreenCanvas != null) {
                drawOverlays(offscreenCanvas);
                canvas.drawBitmap(buffer, 0, 0, null);
                drawn = true;
            }

            if (!drawn) {
                drawOverlays(canvas);
            }

            // Lays out the views placed at map coordinates.
            if (overlayCount > 0) {
                // Geo-defined children are repositioned on every frame so they track the map
                // without waiting for a layout pass. overlayCount comes from the last onLayout.
                int childCount = getChildCount();
                Point point = new Point();
                int width = super.getWidth();
                int height = super.getHeight();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    boolean isGeoDefined = (layoutParams.alignment == LayoutParams.GEO_DEFINED);

                    if (isGeoDefined) {
                        floatingViewManager.geoToScreen(layoutParams.overlayItem, point);
                        // Unlike onLayout, this path rotates the screen point in map mode.
                        if (this.mapModeEnabled) {
                            panMap(point);
                        }
                        point.x += layoutParams.offsetX;
                        point.y += layoutParams.offsetY;
                        final int childWidth = child.getMeasuredWidth();
                        final int childHeight = child.getMeasuredHeight();
                        int x = point.x;
                        int y = point.y;
                        int gravity = layoutParams.gravity;
                        // Gravity picks which part of the child sits on the point. For example,
                        // point.x 100 and width 40 give a left edge of 80 for CENTER_HORIZONTAL
                        // and 61 for RIGHT. Other values keep the left edge on the point.
                        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                            case Gravity.CENTER_HORIZONTAL:
                                x -= childWidth / 2;
                                break;
                            case Gravity.RIGHT:
                                x -= childWidth - 1;
                        }

                        // Vertical gravity works the same way: BOTTOM puts the child's bottom near
                        // the point, as the geo-defined default gravity does for a marker.
                        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                            case Gravity.CENTER_VERTICAL:
                                y -= childHeight / 2;
                                break;
                            case Gravity.BOTTOM:
                                y -= childHeight - 1;
                        }
                        x += super.getPaddingLeft();
                        y += super.getPaddingTop();
                        child.layout(x, y, x + childWidth, y + childHeight);
                    }
                }
            }
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // When focus is lost, the scroller's direction is reset; onWindowFocusChanged does the
        // same when the window loses focus.
        if (!gainFocus && animator != null) {
            animator.resetDirection();
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Overlays are paused on key down and resumed in onKeyUp. The key code then goes to the
        // view controller, and only keys it does not consume reach the default handling.
        overlayCollection.onPause();
        boolean consumed = viewController.handleTap(keyCode);
        if (consumed) {
            return consumed;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        overlayCollection.onResume();
        boolean consumed = viewController.handleLongTap(keyCode);
        if (consumed) {
            return consumed;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        copyrightView.layoutOverlays();
        int childCount = getChildCount();

        overlayCount = 0;

        Point point = new Point();
        int width = super.getWidth();
        int height = super.getHeight();
        int mapWidth = 0;
        int mapHeight = 0;
        // In map mode the parent's size is the visible area, centered in this view: width 1000 and
        // parent width 600 give a left inset of 200. The rotation and the view controller's
        // visible bounds are refreshed only when the layout changed.
        if (this.mapModeEnabled) {
            ViewParent parent = getParent();
            if (parent != null && parent instanceof View) {
                mapWidth = ((View) parent).getWidth();
                mapHeight = ((View) parent).getHeight();
                if (changed) {
                    scaleController.refreshRotation();
                    viewController.updateVisibleBounds((width - mapWidth) / 2, (height - mapHeight) / 2, mapWidth,
                            mapHeight);
                }
            }
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            boolean isGeoDefined = (layoutParams.alignment == LayoutParams.GEO_DEFINED);

            // Geo-defined children start at their point's screen position plus the offsets;
            // screen-defined ones start at the offsets alone.
            if (isGeoDefined) {
                overlayCount++;
                floatingViewManager.geoToScreen(layoutParams.overlayItem, point);
                point.x += layoutParams.offsetX;
                point.y += layoutParams.offsetY;
            } else {
                point.x = layoutParams.offsetX;
                point.y = layoutParams.offsetY;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int x = point.x;
            int y = point.y;
            int gravity = layoutParams.gravity;
            // Geo-defined children align to their point as in onDraw. Screen-defined ones align to
            // the view edges and ignore the offset on that axis: width 480 and child 80 give x 200
            // for CENTER_HORIZONTAL and 399 for RIGHT.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    if (isGeoDefined) {
                        x -= childWidth / 2;
                    } else {
                        x = (width - childWidth) / 2;
                    }
                    break;
                case Gravity.RIGHT:
                    if (isGeoDefined) {
                        x -= childWidth - 1;
                    } else {
                        x = width - 1 - childWidth;
                    }
                    break;
            }

            // The same rules apply vertically: height 800 and child 100 give y 350 for
            // CENTER_VERTICAL and 699 for BOTTOM.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    if (isGeoDefined) {
                        y -= childHeight / 2;
                    } else {
                        y = (height - childHeight) / 2;
                    }
                    break;
                case Gravity.BOTTOM:
                    if (isGeoDefined) {
                        y -= childHeight - 1;
                    } else {
                        y = height - 1 - childHeight;
                    }
                    break;
            }

            // In map mode, screen-defined children on an edge are shifted into the parent's
            // visible area. With width 1000, parent 600 and a RIGHT child 50 wide, x goes from 949
            // to 749, so the child ends inside the visible span 200 to 800. Centered children need
            // no shift, since both areas share a center.
            if (mapWidth > 0 && mapHeight > 0) {
                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        if (!isGeoDefined) {
                            x += (width - mapWidth) / 2;
                        }
                        break;
                    case Gravity.RIGHT:
                        if (!isGeoDefined) {
                            x += (mapWidth - width) / 2;
                        }
                        break;
                }
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        if (!isGeoDefined) {
                            y += (height - mapHeight) / 2;
                        }
                        break;
                    case Gravity.BOTTOM:
                        if (!isGeoDefined) {
                            y += (mapHeight - height) / 2;
                        }
                        break;
                }
                if (copyrightVisible && (MapCopyrightOverlay.isNoCopyrightState(y, gravity))) {
                    y = this.copyrightView.computeLogoOffset(mapWidth, mapHeight, childWidth, childHeight)
                            + (height - 1 - childHeight)
                            + (mapHeight - height) / 2;
                }
            } else {
                if (copyrightVisible && (MapCopyrightOverlay.isNoCopyrightState(y, gravity))) {
                    y = this.copyrightView.computeLogoOffset(width, height, childWidth, childHeight)
                            + (height - 1 - childHeight);
                }
            }

            // Padding is added last, so every position above is relative to the content area.
            x += super.getPaddingLeft();
            y += super.getPaddingTop();

            child.layout(x, y, x + childWidth, y + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first. A zero measured size falls back to the display size for
        // that dimension before resolveSize applies the spec, and any gesture in progress is
        // cancelled.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = super.getMeasuredWidth();
        int height = super.getMeasuredHeight();
        if (width == 0 || height == 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            width = width == 0 ? display.getWidth() : width;
            height = height == 0 ? display.getHeight() : height;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        viewController.cancelGesture();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IntSize size = floatingViewManager.getViewSize();
        // Only a real size change, compared with the size the projection holds, updates the view
        // controller and refreshes tiles. The overlays are told the size either way.
        boolean requestInvalidate = (size.width == w && size.height == h);
        if (!requestInvalidate) {
            viewController.setViewSize(w, h);
            this.overlayManager.refresh(false);
        }
        overlayCollection.notifySizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean enabled = this.isEnabled();
        boolean clickable = this.isClickable();
        // A disabled or non-clickable view declines the event.
        if (!enabled || !clickable) {
            return false;
        }
        // Handlers run in order, and the first one that consumes the event ends it. The zoom
        // controls go first, then the overlays, then the gesture handler. In map mode the event is
        // rotated before the overlays see it.
        if (this.projection.handleTouchEvent(event)) {
            return true;
        }

        if (this.mapModeEnabled) {
            if (this.mapModeEnabled) {
                scaleController.rotateEvent(event);
            }
        }
        if (this.overlayCollection.onTouchEvent(event, this)) {
            return true;
        }

        this.scrollController.handleTouch(event);

        // After the gesture handler, UP and CANCEL both call toggleZoom, but only UP also reports
        // a touch scroll. Every event that gets this far returns true, so the rest of the gesture
        // keeps coming here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                viewController.toggleZoom();
                this.eventDispatcher.onTouchScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                viewController.toggleZoom();
                break;
        }

        return true;
    }


    public boolean onTrackballEvent(MotionEvent event) {
        // Overlays get the trackball event first. Movement scrolls by 40 pixels per reported unit,
        // so x 0.5 scrolls 20. A single tap is sent to the overlays as a tap at the view center.
        // False is returned even after scrolling.
        if (overlayCollection.onGestureEvent(event, this)) {
            return true;
        }

        trackballTracker.onTouchEvent(event);
        if (trackballTracker.isMoved()) {
            animator.scrollBy((int) (event.getX() * 40), (int) (event.getY() * 40));
        } else if (trackballTracker.isSingleTap()) {
            int centerX = this.getWidth() / 2;
            int centerY = this.getHeight() / 2;

            this.overlayCollection.onTap(centerX, centerY, this);
        }

        return false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus && animator != null) {
            animator.resetDirection();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public final boolean isMapModeEnabled() {
        return this.mapModeEnabled;
    }

    /**
     * Gets the current angle of the map.
     * @return the map angle in degree values.
     */
    public final float getAngle() {
        // Reports 0 outside map mode, whatever the rotation controller holds.
        return (this.mapModeEnabled ? scaleController.getAngle() : 0);
    }

    /**
     * Sets the background color of the map view.
     * @param color the Color.
     */
    @Override
    public void setBackgroundColor(int color) {
        // The color is passed to the transition layer; the ViewGroup's own background is not set.
        this.overlayLayer.setBackgroundColor(color);
    }

    /**
     * Describes where a child goes: GEO_DEFINED pins it to overlayItem on the map and
     * SCREEN_DEFINED to the view's edges. Gravity and offsets are applied in onLayout and, for
     * geo-defined children, again in onDraw.
     */
    static public class LayoutParams extends ViewGroup.LayoutParams {
        public static final int GEO_DEFINED = 0;
        public static final int SCREEN_DEFINED = 1;

        public int alignment;
        public int offsetX;
        public int offsetY;
        public int gravity;

        public LonLatPoint overlayItem;

        public LayoutParams() {
            this(0, Gravity.CENTER);
        }

        public LayoutParams(int gravity) {
            this(0, gravity);
        }

        /**
         * offsetX starts at 0, since no constructor argument sets it.
         */
        public LayoutParams(int offsetY, int gravity) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.alignment = SCREEN_DEFINED;
            this.offsetX = 0;
            this.offsetY = offsetY;
            this.gravity = gravity;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.alignment = SCREEN_DEFINED;
        }
        public LayoutParams(LonLatPoint item, int offsetY) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.alignment = GEO_DEFINED;
            this.overlayItem = item;
            this.offsetX = 0;
            this.offsetY = offsetY;
            // Bottom-center gravity puts the child's bottom middle on the geographic point, moved
            // vertically by offsetY.
            this.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            // Converted params keep their width and height but are reset to screen-defined and
            // centered, with no offset.
            super(layoutParams);
            this.alignment = SCREEN_DEFINED;
            this.offsetX = 0;
            this.offsetY = 0;
            this.gravity = Gravity.CENTER;
        }
    }
}
