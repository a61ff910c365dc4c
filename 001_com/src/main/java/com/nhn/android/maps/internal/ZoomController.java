/*
 * Turns multi-touch gestures and zoom-button clicks on an NMapView into zoom level changes and
 * keeps a ZoomControls widget in step. handleTouchEvent feeds each event to an overlay from
 * OverlayRenderer, treats a two-finger tap as one zoom-out step, and on release calls
 * resetZoomState, which converts the accumulated pinch scale into whole steps. Buttons and taps
 * both end in zoomAt. The scale fields and the pinching and scaleChanged flags are package-visible
 * and shared with the listener objects handed this controller.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ZoomControls;

import com.nhn.android.maps.MapTouchHandler;
import com.nhn.android.maps.MapViewController;
import com.nhn.android.maps.NMapView;

/**
 * ズームコントローラ
 */
public final class ZoomController {
	/** マップビュー */
	final NMapView mapView;
	/** 地図コントローラ */
	final MapViewController mapController;
	/** ハンドラ */
	final Handler handler;
	/** ズームコントローラを自動的に非表示時間 */
	final static long zoomControlsTimeout =
	 		ViewConfiguration.getZoomControlsTimeout();
	
	/** オーバーレイ */
	private MapTouchHandler overlay = null;
	
	/** ZoomControls ズームコントローラ */
	ZoomControls zoomControls;
	/** タスク非表示ズーム制御 */
	Runnable hideZoomTask;
	
	/** ベーススケール */
	float baseScale = 1f;
	
	/** 現在スケール */
	float currentScale = 1f;
	
	/** 最小スケール */
	float minScale = 0.25f;
	
	/** 最大スケール */
	float maxScale = 4.0f;
	
	/** ピンチイン/ピンチアウトフラグ */
	boolean pinching = false;
	
	/** ズーム時の変更フラグ */
	boolean scaleChanged = false;
	
	/** ズームが実行された場合true */
	private boolean gestureActive = false;
	
	/** ズームに参加するポイント */
	private final int zoomPointerCount = 3; 
	
	/** 2本指 タッチダウン状態を保持 */
	private boolean twoFingerDown = false;
	

	/** コンストラクタ
	 * @param mapView マップビュー
	 * @param mapController マップ・コントローラ
	 */
	public ZoomController(final NMapView mapView,
			final MapViewController mapController) {
		this.mapView = mapView;
		this.mapController = mapController;

		this.handler = new Handler();

		// create overlay
		overlay = OverlayRenderer.getInstance().createView(
				this.mapView.getContext(), this.mapController.getFullRect());
		// If createView gives null, no listener is set and handleTouchEvent declines every event.
		if (overlay != null) {
			overlay.setListener(new ZoomScaleListener(this));
		}
	}
		
	/**
	 * ズームをリセット
	 */
	private void resetZoomState() {
		// The scale is applied before it is reset to 1, since applyZoomScale reads currentScale.
		if (scaleChanged) {
			applyZoomScale();

			showZoomControls();
		}
		
		gestureActive = false;
		scaleChanged = false;
		pinching = false;
		baseScale = 1f;
		currentScale = 1f;
	}

	/**
	 * ズーム イベント終了
	 */
	final void endZoomGesture() {
		MapTransitionOverlay animationController = mapController.getAnimationController();
		if (animationController != null) {
			animationController.cancel();
		}
	}

	/**
	 * ズームリミットを更新
	 */
	public final void updateZoomLimits() {
		// Limits match the steps left: with getMaxZoom 14, level 12 allows scale 4 (two steps),
		// level 13 allows 2 (one step) and level 14 only 1.2 (none). Minimums mirror this with
		// 0.25, 0.5 and 0.9 against getMinZoom.
		final int zoomLevel = mapController.getZoomLevel();

		if (mapController.zoomOut()) {
			if (zoomLevel < (mapController.getMaxZoom() - 1)) {
				maxScale = 4.0f;
			} else if (zoomLevel < mapController.getMaxZoom()) {
				maxScale = 2.0f;
			} else {
				maxScale = 1.2f;
			}
		} else {
			maxScale = 1.2f;
		}

		if (mapController.zoomIn()) {
			if (zoomLevel > (mapController.getMinZoom() + 1)) {
				minScale = 0.25f;
			} else if (zoomLevel > mapController.getMinZoom()) {
				minScale = 0.5f;
			} else {
				minScale = 0.9f;
			}
		} else {
			minScale = 0.9f;
		}
	}

