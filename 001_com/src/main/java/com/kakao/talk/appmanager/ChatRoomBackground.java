package com.kakao.talk.appmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.device.CachedPreferences;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.BitmapCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.io.FileUtils;

/**
 * 채팅방 배경(색상, 타입, 이미지)의 저장과 비트맵 캐시를 관리한다.
 * chatId -123456789L 은 기본 배경 설정을 나타낸다.
 */
@Keep
final public class ChatRoomBackground extends CachedPreferences {
    public static final String PREFS_NAME = Constants.BG_PREFS_NAME;
    /** Posted (no payload) when a chat room background changes; the same key as PREFS_NAME. */
    public static final String NOTIFICATION_BACKGROUND_CHANGED = PREFS_NAME;

    /**
     * Folder in app-private storage that holds only the default image; per-room images go to the
     * external cache directory instead.
     */
    private static String bgDirName = "chatBG";
    /**
     * Cached result of the default image file's existence, so isDefaultBgSet needs no disk access;
     * it is refreshed after each image, type or reset change.
     */
    private boolean hasDefaultImage;
    /**
     * Maps each chat id to every BitmapCache key stored for it, one per matrix and source, so clearCache can
     * evict all variants of a room at once. The inner sets are plain HashSets.
     */
    private Map<Long, Set<String>> cachedKeys = Collections.synchronizedMap(new HashMap<Long, Set<String>>());

    @SingletonConstructor(dependencies = {})
    ChatRoomBackground() {
        super("KakaoTalk.bg.perferences");

        // Decodes the default image into the cache up front, so the first room that falls back to
        // it finds it ready, then records whether that file exists.
        loadBitmap(-123456789L);
        refreshDefaultState();
    }

    public static ChatRoomBackground getInstance() {
        return ServiceLocator.getInstance(ChatRoomBackground.class);
    }

    private void cacheBitmap(final long chatId, Matrix matrix, Bitmap bitmap) {
        if (matrix == null) {
            matrix = new Matrix();
        }
        // chatId 와 matrix 조합을 캐시 키로 사용한다.
        final String key = "chatRoom://" + String.valueOf(chatId) + "/" + matrix.toShortString();
        Logger.log(key);
        cacheVariant(chatId, key, bitmap);
    }

    /**
     * True only for Theme while no custom theme is selected; getBgType turns that case into Color,
     * so Theme is reported only alongside a custom theme.
     */
    private static boolean isThemeType(int type) {
        return ChatBgType.Theme.getValue() == type && !ThemeManager.getInstance().isCustomThemeSelected();
    }

