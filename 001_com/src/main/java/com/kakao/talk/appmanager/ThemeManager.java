/*
 * Loads drawables, colors and color state lists from the currently selected theme package and
 * falls back to the app's own resources when the theme lacks them. Installed packages count as
 * themes when they declare a permission containing the theme permission substring; paid themes
 * carry an item id decrypted from that permission's description. Selecting a theme swaps the
 * shared themeResources and currentTheme fields, clears the caches and can restart the UI through
 * the splash screen. Resources downloaded per item are read from the file cache, and a missing
 * file schedules a background download while the theme or app drawable is returned meanwhile.
 */
package com.kakao.talk.appmanager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.skeleton.util.Base64Codec;
import com.kakao.talk.R;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.FileDownloader;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.ColorStateListParser;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.ItemIdFormatter;
import com.kakao.talk.util.SimpleEncryption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

/**
 * 테마/스킨 지원을 위한 리소스 관리자
 */
@Keep
public final class ThemeManager implements Action {

	/**
	 * Holds only drawables whose names are in backgroundResourceNames and that came from the
	 * theme, so every other lookup goes back to Resources each time; it is trimmed by clearCaches.
	 */
	private DrawableLruCache<String, Drawable> drawableCache;
	/**
	 * Capacity of ten entries; in the shown code it is only emptied by clearCaches.
	 */
	private android.support.v4.util.LruCache<String, Object> resourceCache;
	private Resources appResources;
	/**
	 * Equals appResources when the default theme is active or the theme package could not be
	 * resolved.
	 */
	private Resources themeResources; // 현재 선택된 테마 패키지의 Resources
	private PackageManager packageManager;
	/**
	 * Stays null if the app's own package info cannot be read; isCustomThemeSelected compares
	 * against this exact reference.
	 */
	private Theme appInfo = null; // 앱 기본 Theme
	/**
	 * Set only inside applyTheme, either to the chosen theme or, on failure, to appInfo.
	 */
	private Theme currentTheme; // 현재 선택된 테마.
	/**
	 * Names whose theme-provided drawables are kept in drawableCache and get their tile mode and
	 * dither reapplied.
	 */
	private Set<String> backgroundResourceNames = new HashSet<String>();
	/**
	 * For paid themes, these resources are stored encrypted in the theme package and must be
	 * opened through openDecryptedRaw instead of Resources.getDrawable.
	 */
	private Set<String> encryptedResourceNames;

	/**
	 * Returns the single instance held by ServiceLocator rather than constructing one.
	 */
	public final static ThemeManager getInstance() {
		return ServiceLocator.getInstance(ThemeManager.class);
	}

	/**
	 * Order matters: the name sets must exist before drawableCache is sized from them, and both
	 * caches plus appInfo must exist before restoreSelectedTheme, because applyTheme ends in
	 * clearCaches and falls back to appInfo.
	 */
	@SingletonConstructor(dependencies = {})
	ThemeManager() {
		backgroundResourceNames.add(ThemeResource.SETTING_BG.getResourceName());
		backgroundResourceNames.add(ThemeResource.FRIENDLIST_BG.getResourceName());
		backgroundResourceNames.add(ThemeResource.CHATLIST_BG.getResourceName());
		backgroundResourceNames.add(ThemeResource.RECOMMEND_BG.getResourceName());
		encryptedResourceNames = new HashSet<String>();
		encryptedResourceNames.add(ThemeResource.GENERAL_SPLASH_IMAGE.getResourceName());
		encryptedResourceNames.add(ThemeResource.CHATROOM_BG.getResourceName());
		encryptedResourceNames.add(ThemeResource.FRIENDLIST_BG.getResourceName());
		encryptedResourceNames.add(ThemeResource.SETTING_BG.getResourceName());
		encryptedResourceNames.add(ThemeResource.CHATLIST_BG.getResourceName());
		encryptedResourceNames.add(ThemeResource.TAB_FRIEND_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.TAB_CHATTING_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.TAB_RECOMMEND_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.TAB_GAME_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.TAB_MORE_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.MORE_FUNCTION_ITEM_ACCOUNT_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.MORE_FUNCTION_ITEM_NOTICE_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.MORE_FUNCTION_ITEM_SETTING_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.MORE_FUNCTION_ITEM_GIFTSHOP_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.MORE_FUNCTION_ITEM_ITEMSTORE_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.MORE_FUNCTION_ITEM_PLUSFRIEND_ICON.getResourceName());
		encryptedResourceNames.add(ThemeResource.MORE_FUNCTION_ITEM_GAMECENTER_ICON.getResourceName());

		// The cache's capacity equals the size of backgroundResourceNames, since only those names
		// are ever put into it.
		drawableCache = new DrawableLruCache<String, Drawable>(this,
			backgroundResourceNames.size());
		resourceCache = new android.support.v4.util.LruCache<String, Object>(10);
		appResources = GlobalApplication.getInstance().getResources();
		packageManager = GlobalApplication.getInstance().getPackageManager();
		// appInfo is built from the running app's own PackageInfo, so its version is the app's
		// versionName and it has no item id and is not paid.
		try {
			String packageName = GlobalApplication.getInstance().getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			appInfo = new Theme();
			appInfo.packageInfo = packageInfo;
			appInfo.packageName = packageInfo.packageName;
			appInfo.version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			Logger.error(e);
		}

		// Applies the stored theme choice before any resource lookups happen.
		restoreSelectedTheme();
		// When the sync flag is false, a theme sync is requested at once with the current theme's
		// item id and no result handler.
		if (!AppSettings.getInstance().isSyncFlag()) {
			reloadTheme(null, currentTheme.getItemId());
		}
	}