	/**
	 * ズーム倍賞の適用 
	 */
	private void applyZoomScale() {
		if (FloatUtil.isNearlyEqual(currentScale, 1.0f)) {
			return;
		}

		int newZoom = mapController.getZoomLevel();
		// Bands of factor two: 3 and up +2, 1.5 to 3 +1, 0.75 to 1.5 none, 0.375 to 0.75 -1, 0.25
		// to 0.375 -2; below 0.25 the level is kept. At level 10 a scale of 2.0 gives 11.
		if (currentScale >= 3f) {
			newZoom += 2;
		} else if (currentScale >= 1.5f) {
			newZoom += 1;
		} else if (currentScale >= 0.75f) {
			newZoom += 0;
		} else if (currentScale >= 0.375f) {
			newZoom -= 1;
		} else if (currentScale >= 0.25f) {
			newZoom -= 2;
		}

		if (newZoom > mapController.getMaxZoom()) {
			newZoom = mapController.getMaxZoom();
		}

		if (newZoom < mapController.getMinZoom()) {
			newZoom = mapController.getMinZoom();
		}

		// Controls and redraw follow only when setZoomLevel returns true.
		if (mapController.setZoomLevel(newZoom)) {
			updateZoomControls();
			mapView.postInvalidate();
		}
	}

	/**
	 * ズームコントロールの更新
	 */
	private void updateZoomControls() {
		if (zoomControls != null) {
			// zoomOut() sets the zoom-in button and zoomIn() the zoom-out button, the same pairing
			// zoomAt uses per direction.
			boolean zoomInEnabled = mapController.zoomOut();
			boolean zoomOutEnabled = mapController.zoomIn();
			zoomControls.setIsZoomInEnabled(zoomInEnabled);
			zoomControls.setIsZoomOutEnabled(zoomOutEnabled);
		}
	}

	// ---------- Accessor ----------
	
	/**
	 * ズームコントロール タスクにアクセスするためのハンドラ
	 * @return ハンドラ
	 */
	public final Handler getHandler() {
		return handler;
	}
	
	/**
	 * ズームコントロール ビューを取得
	 * @param params レイアウト オプション設定
	 * @return ビュー
	 */
	public final View getZoomControls(NMapView.LayoutParams params) {
		// Built once; later calls ignore params. It starts GONE, and showZoomControls does nothing
		// until this has run.
		if (zoomControls == null) {
			final Context context = mapView.getContext();
			final ZoomControls zoomControls = new ZoomControls(context);
			if (params == null) {
				params = new NMapView.LayoutParams(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			}
			zoomControls.setLayoutParams(params);
			zoomControls.setZoomSpeed(2000);
			zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
			zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));

			// store zoom controls
			this.zoomControls = zoomControls;
			this.zoomControls.setVisibility(View.GONE);

			// hide zoom task
			hideZoomTask = new HideOnFocusLostTask(this);
		}