    private static Bitmap loadCachedBitmap(final long chatId, Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
        }
        // Must be built exactly as in cacheBitmap, or loadBitmap misses the cache and decodes the
        // file again.
        final String key = "chatRoom://" + String.valueOf(chatId) + "/" + matrix.toShortString();
        Logger.log(key);
        return BitmapCache.getInstance().getBitmap(key);
    }

    private static String getVariantKey(final long chatId, final Matrix matrix, final Bitmap source) {
        // Adds the identity hash of the source bitmap, so a newly decoded source for the same room
        // and rotation gets a key apart from variants made from an older source.
        return "chatRoom://" + String.valueOf(chatId) + "/" + matrix.toShortString() + "/" + System.identityHashCode(source);
    }

    /**
     * Synchronized because the get-then-put on cachedKeys and the plain HashSet inside are not
     * safe on their own; without the lock two threads could each create a set and one would lose
     * its keys.
     */
    private synchronized void cacheVariant(final long chatId, final String key, final Bitmap bitmap) {
        Set<String> keys = cachedKeys.get(chatId);
        if (keys == null) {
            keys = new HashSet<String>();
            cachedKeys.put(chatId, keys);
        }
        keys.add(key);
        BitmapCache.getInstance().putBitmap(key, bitmap);
    }

    /**
     * The default chatId maps to a fixed png in private storage. Any other room maps to
     * "<externalCacheDir>/<chatId>/<chatId>.bg", for example ".../42/42.bg". The folder is created
     * here as a side effect, and the mkdirs result is ignored.
     */
    public static File getBgImageFile(final long chatId) {
        File file;
        if (chatId == -123456789L) {
            file = new File(GlobalApplication.getInstance().getDir(bgDirName, Context.MODE_PRIVATE),
                    "chatRoomBgImgFile.png");
        } else {
            File dir = new File(String.format("%s/%s",
                    ApplicationHelper.getInstance().getExternalCacheDir(),
                    chatId));
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            file = new File(String.format("%s/%s.bg", dir, chatId));
        }

        return file;
    }

    /**
     * Returns false for a null bitmap or view, or when no background image could be made. The tile
     * modes go to createBackgroundImage, and fitWidth picks the matrix applied to an ImageView.
     */
    private boolean setBackgroundBitmap(final long chatId, Bitmap bitmap, View view,
                                        Shader.TileMode tileModeX, Shader.TileMode tileModeY, boolean fitWidth) {
        // Common 로직
        if (bitmap == null || view == null) {
            return false;
        }

        // Requests a collection before the bitmap allocations that follow.
        System.gc();

        Bitmap backgroundImage = createBackgroundImage(chatId, bitmap, tileModeX, tileModeY);

        // 보기 형태에 따른 Matrix 세팅
        if (view instanceof ImageView) {
            // Center crop first scales to the usable height, which is the display height minus the
            // status bar. Example: with a 1080x1920 area and a 1000x1000 image, heightRatio is
            // 1.92 and widthTmp is 1920, so the height path is kept and offsetX = (1080-1920)/2 =
            // -420 trims both sides.
            if (!fitWidth) {      // center crop
                ImageView imageView = (ImageView)view;

                int displayWidth = DeviceIdentifier.getInstance().getDisplay().getWidth();
                int displayHeight = DeviceIdentifier.getInstance().getDisplay().getHeight() - AppManager.getInstance().getStatusBarHeight();

                int backgroundWidth = backgroundImage.getWidth();
                int backgroundHeight = backgroundImage.getHeight();

                float heightRatio = (float)displayHeight / (float)backgroundHeight;
                float widthRatio = (float)displayWidth / (float)backgroundWidth;
                float widthTmp = (float)backgroundWidth * heightRatio;
                float heightTmp = (float)backgroundHeight * heightRatio;

                float offsetX = 0;
                float offsetY = 0;

                float ratio = heightRatio;
                // heightTmp equals displayHeight up to float rounding, so in practice the width
                // decides. A 500x1000 image on 1080x1920 gives widthTmp 960, which is under 1080.
                // Ratio then becomes 2.16 and offsetY = (1920-2160)/2 = -120, centering it
                // vertically.
                if (widthTmp < displayWidth || heightTmp < displayHeight) {
                    ratio = widthRatio;
                    offsetY = (displayHeight - ((float)backgroundHeight * widthRatio)) / 2;
                } else {
                    ratio = heightRatio;
                    offsetX = (displayWidth - ((float)backgroundWidth * heightRatio)) / 2;
                }

                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                matrix.postTranslate(offsetX, offsetY);
                imageView.setImageMatrix(matrix);
            } else {      // 화면 크기에 맞춰 늘림
                ImageView imageView = (ImageView)view;

                int bitmapWidth = backgroundImage.getWidth();
                int bitmapHeight = backgroundImage.getHeight();

                int displayWidth = DeviceIdentifier.getInstance().getDisplay().getWidth();
                int displayHeight = DeviceIdentifier.getInstance().getDisplay().getHeight() - AppManager.getInstance().getStatusBarHeight();

                // Scales x and y separately, so the aspect ratio is not kept; a 720x1280 image on
                // a 1080x1840 area gets 1.5 across and 1.4375 down.
                float widthRatio = (float)displayWidth / (float)bitmapWidth;
                float heightRatio = (float)displayHeight / (float)bitmapHeight;

                Matrix matrix = new Matrix();
                matrix.setScale(widthRatio, heightRatio);
                imageView.setImageMatrix(matrix);
            }
        }

        // 최종 세팅
        if (backgroundImage != null) {
            // Giving the bitmap the device density lets BitmapDrawable and ImageView draw it at
            // its pixel size instead of rescaling it from another density.
            backgroundImage.setDensity(DeviceConfig.getInstance().getDensityDpi());

            if (view instanceof ImageView) {
                ((ImageView)view).setImageBitmap(backgroundImage);
            } else {
                BaseCompatibility.getInstance().setBackground(view, new BitmapDrawable(GlobalApplication.getInstance().getResources(), backgroundImage));
            }

            return true;

        } else {
            // With no image, the view's image or background is cleared, so the previous room's
            // bitmap is not left showing.
            if (view instanceof ImageView) {
                 ((ImageView)view).setImageBitmap(null);
            } else {
                 BaseCompatibility.getInstance().setBackground(view, null);
            }

            return false;

        }
    }

    /**
     * Rotates the source for the current orientation and returns the variant cached for that
     * rotation and source if there is one. Otherwise the rotated copy is fitted to the screen when smaller in
     * either dimension: tiled onto a screen-sized ARGB_8888 canvas when a tile mode is given,
     * otherwise scaled. Intermediate bitmaps are recycled only when they differ from the source,
     * because the source stays in the cache.
     */
    private Bitmap createBackgroundImage(final long chatId, Bitmap bitmap, Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
        Bitmap backgroundImage = null;
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // 이미지 회전
            Matrix matrix = new Matrix();
            // The angle comes from getImageRotation and depends on display orientation, screen
            // shape and the background count setting.
            matrix.postRotate(getImageRotation());

            // 같은 회전 matrix 와 같은 원본으로 캐시된 이미지가 있으면 그대로 사용한다.
            final String variantKey = getVariantKey(chatId, matrix, bitmap);
            backgroundImage = BitmapCache.getInstance().getBitmap(variantKey);
            if (backgroundImage != null) {
                return backgroundImage;
            }

            Logger.logError(LogCategory.BG, "createBackgroundImage");
            try {
                // createBitmap can return the source itself, which is why every recycle below
                // first compares against bitmap; the source must survive because it stays in the
                // cache.
                backgroundImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // 회전 이 후의 Bitmap 이 생성되지 않으면 null 로 처리.
                if (backgroundImage == null) {
                    // Returning inside the try still runs the finally block, which caches nothing
                    // because the value is null.
                    return backgroundImage;
                }

                // 화면에 이미지 사이즈가 맞지 않을 경우, scale 만 가능한 mode 인지, 타일링이 가능한 mode 인지 구분.
                // 디스플레이 사이즈와 이미지 사이즈를 비교해서 scale 조절
                float displayWidth = DisplayUtil.getScreenWidth();
                float displayHeight = DisplayUtil.getScreenHeight();
                float bitmapBgWidth = backgroundImage.getWidth();
                float bitmapBgHeight = backgroundImage.getHeight();

                // 이미지 width, height 가 0 인 경우 예외처리
                if (bitmapBgWidth <= 0 || bitmapBgHeight <= 0) {
                    if (!backgroundImage.equals(bitmap)) {
                        backgroundImage.recycle();
                        backgroundImage = null;
                    }
                    return null;
                }

                Logger.logDebug(LogCategory.BG, "bitmapWidth %s, bitmapHeight %s, displayWidth %s, displayHeight %s", bitmapBgWidth, bitmapBgHeight, displayWidth, displayHeight);

                // Fitting happens only when the rotated image is smaller than the screen in width
                // or height; larger images are used as rotated, without scaling.
                if (bitmapBgWidth < displayWidth || bitmapBgHeight < displayHeight) {
                    if (tileModeX != null || tileModeY != null) {       // 타일링
                        // Tiling Mode 인 경우는 현재 입력된 bitmap을 기반으로 설정된다
                        Bitmap createTargetImage = Bitmap.createBitmap((int)displayWidth, (int)displayHeight, Bitmap.Config.ARGB_8888);
                        if (createTargetImage != null) {
                            Canvas canvas = new Canvas(createTargetImage);
                            Paint paint = new Paint();
                            BitmapShader shader = new BitmapShader(backgroundImage, tileModeX, tileModeY);
                            paint.setShader(shader);
                            canvas.drawRect(0, 0, displayWidth, displayHeight, paint);
                            if (createTargetImage.equals(backgroundImage)) {
                                createTargetImage.recycle();
                            } else {
                                if (!backgroundImage.equals(bitmap)) {
                                    backgroundImage.recycle();
                                }
                                backgroundImage = createTargetImage;
                            }
                        }

                    } else {        // 스케일
                        // 너비, 높이 중 큰 쪽을 화면에 맞춰 stretch 한다.
                        float backgroundScale;
                        // The scale comes from the longer side. A 400x600 image on 1080x1920 uses
                        // 1920/600 = 3.2 and becomes 1280x1920. An 800x400 image uses 1080/800 =
                        // 1.35 and becomes 1080x540, still shorter than the screen.
                        if (bitmapBgWidth > bitmapBgHeight) {
                            backgroundScale = displayWidth / bitmapBgWidth;
                        } else {
                            backgroundScale = displayHeight / bitmapBgHeight;
                        }

                        Logger.logDebug(LogCategory.BG, "scale %s", backgroundScale);

                        if (backgroundScale != 1.0f) {
                            Logger.logDebug(LogCategory.BG, "createScaledBitmap");
                            Bitmap newImage = Bitmap.createScaledBitmap(backgroundImage, (int)(bitmapBgWidth * backgroundScale), (int)(bitmapBgHeight * backgroundScale), true);
                            if (newImage != null) {
                                if (newImage.equals(backgroundImage)) {
                                    newImage.recycle();
                                } else {
                                    if (!backgroundImage.equals(bitmap)) {
                                        backgroundImage.recycle();
                                    }
                                    backgroundImage = newImage;
                                }
                            }

                        }
                    }
                }
            } finally {
                // Whatever result exists is cached under the variant key, even when an exception
                // leaves the try early. Registering it in cachedKeys lets clearCache evict it with
                // the room.
                if (backgroundImage != null) {
                    cacheVariant(chatId, variantKey, backgroundImage);
                    Logger.logDebug(LogCategory.BG, "backgroundImage hashCode %s", backgroundImage.hashCode());
                }
            }

        }

        return backgroundImage;
    }

    /**
     * Result is in degrees and depends on the background count setting (0, 1 or 2) and display
     * orientation. Some cases also check screen shape: with count 0 and ROTATION_90, a 1080x1920
     * screen gives 180 and a 1920x1080 screen gives 270. Any combination not listed, or any other
     * count, falls through to 0.
     */
    public static int getImageRotation() {
        float displayWidth = DisplayUtil.getScreenWidth();
        float displayHeight = DisplayUtil.getScreenHeight();
        if (AppSettings.getInstance().getBackgroundCount() != 2) {
            if (AppSettings.getInstance().getBackgroundCount() == 1) {
                switch (BaseCompatibility.getInstance().getDisplayOrientation()) {
                    case Surface.ROTATION_90:
                        return 270;
                    case Surface.ROTATION_270:
                        if (displayHeight > displayWidth)
                            return 0;
                        return 90;
                }

            } else if (AppSettings.getInstance().getBackgroundCount() == 0) {
                switch (BaseCompatibility.getInstance().getDisplayOrientation()) {
                    case Surface.ROTATION_0:
                    case -1:
                        return (displayWidth > displayHeight) ? -90 : 0;
                    case Surface.ROTATION_90:
                        if (displayHeight > displayWidth)
                            return 180;
                        return 270;
                    case Surface.ROTATION_180:
                        if (displayWidth > displayHeight)
                            return 90;
                        return 180;
                    case Surface.ROTATION_270:
                        if (displayHeight > displayWidth)
                            return 0;
                        return 90;
                }

            }

        } else {
            switch (BaseCompatibility.getInstance().getDisplayOrientation()) {
                case Surface.ROTATION_0:
                    return (displayWidth > displayHeight) ? -90 : 180;
                case Surface.ROTATION_90:
                case -1:
                    return 270;
            }

        }

        return 0;
    }

    private void refreshDefaultState() {
        // Checks only the default file's presence; a room's own image does not affect
        // isDefaultBgSet.
        hasDefaultImage = getBgImageFile(-123456789L).exists();
    }

    /**
     * Reads the cache first and decodes the file only on a miss, holding the lock so concurrent
     * callers do not decode the same file twice. A missing file or failed decode returns null and
     * caches nothing, so the next call tries disk again.
     */
    private Bitmap loadBitmap(final long chatId) {
        Bitmap bitmap = null;
        synchronized (this) {
            bitmap = loadCachedBitmap(chatId, null);
            if (bitmap == null) {
                Logger.logDebug(LogCategory.BG, "load bg bitmap");
                String path = getBgImageFile(chatId).getAbsolutePath();
                if (new File(path).exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
                if (bitmap != null) {
                    // The reference density is set before caching, so every later reader of this
                    // source sees the same density.
                    bitmap.setDensity(DisplayUtil.getReferenceDpi());
                    cacheBitmap(chatId, null, bitmap);
                }
            }
        }
        return bitmap;
    }

    private static String getBgColorKey(final long chatId) {
        // For example, the result is "<BG_COLOR_KEY>_42" for room 42. The default setting is
        // stored under the "_-123456789" suffix.
        return String.format("%s_%s", Constants.BG_COLOR_KEY, chatId);
    }

    private static String getBgTypeKey(final long chatId) {
        return String.format("%s_%s", Constants.BG_TYPE_KEY, chatId);
    }

    private void resetBgType(final long chatId) {
        // Removing the key makes getBgType fall back to the default room's type on the next read.
        remove(getBgTypeKey(chatId));
    }

    /**
     * Evicts the room's source and every variant from BitmapCache, and is a no-op when nothing was
     * recorded; the image file and preferences are left alone.
     */
    public final synchronized void clearCache(final long chatId) {
        Set<String> chatIds = cachedKeys.get(chatId);
        if (chatIds == null) {
            return;
        }
        for (String key : chatIds) {
            BitmapCache.getInstance().removeBitmap(key);
        }
        cachedKeys.remove(chatId);
    }

    /**
     * Falls back from the room's code to the default room's code, then to Default's code.
     * fromColorCode then remaps legacy codes and turns unknown ones into Default.
     */
    public final ChatBgColor getBgColor(final long chatId) {
        String colorCode = getString(getBgColorKey(chatId), null);
        if (colorCode == null) {
            colorCode = getString(getBgColorKey(-123456789L), ChatBgColor.Default.getColorCode());
        }
        return ChatBgColor.fromColorCode(colorCode);
    }

    public final ChatBgType getBgType(final long chatId) {
        // -500 marks an unset type, and both branches apply the same Theme-to-Color rule. Example:
        // a stored 3 with no custom theme selected is reported as Color.
        int bgTypeVal = getInt(getBgTypeKey(chatId), -500);
        if (bgTypeVal == -500) {
            bgTypeVal = getInt(getBgTypeKey(-123456789L), ChatBgType.Default.getValue());
            if (isThemeType(bgTypeVal)) {
                bgTypeVal = ChatBgType.Color.getValue();
            }
        } else {
            if (isThemeType(bgTypeVal)) {
                bgTypeVal = ChatBgType.Color.getValue();
            }
        }
        return ChatBgType.fromValue(bgTypeVal);
    }

    public final void resetAllTypes() {
        // Clears only the type keys of the listed rooms; their colors and image files stay in
        // place.
        final List<ChatRoom> chatRooms = ChatRoomManager.getInstance().getChatRooms();
        for (int i = 0; i < chatRooms.size(); i++) {
            resetBgType(chatRooms.get(i).getChatId());
        }
    }

    public final boolean isBgTypeUnset(final long chatId) {
        return getInt(getBgTypeKey(chatId), -500) == -500;
    }

    /**
     * Any type other than Image counts as having an image. For Image, the room's own file must
     * load, with no fallback to the default image, and an exception is logged and counted as no
     * image.
     */
    public final boolean hasBgImage(final long chatId) {
        final ChatBgType bgType = getBgType(chatId);
        if (bgType == ChatBgType.Image) {
            Bitmap bitmap = null;
            try {
                bitmap = loadBitmap(chatId);
            } catch (Exception e) {
                Logger.logError(e);
                bitmap = null;
            }
            if (bitmap == null) {
                return false;
            }
        }
        return true;
    }

    public final boolean isDefaultBgSet() {
        return hasDefaultImage;
    }

    public final void clearAllCache() {
        // Copies the ids first because clearCache removes entries from cachedKeys while this loop
        // runs.
        final Set<Long> chatIds = new HashSet<Long>(cachedKeys.keySet());
        for (long chatId : chatIds) {
            clearCache(chatId);
        }
    }

    public final boolean applyBgImage(final long chatId, View v) {
        Logger.log(LogCategory.BG, "BG Image");
        // Uses the room's image if it loads, else the default image, and draws it without tiling
        // and stretched to the screen.
        Bitmap bitmap = loadBitmap(chatId);
        if (bitmap == null) {
            bitmap = loadBitmap(-123456789L);
        }

        if (bitmap == null) {
            return false;
        }
        return setBackgroundBitmap(chatId, bitmap, v, null, null, true);
    }

    public final boolean applyDrawableBackground(final long chatId, Drawable drawable, View v) {
        Logger.log(LogCategory.BG, "BG Default");
        if (drawable == null || v == null) {
            return false;
        }
        // A BitmapDrawable goes through rotation and fitting with its own tile modes and center
        // crop. Any other drawable is set directly and always reports success.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable)drawable;
            return setBackgroundBitmap(chatId, bmpDrawable.getBitmap(), v, bmpDrawable.getTileModeX(), bmpDrawable.getTileModeY(), false);
        } else {
            BaseCompatibility.getInstance().setBackground(v, drawable);
            return true;
        }
    }

    /**
     * 배경을 리셋한다.
     * @param chatId chatId
     */
    public final void resetBg(final long chatId) {
        // Deletes the file before evicting the cache, so a later load cannot bring the old bitmap
        // back from either place.
        File file = getBgImageFile(chatId);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        clearCache(chatId);

        put(getBgColorKey(chatId), null);

        // Writes the unset marker and then removes the key; either way, later reads of the type
        // see -500 and fall back to the default.
        put(getBgTypeKey(chatId), -500);
        resetBgType(chatId);
        // Needed because resetting the default chatId deletes the default image file.
        refreshDefaultState();
    }

    public final void resetAllRooms(final Runnable r) {
        // Resets only rooms returned by the room list; the callback runs afterwards on the calling
        // thread.
        final List<ChatRoom> chatRooms = ChatRoomManager.getInstance().getChatRooms();
        for (int i = 0; i < chatRooms.size(); i++) {
            resetBg(chatRooms.get(i).getChatId());
        }

        if(r != null) {
            r.run();
        }
    }

    public final void setBgColor(final long chatId, final ChatBgColor bgColor) {
        // Stores the code string rather than the enum, so getBgColor reads it back through
        // fromColorCode and its legacy remapping.
        put(getBgColorKey(chatId), bgColor.getColorCode());
    }

    public final void setBgType(final long chatId, final ChatBgType bgType) {
        put(getBgTypeKey(chatId), bgType.getValue());
        refreshDefaultState();
    }

    /**
     * Copies the source over the room's file, then evicts and reloads so the cache holds the new
     * image. An IOException is rethrown as FileNotFoundException, so callers handle one checked
     * type. A null or missing source throws before the cache is touched.
     */
    public final void setBgImage(final long chatId, final File bgFile) throws FileNotFoundException {
        synchronized (this) {
            if (bgFile != null && bgFile.exists()) {
                try {
                    FileUtils.copyFile(bgFile, getBgImageFile(chatId));
                } catch (IOException e) {
                    throw new FileNotFoundException(e.getMessage());
                }
            } else {
                throw new FileNotFoundException("source file is null");
            }
            clearCache(chatId);
            loadBitmap(chatId);

            refreshDefaultState();
        }
    }
}