	/**
	 * Resolves the package to a Theme first; an uninstalled or non-theme package yields null,
	 * which applyTheme turns into the default theme.
	 */
	public void applyThemeById(Activity activity, String packageName) {
		Theme theme = getThemePackage(packageName);
		applyTheme(activity, theme);
	}

	/**
	 * 테마를 적용 한다.
	 * @param activity Activity. null 이 아니면 스플래시 화면을 다시 띄운다.
	 * @param theme 테마 객체. null 인 경우 기본 테마로 적용 된다.
	 */
	public void applyTheme(final Activity activity, Theme theme) {
		// Default confirm type is the theme one; it is switched to the default type only when the
		// resolved theme equals appInfo.
		String confirmType;
		confirmType = Constants.CONFIRM_TYPE_THEME;

		// 혹시 모를 상황을 위해 초기 테마로 무조건 선택하는 경우를 대비 한다.
		if (theme == null) {
			theme = appInfo;
		}
		if (theme.equals(appInfo)) {
			confirmType = Constants.CONFIRM_TYPE_DEFAULT;
		}

		// If the theme package can no longer be resolved, everything falls back to the app's
		// resources and appInfo, and that fallback package name is what gets saved in settings.
		try {
			themeResources = packageManager.getResourcesForApplication(theme.packageName);
			currentTheme = theme;
			AppSettings.getInstance().setAppPackageName(theme.packageName);
		} catch (NameNotFoundException e) {
			themeResources = appResources;
			currentTheme = appInfo;
			AppSettings.getInstance().setAppPackageName(appInfo.packageName);
			Logger.error(e);
		}

		// Caches are cleared after the new resources are installed so no drawable from the
		// previous theme survives.
		refreshTheme();
		// A null activity, as in restoreSelectedTheme, only swaps resources; a non-null one also
		// resets chat room backgrounds and launches the splash screen to redraw the UI.
		if (activity != null) {
			// 채팅방 배경 유형을 적용된 테마에 맞춘다.
			ChatRoomBackground chatRoomBackground = ChatRoomBackground.getInstance();
			if (Constants.CONFIRM_TYPE_DEFAULT.equals(confirmType) ) {
				// The default theme gives the chat room background the Color type and any other
				// theme the Theme type, both under the same fixed key.
				chatRoomBackground.setBgType(-123456789L, ChatBgType.Color);
			} else {
				chatRoomBackground.setBgType(-123456789L, ChatBgType.Theme);
			}
			chatRoomBackground.resetAllTypes();
			ChatRoomBackground.getInstance().clearAllCache();
			activity.startActivity(SplashActivity.createIntent(activity.getApplicationContext()));
		}
	}

	/**
	 * 테마 동기화를 요청 하고, 결과는 handler 로 전달된다.
	 * @param handler 테마 동기화 이후 처리를 담당 하는 handler. null 일 수 있다.
	 * @param itemId 동기화 요청에 함께 보낼 값.
	 */
	public void reloadTheme(Handler handler, String itemId) {
		// The handler's presence is passed on separately so the status handler can tell whether
		// anyone should be notified.
		boolean handlerExist = handler != null;
		// The flag is cleared before the request is sent; the constructor checks this flag to
		// decide whether to sync on startup.
		AppSettings.getInstance().setSyncFlag(false);
		ApiClient.requestThemeSync(
			new ConnectionStatusHandler(this,
				handler, handlerExist), itemId);
	}

