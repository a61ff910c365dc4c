package com.nhn.android.maps;

import android.app.Activity;
import android.graphics.Bitmap.Config;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;

import com.nhn.android.maps.internal.ActivityMessageCallback;
import com.nhn.android.maps.internal.MapDataManager;
import com.nhn.android.maps.internal.TileBitmapHolder;
import com.nhn.android.maps.internal.TileController;
import com.nhn.android.maps.tile.TileCache;

/**
 *  NMapView를 담는 Activity
 *
 */
public abstract class NMapActivity extends Activity {


    /**
     * Created with the activity itself, so it exists before onCreate and before any NMapView is
     * built.
     */
    private final Handler handler = new Handler(new ActivityMessageCallback(this));

    /**
     * Static accessor so other map classes can reach the private handler.
     */
    public static Handler getHandler(NMapActivity activity) {
        return activity.handler;
    }

    /** 맵 데이터 공급 비즈니스 로직 */
    private TileCache mapController;

    /** 맵 데이터 관리 */
    private TileController resourceManager;

    /** 맵메인 렌더러 */
    private NMapView mapView;
    public static NMapView getMapView(NMapActivity activity) {
        return activity.mapView;
    }

    /** 서버 API 호출결과 콜백 리스너 */
    private MapDataProviderListener dataProviderListener;
    public static MapDataProviderListener getDataProviderListener(NMapActivity activity){
        return activity.dataProviderListener;
    }

    /** 맵 초기화 여부 */
    private boolean mapInitialized = false;

    /** 맵 최초 시작 여부 */
    private boolean mapStarted = false;

    /**
     * findPlacemarkAtLocation 호출시 지정한 MapDataProviderListener 리스너를 통해 데이터 풀링 리턴
     *
     * @param latitude 위도
     * @param longitude 경도
     */
    public void findPlacemarkAtLocation(double latitude, double longitude) {
        // The result reaches the listener through the handler, so the listener must be set first
        // or this throws IllegalStateException.
        if (dataProviderListener != null) {
            MapDataManager.getInstance().requestCoordinates(latitude, longitude, handler);
        } else {
            throw new IllegalStateException(
                    "findPlacemarkAtLocation() could not be invoked prior to setMapDataProviderListener() of NMapActivity.");
        }
    }

    /**
     * 맵 View 초기화
     *
     * @param mapView 적용할 맵뷰
     */
    protected final void initMapView(NMapView mapView) {
        // Called from NMapView's constructor. resourceManager is only assigned in onCreate, so the
        // view must be built after onCreate.
        this.mapView = mapView;

        // The data manager is started only when no controller exists yet or the current one is
        // the data manager's provider; otherwise the controller and the flags are kept.
        if (mapController == null || mapController instanceof com.nhn.android.maps.internal.MapMessenger
                || mapController instanceof com.nhn.android.maps.internal.TileDownloader) {
            MapDataManager.getInstance().start(getApplicationContext());
            mapController = MapDataManager.getInstance().getProvider();

            this.resourceManager.setCallback(mapController);

            // initialized
            this.mapInitialized = true;
            // Reset so that the next onStart passes false to load, marking a first load for this
            // controller.
            this.mapStarted = false;
        }

        // 맵뷰 컨트롤러 초기화
        this.mapView.initControllers(resourceManager);

        if (this.mapInitialized) {
            this.mapView.loadWatermark();
            this.mapView.drawCopyright();
            this.mapView.setCopyrightEnabled(true);
        }
    }

    /**
     * 맵 데이터 콜백리스너 지정
     *
     * @param dataProviderListener 콜백리스너
     */
    public final void setMapDataProviderListener(MapDataProviderListener dataProviderListener) {
        this.dataProviderListener = dataProviderListener;
    }

    /**
     * While touchLocked is true, every touch is consumed here and never reaches the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 터치 잠금 설정
        if (this.touchLocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before this runs; when set, no tile controller is obtained here.
        if (this.skipLifecycle) {
            return;
        }

        // 기본 비트맵 설정이 ARGB_8888이면 window 포맷을 RGBA_8888로 설정
        if (TileBitmapHolder.defaultConfig == Config.ARGB_8888) {
            Window win = getWindow();
            win.setFormat(PixelFormat.RGBA_8888);
        }

        // 타일 데이터 관리 생성
        this.resourceManager = TileController.getInstance();
    }

    @Override
    protected void onDestroy() {
        // Mirrors onCreate: with skipLifecycle set, only the superclass teardown runs.
        if (this.skipLifecycle) {
            super.onDestroy();
            return;
        }

        // 타일렌더러 해제
        this.resourceManager.releaseTileListener();

        // The listener is cleared here, so findPlacemarkAtLocation throws after destroy.
        if (this.mapController != null) {
            this.dataProviderListener = null;

            MapDataManager.getInstance().stop();

            this.mapController = null;
        }

        super.onDestroy();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The renderer is registered on every start and removed in onStop; the two calls must stay
     * paired.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Mirrors onCreate: with skipLifecycle set, there is no tile controller to register with.
        if (this.skipLifecycle) {
            return;
        }

        // 타일 데이터 렌더러 등록
        this.resourceManager.setTileListener(this.mapView.getOverlayManager());

        this.mapView.getFloatingViewManager().applyViewSize();

        // 설정된 키에 따라 데이터 매니저로 로드
        if (this.mapInitialized) {
            this.mapView.showCopyrightView();

            // The secret takes precedence over the key. If neither is set nothing is loaded, but
            // mapStarted still becomes true.
            if (this.mapView.getMapSecret() != null) {
                MapDataManager.getInstance().loadWithQuery(this.mapView.getMapSecret(), this.handler, this.mapView,
                        this.mapStarted);
            } else if (this.mapView.getMapKey() != null) {
                MapDataManager.getInstance().load(this.mapView.getMapKey(), this.handler, this.mapView, this.mapStarted);
            }

            // Later starts pass true, so load can tell a restart from the first start.
            this.mapStarted = true;
        }
    }

    /**
     * Removes the same overlay manager that onStart registered.
     */
    @Override
    protected void onStop() {
        // Mirrors onStart: with skipLifecycle set, only the superclass stop runs.
        if (this.skipLifecycle) {
            super.onStop();
            return;
        }

        // 렌더러 해제
        this.resourceManager.removeTileListener(this.mapView.getOverlayManager());
        super.onStop();
    }

    /**
     * Subclasses set this before onCreate to bypass the setup in onCreate, onStart, onStop and onDestroy.
     */
    protected boolean skipLifecycle;// skips the normal lifecycle in onCreate, onStart, onStop and onDestroy.

    /** 터치 제어 여부 */
    private boolean touchLocked;
}