		return zoomControls;
	}
	
	/**
	 * 地図の中心点を基準にズームアニメーションを開始する
	 * @param overlay ズームアニメーション
	 */
	protected final void applyZoomAtCenter(MapTransitionOverlay overlay) {	Preconditions.checkNotNull(overlay);

		// get mapview center point
		int centerX;
		int centerY;

		// An idle map uses the centre of its visible rectangle, otherwise the middle of the view,
		// as zoomAtCenter also does.
		if (mapController.isMapIdle()) {
			// use map center
			Rect visRect = mapController.getVisibleRect();
			centerX = visRect.centerX();
			centerY = visRect.centerY();
		} else {
			// use mapview
			centerX = mapView.getWidth() / 2;
			centerY = mapView.getHeight() / 2;
		}

		// do animation
		overlay.startZoom(currentScale, baseScale, centerX, centerY);
	}
	
	/**
	 * オーバーレイを利用して ズーム タッチイベント処理
	 */
	public final boolean handleTouchEvent(MotionEvent event) {
		if (overlay == null) {
			return false;
		}

		overlay.onTouchEvent(event);

		boolean consumed = false;
		int action = event.getAction();
		// getAction() is compared unmasked, so the POINTER_2 cases match only when the pointer at
		// index 1 goes down or up.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			twoFingerDown = false;
			break;

		case MotionEvent.ACTION_POINTER_2_DOWN: {
			if (!pinching) {
				int activeFingers = OverlayRenderer.getInstance().handleTouch(event);
				if (activeFingers == 2) {
					twoFingerDown = true;
					mapView.getOverlayController().finishTouch();

					consumed = true;
				}
			}
		}
			break;

		case MotionEvent.ACTION_POINTER_2_UP: {
			if (!pinching) {
				int activeFingers = OverlayRenderer.getInstance().handleTouch(event);
				// The count still includes the lifting finger, so 2 means both were down. Clearing
				// twoFingerDown keeps the following ACTION_UP from zooming a second time.
				if (activeFingers == 2) {
					if (!mapView.getOverlayController().isLongPressActive()) {
						zoomAtCenter(false);
					}

					twoFingerDown = false;
					mapView.getOverlayController().finishTouch();

					consumed = true;
				}
			}
		}
			break;

		case MotionEvent.ACTION_UP: {
			// A pinch ends by cancelling any animation and calling toggleZoom; a second finger
			// held until this up counts as a tap and zooms out one step.
			if (pinching) {
				endZoomGesture();
				// cancel multitouch zoom

				mapController.toggleZoom();
				consumed = true;
			} else if (twoFingerDown) {
				if (!mapView.getOverlayController().isLongPressActive()) {
					zoomAtCenter(false);
				}

				twoFingerDown = false;

				consumed = true;
			}

			resetZoomState();
		}
			break;

		case MotionEvent.ACTION_CANCEL: {
			if (pinching) {
				endZoomGesture();
				mapController.toggleZoom();
				consumed = true;
			}

			resetZoomState();
		}
			break;

		case MotionEvent.ACTION_MOVE:
			if (pinching) {
				consumed = true;
			}
			break;
		}

		// events with two pointers are always consumed
		if (!consumed && OverlayRenderer.getInstance().handleTouch(event) == 2) {
			consumed = true;
		}
		
		return consumed;
	}
	
	// ---------- ズーム処理 ----------
	
	/**
	 * 中央を基準にしてズームします。
	 * @param zoomIn ズームイン／アウト区分、trueだとズームイン
	 * @return ズーム成功時true、失敗した場合false
	 */
	public final boolean zoomAtCenter(boolean zoomIn) {
		// get mapview center point
		int centerX;
		int centerY;

		if (mapController.isMapIdle()) {
			// use map center
			Rect visRect = mapController.getVisibleRect();
			centerX = visRect.centerX();
			centerY = visRect.centerY();
		} else {
			// use mapview
			centerX = mapView.getWidth() / 2;
			centerY = mapView.getHeight() / 2;
		}
		
		return zoomAt(zoomIn, centerX, centerY);
	}
	
	/**
	 * 指定した位置を基準にしてズーム
	 */
	public final boolean zoomAt(boolean zoomIn, int centerX, int centerY) {
		// check animating
		if (mapController.isAnimating()) {
			// While animating, nothing starts and the controls are not refreshed.
			return false;
		}

		boolean result = false;

		MapTransitionOverlay animationController = mapController.getAnimationController();
		if (animationController != null) {
			if (zoomIn && mapController.zoomOut()) {
				result = animationController.startZoomTo(zoomIn, centerX, centerY);
			} else if (!zoomIn && mapController.zoomIn()) {
				result = animationController.startZoomTo(zoomIn, centerX, centerY);
			}
		} else {
			// if not center point, move to centerx, centery and disable animation
			if (!mapView.isCenterPoint(centerX, centerY)) {
				// Without an animation controller, the map pans by the offset to the view centre:
				// in a 1080 by 1920 view a point at 300, 500 pans by 240, 460, then zoomInOut
				// takes one step.
				mapController.panToPixel(mapView.getWidth() / 2 - centerX, mapView.getHeight() / 2 - centerY);
			}

			result = mapController.zoomInOut(zoomIn);
		}

		updateZoomControls();
		showZoomControls();

		return result;
	}
	
	/**
	 * ズームコントロールを表示します。
	 */
	public final void showZoomControls() {
		if (zoomControls != null) {
			// show zoom controls
			if (zoomControls.getVisibility() == View.GONE) {
				zoomControls.show();
			}

			// hide zoom controls after delay
			handler.removeCallbacks(hideZoomTask);
			handler.postDelayed(hideZoomTask, zoomControlsTimeout);
		}
	}
	
	/**
	 * ズームを終了します。
	 */
	protected final void finishZoom() {
		// Unlike resetZoomState, this also refreshes the limits and leaves the pinching and
		// scaleChanged flags untouched.
		applyZoomScale();
		updateZoomLimits();

		baseScale = 1.0f;
		currentScale = 1.0f;
	}
}