	/**
	 * 인자로 들어온 테마패키지를 parsing 하여 Theme 객체를 생성한다.
	 * 만약 기본 앱 패키지인 경우 this.appInfo 테마객체를 return 한다.
	 * 테마 권한이 없는 패키지라면 null 을 return 한다.
	 *
	 * @param packageNameResolveInfo 설치된 패키지 정보
	 * @return 테마, 스킨 설명 메타데이터가 포함 된 Theme 타입
	 */
	private Theme parseThemePackage(PackageInfo packageNameResolveInfo) {
		PermissionInfo permissionInfo = null;

		// The app's own package short-circuits to appInfo before any permission check, so it is
		// never rebuilt as a separate Theme.
		if (packageNameResolveInfo != null &&
			packageNameResolveInfo.packageName.equals("com.kakao.talk")) {
			return appInfo;
		} else if (packageNameResolveInfo == null) {
			return null;
		}

		// Scans the declared permissions for the first one whose name contains the theme
		// permission substring; permissionInfo is reset to null after each non-match so it ends
		// null when none matches.
		if (packageNameResolveInfo.permissions != null) {
			for (int i = 0; i < packageNameResolveInfo.permissions.length; i++) {
				permissionInfo = packageNameResolveInfo.permissions[i];
				if (permissionInfo.name.contains("com.kakao.talk.theme")) {
					Logger.info("ThemeManager", String.format("package = %s, permission = %s",
														   permissionInfo.packageName,
														   permissionInfo.name));
					break;
				}

				permissionInfo = null;
			}
		}

		// Packages without such a permission, including those declaring no permissions at all, are
		// not themes.
		if (permissionInfo == null) {
			return null;
		}

		Theme theme = new Theme();
		// 패키지명 저장
		theme.packageName = packageNameResolveInfo.packageName;
		// 버전 저장
		theme.version = packageNameResolveInfo.versionName;
		// description 의 item_id 를 복호화 하여 itemId 로 사용.
		if (permissionInfo.descriptionRes > 0) {
			// The item id sits in the permission description as the item_id query parameter of a
			// URI string, Base64-encoded and then encrypted with the default key; any failure is
			// only logged and leaves itemId unset.
			try {
				PackageManager pm = packageManager;
				String description = pm.getResourcesForApplication(permissionInfo.packageName)
					.getString(permissionInfo.descriptionRes);
				Logger.verbose("++ value : " + description);
				String encodedString = Uri.parse(description).getQueryParameter("item_id");
				String itemId = new String(SimpleEncryption.decryptWithDefaultKey(Base64Codec.decode(encodedString)));
				theme.itemId = itemId;
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		// A theme is paid exactly when a non-blank item id was recovered, so a failed description
		// decode produces a free theme.
		theme.paid = !StringUtils.isBlank(theme.itemId);
		theme.packageInfo = packageNameResolveInfo;

		Logger.verbose("++ packageName : " + theme.packageName);
		Logger.verbose("++ itemId : " + theme.itemId);
		Logger.verbose("\n\n");

		return theme;
	}

	/**
	 * 현재 선택된 테마의 리소스는 themeResources 변수에 있다.
	 * 현재 선택된 테마에서 로드를 시도하고 있는 resourceName 이와 이름이 일치하는 것이
	 * 없다면 기본 packageName 에서 찾는다.
	 * 그래도 없다면 존재하지 않는 리소스임.
	 *
	 * @param resourceName 리소스명
	 * @param fromDefault 테마와 상관 없이 앱의 리소스만 로드하고 싶다면 true.
	 */
	private Drawable loadDrawableByName(String resourceName, boolean fromDefault) {
		// A cached entry is returned only for theme lookups; fromDefault calls skip the cache,
		// because cached entries come from the theme.
		Drawable result = drawableCache.get(resourceName);

		if (result != null && !fromDefault) {
			return result; // 빠른 리턴.
		}

		String packageName = GlobalApplication.getInstance().getPackageName();
		// Both the Resources object and the package name used for getIdentifier must come from the
		// same package, otherwise the lookup returns 0.
		Resources resources = !fromDefault && isCustomThemeSelected() ?
			themeResources : appResources;
		String resourcesPackageName = !fromDefault && isCustomThemeSelected() ?
			currentTheme.packageName : packageName;
		int resourceId = resources.getIdentifier(resourceName, Constants.RESOURCE_TYPE_DRAWABLE, resourcesPackageName);

		// 현재 테마에서 리소스 이름이 존재 하는 경우
		boolean fromTheme = false;

		// An identifier found in the theme can still yield null when a paid theme's encrypted
		// bitmap fails to decode; that also falls through to the app's resources.
		if (resourceId > 0) {
			result = loadResourceDrawable(resources, resourceId, resourceName);
			if (result != null) {
				fromTheme = true;
			}
		}

		if (result == null) { // 테마에 이 리소스가 없다.
			// 기본 앱 리소스에서 얻어오는데, 없다면 에러.
			resourceId = appResources.getIdentifier(resourceName, Constants.RESOURCE_TYPE_DRAWABLE, packageName);
			// A name absent from the app too is logged and replaced by the app's placeholder
			// drawable, so this method does not return null.
			if (resourceId <= 0) {
				Logger.warn("Missing resource '%s'", resourceName);
				result = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.noresource);
			} else {
				result = appResources.getDrawable(resourceId);
			}
		}

		// Caches only background resources that really came from the theme and are not
		// nine-patches; app fallbacks are never cached, so later theme lookups retry the theme.
		if (backgroundResourceNames.contains(resourceName) && result != null && !fromDefault &&
			fromTheme && !(result instanceof NinePatchDrawable)) {
			// Bitmap backgrounds have their current tile mode and dither value set again on the
			// drawable before it is cached.
			if (result instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) result;
				bitmapDrawable.setTileModeXY(bitmapDrawable.getTileModeX(),
				bitmapDrawable.getTileModeY());
				boolean isAntiAliased = bitmapDrawable.getPaint().isDither();
				bitmapDrawable.setDither(isAntiAliased);
			}
			if (result != null) {
				synchronized (drawableCache) {
					drawableCache.put(resourceName, result);
				}
			}
		}

		return result;
	}

	/**
	 * 현재 선택된 테마가 기본 테마가 아닌 테마인지 여부.
	 * @return currentTheme 이 있고 기본 appInfo 테마가 아닌지 여부.
	 */
	public boolean isCustomThemeSelected() {
		// Reference comparison: a theme that was rebuilt for the app package would count as
		// custom, but parseThemePackage always returns appInfo itself for that package.
		if (currentTheme != null && currentTheme != appInfo) {
			return true;
		}
		return false;
	}

