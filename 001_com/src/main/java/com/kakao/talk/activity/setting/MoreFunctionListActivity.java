/*
 * Builds the settings "more" screen: a menu grid of fixed and server-enabled entries padded to a
 * multiple of four, a grid of service links parsed from stored JSON, badge flags taken from two
 * bitmasks, a debug panel in non-release builds and an optional banner. loadMenuData must run
 * first, because it parses the stored JSON into menuJson, serviceJson and the enabledFeatures map
 * that buildMenuItems reads. setupMenuGrid and setupServiceGrid then build the item lists and bind
 * fresh adapters. applyFeatureFlags then sets each menu item's badge and notifies the menu
 * adapter. onResume re-broadcasts badge events, schedules a delayed refresh and reloads the banner
 * from stored referrer JSON.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.model.MoreSettings;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CustomThemeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class MoreFunctionListActivity extends BaseActivity {
	/**
	 * Each buildMenuItems call replaces this with a new list, so an adapter built earlier keeps
	 * showing the old list; setupMenuGrid therefore creates a new adapter after each rebuild.
	 */
	List<MoreFunctionItem> menuItems = null;
	List<MoreFunctionItem> serviceItems = null;
	int userStatus = 0;

	MoreFunctionAdapter menuAdapter = null;
	SettingItemAdapter serviceAdapter = null;

	/**
	 * Both stay null until loadMenuData parses them; a null menuJson means no optional menu
	 * entries, and a null serviceJson means an empty service grid.
	 */
	JSONArray menuJson = null;
	JSONArray serviceJson = null;

	/**
	 * applyFeatureFlags recomputes these badge flags from two bitmasks; the first four cover the
	 * fixed menu entries and the last six cover the optional ones.
	 */
	boolean friendsEnabled = false;
	boolean accountEnabled = false;
	boolean noticeEnabled = false;
	boolean settingEnabled = false;
	boolean giftShopEnabled = false;
	boolean itemStoreEnabled = false;
	boolean plusFriendEnabled = false;
	boolean gameCenterEnabled = false;
	boolean themeEnabled = false;
	boolean kakaoPageEnabled = false;

	/**
	 * The keys present here decide which optional entries buildMenuItems adds; only presence is
	 * tested, so a stored value of 0 still shows the entry.
	 */
	Map<String, Integer> enabledFeatures;

	private void setupMenuGrid(View parentView) {
		// Reads enabledFeatures, which loadMenuData must already have set, or the lookups inside
		// fail.
		this.buildMenuItems();
		GridView gridView = (GridView)parentView.findViewById(R.id.more_menu_grid_view);

		// Without the grid no adapter is created, and menuAdapter keeps its previous value.
		if (gridView == null) {
			return;
		}

		// The default group background is applied only when no custom theme is selected, so a
		// theme's own background stays visible.
		if (!ThemeManager.getInstance().isCustomThemeSelected()) {
			gridView.setBackgroundResource(R.drawable.group_bg);
		}

		menuAdapter = null;
		menuAdapter = new MoreFunctionAdapter(this, menuItems);
		gridView.setAdapter(menuAdapter);
		gridView.setOnItemClickListener(new MoreFunctionItemClickListener(this));
	}

	private void setupServiceGrid(View parentView) {
		this.buildServiceItems();
		GridView gridView = (GridView)parentView.findViewById(R.id.service_menu_grid_view);

		if (gridView == null) {
			return;
		}
		serviceAdapter = null;
		serviceAdapter = new SettingItemAdapter(this, serviceItems, database);
		gridView.setAdapter(serviceAdapter);
		gridView.setOnItemClickListener(new MoreFunctionLinkClickListener(this));
	}

	// Rebuilds both grids and refreshes their badges
	void refreshMenus() {
		// Does nothing when the container is missing. The setup calls rebuild the lists and create
		// new adapters, so applyFeatureFlags must come after them to mark badges on the list the
		// new adapter shows.
		View parentView = findViewById(R.id.more_menu_container);
		if (parentView != null) {
			this.buildMenuItems();
			this.buildServiceItems();
			setupMenuGrid(parentView);
			setupServiceGrid(parentView);
			this.applyFeatureFlags();
			menuAdapter.notifyDataSetChanged();
			serviceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_function_list);

		// Must come before the grid setup, because it fills enabledFeatures for buildMenuItems.
		this.loadMenuData();

		View parentView = findViewById(R.id.more_menu_container);
		setupMenuGrid(parentView);
		setupServiceGrid(parentView);

		boolean isNonRelease = ServerHosts.nonReleaseBuild;

		// Debug staff
		View debugWrapper = parentView.findViewById(R.id.wrapper_debug);

		// The debug panel is filled and shown only in non-release builds; otherwise it is hidden.
		if (isNonRelease) {
			debugWrapper.setVisibility(View.VISIBLE);
			((TextView)parentView.findViewById(R.id.txt_title)).setText(
				String.format("Debug Preferences, build.type=%s", GlobalApplication.getInstance().getBuildType()));
			parentView.findViewById(R.id.btn_go_custom_setting).setOnClickListener(new DebugSettingClickListener(this));

			TextView idView = (TextView)parentView.findViewById(R.id.txt_id);

			DeviceIdentifier deviceIdentifier = DeviceIdentifier.getInstance();
			String bindId = DeviceIdentifier.getInstance().getPhoneUuid();
			// Lines are appended one at a time; if a getter throws, the error is logged and the
			// text gathered so far is still shown.
			try {
				bindId += String.format("\nUserId %s, accountId %s, DataBase Mirgration Version %s",
					database.getUserId(), database.getAccountId(),
					KakaoTalkDatabase.getInstance().currentVersion());

				bindId += String.format("\nkey %s, du '%s', sn '%s', '%s', no %s", DeviceConfig.getInstance().getModelKey(),
					deviceIdentifier.getPhoneUuid(), DeviceIdentifier.getSerialNumber(), deviceIdentifier.getPhoneNumber(), deviceIdentifier.getNetworkOperatorCode());

				bindId += String.format("\n%s, density %s, densityDpi %s, screenlayout %s",
					deviceIdentifier.getDeviceInfo(), deviceIdentifier.getDensity(), deviceIdentifier.getDensityDpi(), DeviceIdentifier.getScreenSizeCategory());

				bindId +=
					String.format("\nLang:%s, GSLB:%s, countryISO Network:%s, Custom:%s, USim:%s, Locale:%s", Locale.getDefault().getLanguage(), StringUtils.defaultIfBlank(UrlFactory.getLocalePrefix(), "kr"),
						DeviceIdentifier.getInstance().getNetworkCountryCode(), AppSettings.getInstance().getCountryCode(), DeviceIdentifier.getInstance().getSimCountryCode(), DeviceConfig.getInstance().getLanguageCode());
				
			} catch (Exception e) {
				Logger.error(e);
			}
			idView.setText(bindId);

			parentView.findViewById(R.id.btn_cache_clear).setOnClickListener(new CacheClearClickListener(this));
		} else {
			debugWrapper.setVisibility(View.GONE);
		}

		// Runs after setupMenuGrid so that menuItems and menuAdapter already exist.
		this.applyFeatureFlags();
		this.sendRequest(LocoConfigLoader.badgeCountKey, new MoreFunctionHandler(this));

		// 테마 diff
		if (ThemeManager.getInstance().hasThemeResource(ThemeResource.SETTING_BG)) {
			findViewById(R.id.more_menu_scroll_view).setBackgroundColor(Color.TRANSPARENT);
			CustomThemeImageView bgImageView = (CustomThemeImageView)findViewById(R.id.bg_image);
			bgImageView.setVisibility(View.VISIBLE);
			bgImageView.setImageDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));

		} else {
			findViewById(R.id.more_menu_scroll_view).setBackgroundColor(getResources().getColor(R.color.common_bg));
		}

	}

	@Override
	public final String getUrl() {
		return "S031";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Logger.debug("requestCode %d resultCode %d ", requestCode, resultCode);
			// Any result other than RESULT_OK is passed on as this activity's own result; an OK
			// result is not forwarded.
			if (resultCode != RESULT_OK) {
				setResult(resultCode);
			}
		} catch (Exception e) {
			Logger.error(e);
			NotificationHelper.showConfirmAlert(R.string.error_message);
		}
	}

	void loadMenuData() {
		this.userStatus = MoreSettings.getInstance().getFriendBadge();

		// The menu feature JSON and the service JSON are read from these two getters; either may
		// be null.
		String menuJsonText = MoreSettings.getInstance().getNoticeUrl();
		String serviceJsonText = MoreSettings.getInstance().getProfileToken();

		// Both parses share one try, so a malformed menu string also leaves serviceJson unparsed
		// and unchanged.
		try {
			if (menuJsonText != null) {
				menuJson = new JSONArray(menuJsonText);
			}
			if (serviceJsonText != null) {
				serviceJson = new JSONArray(serviceJsonText);
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
		// Runs even after a parse error, so enabledFeatures is always a map, and it is empty when
		// menuJson is null.
		this.parseFeatureFlags();
	}

	private void parseFeatureFlags() {
		// A new map is made on each call, so keys from an earlier parse do not carry over.
		enabledFeatures = null;
		enabledFeatures = new HashMap<String, Integer>();
		if (menuJson != null) {
			// Each element is an object that may carry any of the six feature keys, and a key in a
			// later element overwrites an earlier one. A JSONException, such as a non-integer
			// value, skips only the remaining keys of that element.
			for (int i = 0; i < menuJson.length(); i++) {
				try {
					if (menuJson.getJSONObject(i).has(Constants.GIFT_SHOP)) {
						enabledFeatures.put(Constants.GIFT_SHOP, menuJson.getJSONObject(i).getInt(Constants.GIFT_SHOP));
					}
					if (menuJson.getJSONObject(i).has(Constants.ITEM_STORE)) {
						enabledFeatures.put(Constants.ITEM_STORE, menuJson.getJSONObject(i).getInt(Constants.ITEM_STORE));
					}
					if (menuJson.getJSONObject(i).has(Constants.PLUS_FRIEND)) {
						enabledFeatures.put(Constants.PLUS_FRIEND, menuJson.getJSONObject(i).getInt(Constants.PLUS_FRIEND));
					}

					if (menuJson.getJSONObject(i).has(Constants.GAME_CENTER)) {
						enabledFeatures.put(Constants.GAME_CENTER, menuJson.getJSONObject(i).getInt(Constants.GAME_CENTER));
					}
					if (menuJson.getJSONObject(i).has(Constants.THEME)) {
						enabledFeatures.put(Constants.THEME, menuJson.getJSONObject(i).getInt(Constants.THEME));
					}
					if (menuJson.getJSONObject(i).has(Constants.KAKAO_PAGE)) {
						enabledFeatures.put(Constants.KAKAO_PAGE, menuJson.getJSONObject(i).getInt(Constants.KAKAO_PAGE));
					}

				} catch (JSONException e) {
				}
			}
		}
	}

	void applyFeatureFlags() {
		// menuFlags bits 0x01 to 0x08 mark the four fixed entries and moreFlags bits 0x01 to 0x20
		// mark the six optional ones. For example, moreFlags 0x11 sets the gift-shop and theme
		// badges and clears the rest.
		final int menuFlags = MoreSettings.getInstance().getMenuFlags();
		final int moreFlags = MoreSettings.getInstance().getMoreFlags();

		// All flags are cleared first, so a bit that has dropped to zero turns its badge off.
		this.kakaoPageEnabled = false;
		this.themeEnabled = false;
		this.gameCenterEnabled = false;
		this.plusFriendEnabled = false;
		this.itemStoreEnabled = false;
		this.giftShopEnabled = false;
		this.settingEnabled = false;
		this.noticeEnabled = false;
		this.accountEnabled = false;
		this.friendsEnabled = false;

		if ((menuFlags & 0x01) != 0) {
			this.friendsEnabled = true;
		}
		if ((menuFlags & 0x02) != 0) {
			this.accountEnabled = true;
		}
		if ((menuFlags & 0x04) != 0) {
			this.noticeEnabled = true;
		}
		if ((menuFlags & 0x08) != 0) {
			this.settingEnabled = true;
		}
		if ((moreFlags & 0x01) != 0) {
			this.giftShopEnabled = true;
		}
		if ((moreFlags & 0x02) != 0) {
			this.itemStoreEnabled = true;
		}
		if ((moreFlags & 0x04) != 0) {
			this.plusFriendEnabled = true;
		}
		if ((moreFlags & 0x08) != 0) {
			this.gameCenterEnabled = true;
		}
		if ((moreFlags & 0x10) != 0) {
			this.themeEnabled = true;
		}
		if ((moreFlags & 0x20) != 0) {
			this.kakaoPageEnabled = true;
		}

		// Rebuilds enabledFeatures from the current menuJson but does not rebuild menuItems, so
		// entries added or removed by it appear only on the next buildMenuItems.
		this.parseFeatureFlags();

		// Matches each item's type against the ten keys; padding items of type EMPTY and any
		// unmatched type keep their current badge.
		for (int i = 0; i < menuItems.size(); i++) {
			String type = menuItems.get(i).type;

			if (type != null && type.compareTo(Constants.FRIENDS) == 0) {
				menuItems.get(i).showBadge = friendsEnabled;
			}
			if (type != null && type.compareTo(Constants.ACCOUNT) == 0) {
				menuItems.get(i).showBadge = accountEnabled;
			}
			if (type != null && type.compareTo(Constants.NOTICE) == 0) {
				menuItems.get(i).showBadge = noticeEnabled;
			}
			if (type != null && type.compareTo(Constants.SETTING) == 0) {
				menuItems.get(i).showBadge = settingEnabled;
			}
			if (type != null && type.compareTo(Constants.GIFT_SHOP) == 0) {
				menuItems.get(i).showBadge = giftShopEnabled;
			}
			if (type != null && type.compareTo(Constants.ITEM_STORE) == 0) {
				menuItems.get(i).showBadge = itemStoreEnabled;
			}
			if (type != null && type.compareTo(Constants.PLUS_FRIEND) == 0) {
				menuItems.get(i).showBadge = plusFriendEnabled;
			}

			if (type != null && type.compareTo(Constants.GAME_CENTER) == 0) {
				menuItems.get(i).showBadge = gameCenterEnabled;
			}
			if (type != null && type.compareTo(Constants.THEME) == 0) {
				menuItems.get(i).showBadge = themeEnabled;
			}
			if (type != null && type.compareTo(Constants.KAKAO_PAGE) == 0) {
				menuItems.get(i).showBadge = kakaoPageEnabled;
			}
		}

		// Assumes setupMenuGrid has already created menuAdapter.
		menuAdapter.notifyDataSetChanged();
	}

	void buildMenuItems() {
		menuItems = null;
		menuItems = new ArrayList<MoreFunctionItem>();
		ThemeManager themeManager = ThemeManager.getInstance();
		// The four fixed entries always come first; the friends entry has no icon.
		menuItems.add(new MoreFunctionItem(getString(R.string.text_for_friend_list), null, Constants.FRIENDS));
		menuItems.add(new MoreFunctionItem(getString(R.string.label_for_my_account), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_ACCOUNT_ICON), Constants.ACCOUNT));
		menuItems.add(new MoreFunctionItem(getString(R.string.text_for_notice), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_NOTICE_ICON), Constants.NOTICE));
		menuItems.add(new MoreFunctionItem(getString(R.string.text_for_setting), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_SETTING_ICON), Constants.SETTING));

		// Each optional entry follows in this fixed order, but only when its key is present in
		// enabledFeatures.
		if (enabledFeatures.get(Constants.GIFT_SHOP) != null) {
			menuItems.add(new MoreFunctionItem(getString(R.string.label_for_gift_shop), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_GIFTSHOP_ICON), Constants.GIFT_SHOP));
		}

		if (enabledFeatures.get(Constants.ITEM_STORE) != null) {
			menuItems.add(new MoreFunctionItem(getString(R.string.label_for_item_store), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_ITEMSTORE_ICON), Constants.ITEM_STORE));
		}

		if (enabledFeatures.get(Constants.PLUS_FRIEND) != null) {
			menuItems.add(new MoreFunctionItem(getString(R.string.label_for_plus), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_PLUSFRIEND_ICON), Constants.PLUS_FRIEND));
		}

		if (enabledFeatures.get(Constants.GAME_CENTER) != null) {
			menuItems.add(new MoreFunctionItem(getString(R.string.label_for_game_center), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_GAMECENTER_ICON), Constants.GAME_CENTER));
		}

		if (enabledFeatures.get(Constants.THEME) != null) {
			menuItems.add(new MoreFunctionItem(getString(R.string.label_for_custom_theme), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_THEME_ICON), Constants.THEME));
		}

		if (enabledFeatures.get(Constants.KAKAO_PAGE) != null) {
			menuItems.add(new MoreFunctionItem(getString(R.string.label_for_kakao_page), themeManager.getDrawable(ThemeResource.MORE_FUNCTION_ITEM_KAKAOPAGE_ICON), Constants.KAKAO_PAGE));
		}

		// Pads with EMPTY items to a multiple of four. For example, 7 items give filler 4 - 3 = 1
		// for a total of 8, while 8 items give 4 - 0 = 4, which is reset to 0 so no padding is
		// added.
		if (menuItems != null && menuItems.size() != 0) {
			int size = menuItems.size();
			int filler = 4 - (size % 4);
			if (filler == 4) {
				filler = 0;
			}

			for (int i = 0; i < filler; i++) {
				menuItems.add(new MoreFunctionItem(null, null, Constants.EMPTY));
			}
		}

	}

	void buildServiceItems() {
		// The list is rebuilt even when serviceJson is null, which gives an empty service grid.
		serviceItems = new ArrayList<MoreFunctionItem>();

		if (serviceJson != null) {
			for (int i = 0; i < serviceJson.length(); i++) {
				try {
					JSONObject obj = serviceJson.getJSONObject(i);
					// imageUrl, label, type and url are required, and a missing one throws so that
					// element is skipped; key is optional and stays null.
					String imageUrl = obj.getString(Constants.IMAGE_URL);
					String label = obj.getString(Constants.LABEL);
					String type = obj.getString(Constants.TYPE);
					String url = obj.getString(Constants.URL);
					String key = null;

					if (obj.has(Constants.KEY)) {
						key = obj.getString(Constants.KEY);
					}

					serviceItems.add(new MoreFunctionItem(label, url, key, imageUrl, type));
				} catch (JSONException e) {

				}
			}
		}
	}

	@Override
	protected void onResume() {
		// Page ids are cleared before the base onResume runs.
		PageTracker.getInstance().clearPageIds();
		super.onResume();

		// Broadcasts the badge key without data, and the screen title under the profile event key,
		// to the registered observers.
		NotificationCenter.getInstance().notifyWithoutData(LocoConfigLoader.badgeCountKey);
		NotificationCenter.getInstance().notifyObservers(MainTabActivity.profileEventKey, getTitle());

		handler.postDelayed(new MoreFunctionRefreshRunnable(this), 100);

		// The banner JSON needs an image URL and a shortcut; the third URL is optional, and
		// optString yields an empty string when it is absent.
		String jsonString = MoreSettings.getInstance().getReferrer();
		try {
			// With no banner data, bannerView is set to null so onConfigurationChanged leaves the
			// banner alone.
			if (jsonString == null) {
				bannerView = null;
			} else {
				JSONObject obj = new JSONObject(jsonString);
				// If either required field is missing, the JSONException is logged and bannerView
				// keeps the value from the previous resume.
				String imageUrl = obj.getString(Constants.BANNER_IMAGE_URL);
				String shortCut = obj.getString(Constants.SHORTCUT);
				String nwwUrl = obj.optString(Constants.NWW_URL); // 옵션

				bannerView = (ImageView)findViewById(R.id.referrer_banner_container);
				// A blank image URL clears the picture and installs no click listener.
				if (StringUtils.isBlank(imageUrl)) {
					bannerView.setImageBitmap(null);
				} else {
					ImageRequest request = new ImageRequest(bannerView, imageUrl).setCategory(Constants.BANNER_CATEGORY).prepare();
					ImageLoader.getInstance().load(request.createTask());
					bannerView.setOnClickListener(new MoreFunctionBannerClickListener(this, nwwUrl, shortCut));
				}
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
		showMessage(0);
	}

	/**
	 * Null when no banner data is stored; otherwise it holds the banner view found in onResume.
	 */
	private ImageView bannerView;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (bannerView != null) {
			// The banner is visible in every orientation except landscape.
			if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
				bannerView.setVisibility(View.VISIBLE);
			} else {
				bannerView.setVisibility(View.GONE);
			}
		}
	}

}