	/**
	 * True only when a non-default theme is active and it supplies a loadable drawable with this
	 * name; the default theme always gives false.
	 */
	public boolean hasThemeResource(ThemeResource resourceType) {
		String resourceName = resourceType.getResourceName();
		String resType = Constants.RESOURCE_TYPE_DRAWABLE;

		// Uses the same lookup as loadDrawableByName, including decryption for paid themes, so it
		// costs a full drawable load.
		if (isCustomThemeSelected()) {
			boolean fromTheme = false;
			Resources resources = themeResources;
			int resId = resources.getIdentifier(resourceName, resType, currentTheme.packageName);

			if (resId > 0) {
				if (loadResourceDrawable(resources, resId, resourceName) != null) {
					fromTheme = true;
				}
			}

			if (fromTheme) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Any exception from the lookup, not only NameNotFoundException, is treated as not installed.
	 */
	public boolean isPackageInstalled(String packageName) {
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * drawable 을 요청 크기에 맞게 채우는 행렬을 만든다.
	 * @param drawable 대상 drawable
	 * @param reqWidth required drawable width
	 * @param reqHeight required drawable height
	 * @param rotate rotate degree
	 * @return Matrix object of orientation
	 */
	public static Matrix createFitMatrix(Drawable drawable, int reqWidth, int reqHeight, int rotate) {
		// Scales the drawable so it covers the requested size, then rotates it about the origin
		// and shifts it back into view.
		final Matrix matrix = new Matrix();
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		final Configuration configuration = GlobalApplication.getInstance().getResources().getConfiguration();
		final boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

		float scale;
		float scaleWidth = 0;
		float scaleHeight = 0;

		// In landscape the width and height are swapped before comparing, since the drawable is
		// expected to be shown rotated.
		if (isLandscape) {
			scaleWidth = (float) reqWidth / height;
			scaleHeight = (float) reqHeight / width;
		} else {
			scaleWidth = (float) reqWidth / width;
			scaleHeight = (float) reqHeight / height;
		}

		// The larger factor is taken so both sides reach at least the requested size. Example,
		// portrait: intrinsic 100x200, requested 300x300 gives scaleWidth 3 and scaleHeight 1.5,
		// so scale is 3.
		scale = (scaleHeight > scaleWidth) ? scaleHeight : scaleWidth;

		float positionX = 0;
		float positionY = 0;

		// Rotation about the origin moves the image into negative coordinates, so each angle gets
		// a translation that brings it back, centred when the scaled side is larger than the
		// request.
		switch (rotate) {
		default:
			break;

		// Example continued with rotate 90: positionX is 3 * 200 = 600, which exceeds 300, so it
		// becomes 600 - (600 - 300) / 2 = 450 and the overflow is split evenly on both sides.
		case 90:
		case -270:
			positionX = scale * height;
			if (positionX > reqWidth) {
				positionX = positionX - (positionX - reqWidth)/2;
			}
			positionY = 0;

			break;

		case 180:
		case -180:
			positionX = scale * width;
			if (positionX > reqWidth) {
				positionX = positionX - (positionX - reqWidth)/2;
			}

			positionY = scale * height;
			if (positionY > reqHeight) {
				positionY = positionY - (positionY - reqHeight)/2;
			}

			break;

		case 270:
		case -90:
			positionX = 0;
			positionY = scale * width;
			if (positionY > reqHeight) {
				positionY = positionY - (positionY - reqHeight)/2;
			}

			break;
		}

		// Order matters: scale, then rotate, then translate, with the translation values computed
		// in scaled units.
		matrix.setScale(scale, scale);
		matrix.postRotate(rotate);
		matrix.postTranslate(positionX, positionY);

		return matrix;
	}

	/*
	 * 유료 테마의 encryptedResourceNames 에 속한 리소스는 복호화 하여 로드한다.
	 */
	private Drawable loadResourceDrawable(Resources resources, int resourceId, String resourceName) {
		// Decryption applies only when the theme is paid, the name is in encryptedResourceNames
		// and the current theme is not the app package itself; otherwise the normal resource
		// loader is used.
		Drawable result;
		// 테마를 받은 경우 복호화가 필요 하다.
		if (currentTheme.paid && encryptedResourceNames.contains(resourceName) &&
			!appInfo.getPackageName().equalsIgnoreCase(currentTheme.getPackageName())) {
			// The item id of the current theme is the decryption key for its resources.
			InputStream in = openDecryptedRaw(resources, resourceId, currentTheme.itemId);
			Bitmap rawBitmap = BitmapFactory.decodeStream(in);
			if (rawBitmap != null) {
				// The density is set explicitly because a bitmap decoded from a raw stream does
				// not get the resource density scaling that getDrawable applies.
				rawBitmap.setDensity(DisplayUtil.getReferenceDpi());
				result = new BitmapDrawable(resources, rawBitmap);
			} else {
				result = null;
			}
		} else {
			// Unencrypted resources go through the ordinary drawable loader, which may throw
			// NotFoundException for an invalid id.
			result = resources.getDrawable(resourceId);
		}
		return result;
	}

	/**
	 * raw 리소스를 읽어 앞부분 128 바이트를 itemId 로 복호화 한 스트림을 돌려준다.
	 * 읽는 중 오류가 나면 원본 스트림을 돌려준다.
	 *
	 * @param resourceId 리소스 아이디
	 * @return 복호화된 스트림.
	 */
	private static InputStream openDecryptedRaw(Resources resources,
		int resourceId, String itemId) {
		// Reads the whole raw resource into memory and returns it as a new byte stream.
		InputStream in = null;
		ByteArrayOutputStream bos = null;

		// The buffer is reused for every read and is replaced by the decrypted array while
		// decryption still applies.
		byte[] encrypted = new byte[128];
		int read = 0;
		int total = 0;

		in = resources.openRawResource(resourceId);

		// Returns null when the resource could not be opened.
		if (in == null) return null;

		try {
			bos = new ByteArrayOutputStream();
			// Only chunks read while fewer than 128 bytes have been read in total go through
			// decryptBytes; the rest is copied unchanged. Example: a first read of 128 bytes is
			// decrypted, and every later read is written as read.
			while ((read = in.read(encrypted)) > 0) {
				if (total < 128) {
					encrypted = SimpleEncryption.decryptBytes(encrypted, itemId);
				}
				bos.write(encrypted, 0, read);
				total += read;
			}
			// The raw stream is closed once copied; a close failure is only logged.
			try {
				in.close();
			} catch (Exception e) {
				Logger.error(e);
			}
			in = new ByteArrayInputStream(bos.toByteArray());
		} catch (IOException e) {
			Logger.error(e);
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				Logger.error(e);
			}
		}

		// Holds the in-memory stream after a full read; if reading fails partway, in still refers
		// to the original raw stream.
		return in;
	}

	/**
	 * The colorKey must also exist in the app's own resources, since that lookup has no further
	 * fallback.
	 */
	public int getThemeColor(String colorKey) {
		String packageName = GlobalApplication.getInstance().getPackageName();
		Resources resources = (currentTheme != null) ? themeResources : appResources;
		String resourcesPackageName =
			(currentTheme != null) ? currentTheme.packageName : packageName;

		int colorId = resources.getIdentifier(colorKey, "color", resourcesPackageName);

		// getIdentifier returns 0 for a name missing from the theme, which sends the lookup to the
		// app's resources.
		if (colorId > 0) {
			return resources.getColor(colorId);
		} else { // 테마에 없음.
			colorId = appResources.getIdentifier(colorKey, "color", packageName);
			return appResources.getColor(colorId);
		}
	}

	/**
	 * Loads a per-item drawable from the file cache, named after the resource name plus
	 * confirmType, and falls back to the app's bundled drawable.
	 */
	public Drawable getDrawableFromFiles(ThemeResource tr,
		String itemId, String resourcePath, String confirmType) {
		// Example: resource name a with confirmType png gives the file name a.png.
		String filePath = joinDotted(tr.getResourceName(), confirmType);
		Drawable drawable = loadFileDrawable(filePath, resourcePath, confirmType);
		// A missing or undecodable file triggers a download only if the item's directory already
		// exists and holds files, then the default drawable is returned for this call.
		if (drawable == null) {
			File dir = AppManager.getInstance().getSubDir(resourcePath);
			if (dir.exists() && dir.isDirectory() && dir.listFiles().length > 0) {
				Logger.debug("++ dir exist(%s)", dir.getAbsolutePath());
				String url = UrlFactory.buildItemResourceUrl(ItemIdFormatter.format(itemId), tr.getResourceName(), confirmType);
				downloadLater(url, filePath);
			}
			// Passing true forces the app's own drawable instead of the current theme's.
			drawable = getThemeDrawable(tr, true);
		}
		return drawable;
	}

	/**
	 * The app's own package has a bundled thumbnail; other packages are read from their own
	 * resources.
	 */
	public Drawable getSplashThumbnail(final String packageName) {
		if (packageName.equals(GlobalApplication.getInstance().getPackageName())) {
			return appResources.getDrawable(R.drawable.background_theme_thumbnail_default_kakaotalk);
		} else {
			try {
				// A missing thumbnail gives identifier 0, which makes getDrawable throw and lands
				// in the catch.
				Resources remote = packageManager.getResourcesForApplication(packageName);
				String resourceName = ThemeResource.GENERAL_SPLASH_THUMBNAIL_IMAGE.getResourceName();
				return remote.getDrawable(remote.getIdentifier(resourceName, Constants.RESOURCE_TYPE_DRAWABLE, packageName));
			} catch (Exception e) {
				// Any failure, including an uninstalled package, returns the generic default
				// thumbnail.
				return appResources.getDrawable(R.drawable.background_theme_thumbnail_default);
			}
		}
	}

	/**
	 * Fetches a theme resource file in the background; a failed download is only logged.
	 */
	private static void downloadLater(final String url, final String filePath) {
		// The download runs on the remote task queue, so the caller returns at once and the file
		// is only used on a later lookup.
		TaskQueue.postRemoteTask(new Runnable() {
			@Override
			public void run() {
				try {
					new FileDownloader(url).downloadTo(new File(filePath));
				} catch (IOException e) {
					Logger.error(e);
				}
			}
		});
	}

	/** The theme's drawable, without forcing the default theme (see getThemeDrawable(tr, false)). */
	public Drawable getThemeDrawable(final ThemeResource resourceType) {
		return getThemeDrawable(resourceType, false);
	}

	/**
	 * Same lookup as getThemeDrawable(resourceType), always consulting the current theme first.
	 */
	public Drawable getDrawable2(final ThemeResource resourceType) {
		return getThemeDrawable(resourceType, false);
	}

	public Drawable getDrawable(final ThemeResource resourceType) {
		return getDrawable2(resourceType);
	}

	/**
	 * Looks up the enum's resource name as a color in the theme, then in the app.
	 */
	public int getColor(final ThemeResource resourceType) {
		return getThemeColor(resourceType.getResourceName());
	}

	/**
	 * 패키지에 activity, service, receiver 또는 권한 요청이 들어 있으면 0, 아니면 8 을 돌려준다.
	 * @param theme 로딩된 테마 metadata
	 */
	public static int getComponentFlag(final Theme theme) {
		// Returns 0 when the package info lists any activities, services, receivers or requested
		// permissions, and 8 when none of these are present or the package info is null.
		PackageInfo packageInfo = theme.packageInfo;
		if (packageInfo != null && (packageInfo.activities != null ||
				packageInfo.services != null || packageInfo.receivers != null ||
				packageInfo.requestedPermissions != null)) {
			return 0;
		}

		return 8;
	}

	/**
	 *
	 * @param theme
	 * @return true 이전 버전을 사용하고 있음. false 최신 업데이트 버전임.
	 */
	public static boolean hasNewerVersion(Theme theme) {
		// Versions are compared as integers after removing the dots. Example: theme 4.5.0 gives
		// 450, app 4.4.1 gives 441, and since 441 is less than 450 the result is true; non-numeric
		// parts throw NumberFormatException.
		int version = Integer.parseInt(theme.getVersion().replace(".", ""));
		int ident = Integer.parseInt(GlobalApplication.getInstance().getAppVersionName().replace(".", ""));
		return ident < version;
	}

	/**
	 * Looks up a cached file whose name is passed as itemId inside the resourcePath directory,
	 * returning null when the file is absent or cannot be decoded.
	 */
	public static Drawable loadFileDrawable(String itemId, String resourcePath, String resourceType) {
		// Only the exact type 9.png is first tried as a nine-patch.
		boolean isFileNinePatch = !StringUtils.isBlank(resourceType) && resourceType.equals("9.png");
		File file = FileCache.getPath(itemId, resourcePath);
		Drawable d = null;
		if (file != null && file.exists()) {
			if (isFileNinePatch) {
				d = BitmapUtils.loadNinePatchDrawable(file.getAbsolutePath());
			}
			// A failed nine-patch decode falls back to a plain bitmap drawable.
			if (!isFileNinePatch || d == null) {
				d = BitmapUtils.loadDrawable(file.getAbsolutePath());
			}
			// An undecodable file is deleted so the next lookup finds it missing and can download
			// it again.
			if (d == null) {
				file.delete();
			}
		}
		return d;
	}

	/**
	 * When the flag is false the current theme's color list is used directly; otherwise the JSON
	 * content selects a downloaded per-item XML color list.
	 */
	private ColorStateList loadColorListFromJson(ThemeResource tr,
		boolean isPlusFriend, String content) {
		ColorStateList colorStateList = null;
		if (!isPlusFriend) {
			colorStateList = this.getThemeColorStateList(tr, false);
		} else {
			String pfId = null;
			String itemId = null;
			String resourcePath = null;
			String resourceType = "xml";
			// Blank or unparsable content, or content lacking either key, leaves pfId, itemId and
			// resourcePath null.
			if (!StringUtils.isBlank(content)) {
				try {
					JSONObject jsonContent = new JSONObject(content);
						if (jsonContent.has(Constants.KEY_ITEM_ID) &&
							jsonContent.has(Constants.KEY_PF_ID)) {
							itemId = jsonContent.getString(Constants.KEY_ITEM_ID);
							pfId = jsonContent.getString(Constants.KEY_PF_ID);
							// The cache directory is named from both ids joined by an underscore,
							// for example p and i give p_i.
							resourcePath = pfId + "_" + itemId;
						}
				} catch (Exception e) {
					Logger.error(e);
				}
			}

			// The file name joins the pf id, resource name and xml type with dots, for example
			// p.name.xml.
			String filePath = joinDottedThree(pfId,
					tr.getResourceName(), resourceType);
			colorStateList = loadColorList(filePath, resourcePath);
			// A missing cached list schedules a download only when the item's directory exists and
			// is non-empty, and the theme's list is used for now.
			if (colorStateList == null) {
				File dir = AppManager.getInstance().getSubDir(resourcePath);
				if (dir.exists() && dir.isDirectory() && dir.listFiles().length > 0) {
					Logger.debug("++ dir exist(%s)", dir.getAbsolutePath());
					String url = UrlFactory.buildPlusFriendResourceUrl(pfId, tr.getResourceName(), resourceType);
					downloadLater(url, filePath);
				}
				colorStateList = this.getThemeColorStateList(tr, false);
			}
		}

		// Covers the non-flag branch too, which can return null only if getThemeColorStateList
		// does.
		if (colorStateList == null) {
			// fallback
			colorStateList = this.getThemeColorStateList(tr, false);
		}

		return colorStateList;
	}

	public ColorStateList getColorStateListFromJson(ThemeResource tr,
		boolean isPlusFriend, String content) {
		return loadColorListFromJson(tr, isPlusFriend, content);
	}

	/**
	 * Reads a per-item XML color list named after the resource, downloading it in the background
	 * when it is missing.
	 */
	public ColorStateList getColorStateList(ThemeResource tr, String thirdPath, String resourcePath) {
		ColorStateList colorStateList = null;
		String resourceType = "xml";
		String filePath = joinDotted(tr.getResourceName(), resourceType);
		colorStateList = loadColorList(filePath, resourcePath);

		if (colorStateList == null) {
			File dir = AppManager.getInstance().getSubDir(resourcePath);
			if (dir.exists() && dir.isDirectory() && dir.listFiles().length > 0) {
				Logger.debug("++ dir exist(%s)", dir.getAbsolutePath());
				// thirdPath is formatted as the item id for the download URL.
				String url = UrlFactory.buildItemResourceUrl(ItemIdFormatter.format(thirdPath),
						tr.getResourceName(), resourceType);
				downloadLater(url, filePath);
			}
			colorStateList = getThemeColorStateList(tr, false);
		}
		return colorStateList;
	}

	/**
	 * Joins two parts with a dot, for example a and b give a.b.
	 */
	private static String joinDotted(String itemId, String resourcePath) {
		return String.format("%s.%s", itemId, resourcePath);
	}

	/**
	 * Joins three parts with dots, for example a, b and c give a.b.c; a null part is written as
	 * the text null.
	 */
	private static String joinDottedThree(String pfId,
		String itemId, String resourcePath) {
		return String.format("%s.%s.%s", pfId, itemId, resourcePath);
	}

	/**
	 * Returns null when the file is not cached; the parser is only called for an existing file.
	 */
	private static ColorStateList loadColorList(String filePath, String resourcePath) {
		File cacheFile = FileCache.getPath(filePath, resourcePath);
		ColorStateList colorStateList = null;
		if (cacheFile != null && cacheFile.exists()) {
			colorStateList = ColorStateListParser.loadColorStateList(cacheFile);
		}
		return colorStateList;
	}

	/**
	 * fromDefault true skips the theme and the cache and reads the app's own drawable.
	 */
	public Drawable getThemeDrawable(ThemeResource tr, boolean fromDefault) {
		return loadDrawableByName(tr.getResourceName(), fromDefault);
	}

	/**
	 * Without the flag this is an ordinary theme lookup; with it, the JSON content picks a
	 * downloaded drawable, falling back to the current theme rather than the app default.
	 */
	public Drawable getDrawableFromJson(ThemeResource tr,
		boolean isPlusFriend, String content, String confirmType) {

		if (!isPlusFriend) {
			return loadDrawableByName(tr.getResourceName(), false);
		}

		String resourcePath = null;
		String itemId = null;
		String pfId = null;
		if (!StringUtils.isBlank(content)) {
			try {
				JSONObject jsonContent = new JSONObject(content);
					if (jsonContent.has(Constants.KEY_ITEM_ID) &&
						jsonContent.has(Constants.KEY_PF_ID)) {
						itemId = jsonContent.getString(Constants.KEY_ITEM_ID);
						pfId = jsonContent.getString(Constants.KEY_PF_ID);
						resourcePath = pfId + "_" + itemId;
					}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		// File name follows the pf id, resource name and confirmType pattern, for example
		// p.name.png.
		String filePath = joinDottedThree(pfId,
			tr.getResourceName(), confirmType);
		Drawable drawable = loadFileDrawable(filePath, resourcePath, confirmType);
		if (drawable == null) {
			File dir = AppManager.getInstance().getSubDir(resourcePath);
			if (dir.exists() && dir.isDirectory() && dir.listFiles().length > 0) {
				Logger.debug("++ dir exist(%s)", dir.getAbsolutePath());
				String url = UrlFactory.buildPlusFriendResourceUrl(pfId, tr.getResourceName(), confirmType);
				downloadLater(url, filePath);
			}
			// The fallback here passes false, so the current theme's drawable is used, unlike
			// getDrawableFromFiles which forces the app drawable.
			drawable = loadDrawableByName(tr.getResourceName(), false);
		}
		return drawable;
	}

	/**
	 * Builds the state sets and passes them to buildStateDrawable along with the three resources
	 * and the download parameters.
	 */
	public Drawable createStateDrawable(ThemeResource toggleOff, ThemeResource toggleOn, ThemeResource focusedToggleOn, String itemId, String resourcePath, String confirmType) {
		// One state set: neither focused nor pressed.
		int[] statesRealOff = new int[] {-android.R.attr.state_focused, -android.R.attr.state_pressed};
		int[][] statesOff = new int[1][1];
		statesOff[0] = statesRealOff;
		int[] statesRealOn = new int[] {android.R.attr.state_focused, android.R.attr.state_pressed};
		// Three state sets: focused and pressed, focused only, and pressed only.
		int[][] statesOn = new int[3][1];
		statesOn[0] = statesRealOn;
		statesOn[1] = new int[] {android.R.attr.state_focused, -android.R.attr.state_pressed};
		statesOn[2] = new int[] {-android.R.attr.state_focused, android.R.attr.state_pressed};

		return buildStateDrawable(statesOff, statesOn, toggleOff, toggleOn, focusedToggleOn, itemId, resourcePath, confirmType);
	}

	/**
	 * Both downloaded drawables must be present in the file cache for a state list to be built;
	 * each missing one schedules its own download.
	 */
	public Drawable buildStateDrawable(int[][] statesOff, int[][] statesOn,
		ThemeResource toggleOffResource, ThemeResource toggleOnResource,
		ThemeResource focusedToggleOnResource,
		String itemId, String resourcePath, String confirmType) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		String pressedPath = joinDotted(toggleOnResource.getResourceName(), confirmType);
		String focusedPath = joinDotted(focusedToggleOnResource.getResourceName(), confirmType);
		Drawable pressedDrawable = loadFileDrawable(pressedPath, resourcePath, confirmType);
		Drawable focusedDrawable = loadFileDrawable(focusedPath, resourcePath, confirmType);
		if (pressedDrawable == null) {
			String url = UrlFactory.buildItemResourceUrl(ItemIdFormatter.format(itemId),
				toggleOnResource.getResourceName(), confirmType);
			downloadLater(url, pressedPath);
		}
		if (focusedDrawable == null) {
			String url = UrlFactory.buildItemResourceUrl(ItemIdFormatter.format(itemId),
				focusedToggleOnResource.getResourceName(), confirmType);
			downloadLater(url, focusedPath);
		}
		// If either file is missing, the toggleOff resource from the current theme is returned
		// instead, so a state list appears only on a later call after both downloads finish.
		if (pressedDrawable == null || focusedDrawable == null) {
			return getDrawable2(toggleOffResource);
		}

		// Sets in statesOff are bound to the toggleOn file and sets in statesOn to the focused
		// toggleOn file; StateListDrawable uses the first added set that matches.
		for (int i = 0; i < statesOff.length; i++) {
			stateListDrawable.addState(statesOff[i], pressedDrawable);
		}
		for (int i = 0; i < statesOn.length; i++) {
			stateListDrawable.addState(statesOn[i], focusedDrawable);
		}
		return stateListDrawable;
	}

	/**
	 * 해당 패키지명의 테마 정보를 조회 한다.
	 * 설치되지 않은 패키지이거나 테마와는 상관 없는 패키지라면 null 을 return 한다.
	 *
	 * @param packageName
	 *
	 * @return 테마/스킨 설명 metadata 가 포함 된 Theme 타입. 기본 앱 패키지의 경우 this.appInfo.
	 */
	public Theme getThemePackage(String packageName) {
		// Uses the application's PackageManager directly rather than the packageManager field.
		Theme theme = null;
		PackageManager pm = GlobalApplication.getInstance().getPackageManager();

		try {
			// Permissions are requested so parseThemePackage can look for the theme permission.
			PackageInfo pinfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
			theme = parseThemePackage(pinfo);
		} catch (NameNotFoundException e) {
			Logger.error(e);
		}

		return theme;
	}

	/**
	 * 시스템에 설치된 Theme 패키지 목록을 조회 한다.
	 *
	 * @param filter 필터 조건.
	 * @return 필터 된 테마 목록.
	 */
	public List<Theme> getThemes(ThemeType filter) {
		// Packages are listed with permissions so each can be checked by parseThemePackage.
		int themesGroupFlag = PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA;
		Theme themeMetaInfo = null;
		List<Theme> themeList = new ArrayList<Theme>();

		// The DEFAULT filter returns only appInfo without scanning installed packages.
		if (filter == ThemeType.DEFAULT) {
			themeList.add(appInfo);
			return themeList;
		}

		List<PackageInfo> packageList = packageManager.getInstalledPackages(themesGroupFlag);

		for (PackageInfo p : packageList) {
			themeMetaInfo = parseThemePackage(p);
			if (themeMetaInfo == null) {
				continue;
			}

			// Non-theme packages were already skipped, so each case only decides among themes and
			// the app package.
			switch(filter) {
			case PAID:
				// Paid themes are listed only when ItemManager finds an owned item with the
				// theme's item id.
				if (themeMetaInfo.paid
						&& ItemManager.getInstance().findThemeItem(themeMetaInfo.getItemId()) != null) {
					themeList.add(themeMetaInfo);
				}
				break;
			case CUSTOM:
				// Free themes other than appInfo; the app package is always free, so the reference
				// check is what excludes it.
				if (!themeMetaInfo.paid && themeMetaInfo != appInfo) {
					themeList.add(themeMetaInfo);
				}
				break;
			case ALL:
				// 기본 테마는 제외하고, 유료 테마는 보유한 것만 포함한다.
				if (!themeMetaInfo.getPackageName().equals(appInfo.getPackageName())
						&& (!themeMetaInfo.paid
						|| ItemManager.getInstance().findThemeItem(themeMetaInfo.getItemId()) != null)) {
					themeList.add(themeMetaInfo);
				}
				break;
			// Any other filter value lists every theme package, including appInfo.
			default:
				themeList.add(themeMetaInfo);
				break;
			}
		}

		return themeList;
	}

	/* 현재 사용자가 선택한 테마 패키지 정보. */
	public Theme getCurrentTheme() {
		return currentTheme;
	}

	/**
	 * Falls back to the package name itself when the theme_title string cannot be read.
	 */
	public String getThemeTitle(String packageName) {
		String title = packageName;
		try {
			Resources remote = packageManager.getResourcesForApplication(packageName);
			// A missing theme_title gives identifier 0, which makes getString throw into the
			// catch.
			title = remote.getString(remote.getIdentifier("theme_title", "string", packageName));
		} catch (Exception e) {
			// Only the app's own package gets the localized default theme label on failure.
			if ("com.kakao.talk".equals(packageName)) {
				title = appResources.getString(R.string.label_for_default_theme);
			}
		}
		return title;
	}

	/**
	 * Unlike loadDrawableByName, this checks only that currentTheme is non-null, so the default
	 * theme also reads from themeResources, which then equals the app's resources.
	 */
	public ColorStateList getThemeColorStateList(ThemeResource colorResourceType,
												 boolean fromDefault) {
		String colorName = colorResourceType.getResourceName();

		String packageName = GlobalApplication.getInstance().getPackageName();
		Resources resources = (!fromDefault &&
				currentTheme != null) ? themeResources : appResources;
		String resourcesPackageName =
				(!fromDefault && currentTheme != null) ? currentTheme.packageName : packageName;

		// A missing color yields identifier 0, and getColorStateList(0) throws NotFoundException,
		// which triggers the app fallback.
		int colorId = resources.getIdentifier(colorName, "color", resourcesPackageName);
		try {
			return resources.getColorStateList(colorId);
		} catch (NotFoundException e) {
			// color state list 가 존재하지 않는 테마가 적용 되었음.
			colorId = appResources.getIdentifier(colorName, "color", packageName);
			return appResources.getColorStateList(colorId);
		}
	}

	public ColorStateList getDefaultColorStateList(ThemeResource tr) {
		return getThemeColorStateList(tr, false);
	}

	/* 앱 기본 테마 정보. */
	public Theme getAppInfo() {
		return appInfo;
	}

	public Theme getDefaultTheme() {
		return getAppInfo();
	}

	/**
	 * Clears both local caches and the chat room background cache.
	 */
	public void refreshTheme() {
		clearCaches();
		ChatRoomBackground.getInstance().clearAllCache();
	}

	/**
	 * 저장되어 있는 테마를 다시 적용 한다.
	 */
	private void restoreSelectedTheme() {
		// The package name saved by a previous applyTheme call is the source of truth for the
		// restore.
		final String currentThemePackageName = AppSettings.getInstance().getAppPackageName();

		// The app's own package is skipped here and falls to the default branch below.
		if (isPackageInstalled(currentThemePackageName) && !currentThemePackageName.equals("com.kakao.talk")) {
			// 저장 되어 있는 패키지명과 일치하는 설치된 테마가 있다면 적용한다.
			List<Theme> themes = getThemes(ThemeType.ALL);
			for (Theme theme : themes) {
				if (theme.packageName.equals(currentThemePackageName)) {
					applyTheme(null, theme);
					return;
				}
			}
		}

		// Reached when nothing matched, including a paid theme that is no longer owned, because
		// getThemes(ALL) leaves such themes out.
		applyTheme(null, appInfo);
		clearCaches();
	}

	/**
	 * Trims drawableCache and empties resourceCache; called on every theme change and from run.
	 */
	private void clearCaches() {
		drawableCache.trim();
		resourceCache.evictAll();
	}

	/**
	 * Clears the caches when run as an Action; any failure is logged and not rethrown.
	 */
	@Override
	public void run() {
		try {
			clearCaches();
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
