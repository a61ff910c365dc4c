package com.kakao.talk.activity.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.skeleton.util.ThreadHangError;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseTabActivity;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.activity.TaskRootActivity;
import com.kakao.talk.activity.chat.ChatRoomListActivity;
import com.kakao.talk.activity.friend.FriendsListActivity;
import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.activity.game.GameAppUtils;
import com.kakao.talk.activity.game.GameListActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.activity.setting.MoreFunctionListActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.CrashHandler;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.GameListManager;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ResultCode;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.model.MoreSettings;
import com.kakao.talk.plusfriend.UnreadCountManager;
import com.kakao.talk.receiver.AlarmReceiver;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.util.DeferredRunnables;

/**
 * Main screen that hosts one child activity per tab. Tab tags are MainTabType names, and each
 * tab's badge view lives in the tabContainer child at the same index.
 */
public class MainTabActivity extends BaseTabActivity {
	public static final String mainEventKey = Constants.MAIN_EVENT;
	public static final String profileEventKey = Constants.PROFILE_EVENT;
	/** The profile (connection status) event under the name the LOCO login posts it with. */
	public static final String PROFILE_EVENT_KEY = profileEventKey;
	/** The main event (tabs refresh) under the name the LOCO post-login task posts it with. */
	public static final String REFRESH_EVENT_KEY = mainEventKey;
	public static final String friendsEventKey = Constants.FRIENDS_EVENT;
	final static String badgeEventKey = Constants.BADGE_EVENT;
	/**
	 * Set in onCreate and cleared in onDestroy. It follows the last instance's lifecycle and does
	 * not count instances.
	 */
	private static boolean running = false;
	/** The instance that is running, for refresh(); cleared in onDestroy and by resetInstance. */
	private static MainTabActivity instance;
	private final static String extraKey = null;
	/**
	 * Static so a tab can be requested before this activity exists. onResumeTabs applies it once
	 * and then clears it.
	 */
	private static MainTabType pendingTab;

	private Intent pendingIntent;
	/**
	 * Stays false until the main event arrives. Until then onResume skips onResumeTabs.
	 */
	boolean resumeRefresh = false;
	private boolean tabLayoutApplied;
	CharSequence title;
	DeferredRunnables eventRegistry;

	private Dialog sameUserDialog;

	private ViewGroup tabContainer;

	public static Intent createIntent(Context context) {
		return createTaskRootIntent(context);
	}

	/**
	 * Adds a themed tab plus one margin view in tabContainer. setBadgeText depends on tabContainer
	 * children matching tab indices, so every tab must be added through here.
	 */
	private View addTab(Intent intent, String key, int titleId, Drawable icon) {
		final TabHost tabHost = getTabHost();

		View tabIndicatorView = LayoutInflater.from(this).inflate(
				R.layout.item_tab_indicator, getTabWidget(), false);

		BaseCompatibility.getInstance().setBackground(
				tabIndicatorView.findViewById(R.id.tab_background),
				ThemeManager.getInstance().getDrawable2(
						ThemeResource.TAB_INDICATOR_BG));

		tabIndicatorView.findViewById(R.id.tab_background).setPadding(0, 0, 0,
				0);

		final TextView tabTitle = (TextView) tabIndicatorView
				.findViewById(R.id.tab_text);

		// Smaller tab titles for Turkish and Spanish
		final String language = DeviceConfig.getInstance().getLanguage2();
		if(language.equalsIgnoreCase("tr") || language.equalsIgnoreCase("es")){
			tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		}

		tabTitle.setTextColor(ThemeManager.getInstance()
				.getDefaultColorStateList(ThemeResource.TAB_TEXT_FONT_COLOR));
		tabTitle.setText(titleId);

		ImageView tabIcon = ((ImageView) tabIndicatorView
				.findViewById(R.id.tab_icon));
		tabIcon.setImageDrawable(icon);
		tabHost.addTab(tabHost.newTabSpec(key).setIndicator(tabIndicatorView)
				.setContent(intent));
		
		// One child per tab keeps each tabContainer index equal to its tab index.
		View tab = getLayoutInflater().inflate(R.layout.item_margin, tabContainer, false);
		tabContainer.addView(tab);
		
		return tabIndicatorView;
	}
	
	/**
	 * SINGLE_TOP with CLEAR_TOP reuses an existing instance instead of stacking a new one, and the
	 * new intent arrives through onNewIntent.
	 */
	public static Intent createTaskRootIntent(Context context){
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return TaskRootActivity.createIntent(context, intent);
	}
	
	/**
	 * All pending-tab setters write the same static field, so only the last call before
	 * onResumeTabs takes effect.
	 */
	public static void setPendingFriendsTab(){
		pendingTab = MainTabType.FRIENDS_LIST;
	}
	
	final void updateFriendsBadge(int badge){
		setBadgeCount(MainTabType.FRIENDS_LIST, badge);
	}
	
	public static void setPendingChatTab(){
		pendingTab = MainTabType.CHATROOM_LIST;
	}
	
	final void updateChatBadge(int badge){
		setBadgeCount(MainTabType.CHATROOM_LIST, badge);
	}
	
	public static void setPendingRecommendTab(){
		pendingTab = MainTabType.RECOMMENDATION_LIST;
	}
	
	final void updateRecommendBadge(int badge){
		// When recommend badges are disabled, the badge is hidden whatever the count.
		if(database.isRecommendBadgeEnabled()){
			setBadgeCount(MainTabType.RECOMMENDATION_LIST, badge);
		}
		else{
			setBadgeText(MainTabType.RECOMMENDATION_LIST, null);
		}
	}
	
	final void updateGameCenterBadge(boolean value){
		// Shows "N" when the game list has new items. Without the game center this does nothing.
		if(GameAppUtils.isGameCenterAvailable()){
			setBadgeText(MainTabType.GAMECENTER, value ? "N" : null);
		}
		
	}
	
	final void updateMoreBadge(int badge){
		setBadgeCount(MainTabType.MORE_FUNCTION, badge);
	}
	
	/**
	 * Order matters. The lock screen wins over everything, and a redirected intent skips tab
	 * restore and the dialogs. The rating dialog appears only when the sync dialog does not.
	 */
	final void onResumeTabs(){
		if(PassLockActivity.launchIfLocked(this)){
			return;
		}
		
		if(redirectPendingIntent()){
			return;
		}

		if (pendingTab != null) {
			getTabHost().setCurrentTabByTag(pendingTab.name());
			pendingTab = null;
		}

		boolean sameUserDialogShown = false;

		if(database.isAddressSyncEnabled() && database.isSyncAlertPending()){
			sameUserDialog.show();
			
			sameUserDialogShown = true;
		}

		if(!sameUserDialogShown){
			LocoConfigLoader.getInstance().showRatingDialog(this);
		}
		
		final Runnable r = new TabInitRunnable(this);
		// Offline, or after a reported hang, tab init runs at once. Otherwise it is handed to
		// CrashHandler.showReports.
		if(!ApplicationHelper.getInstance().isNetworkConnected() ||
				ThreadHangError.isHangReported()){
			r.run();
		}
		else{
			CrashHandler.showReports(this, r);
		}
	}

	/**
	 * Starts the messenger service, then recomputes every badge from its manager. It also runs or
	 * defers the badge event and posts the main event, which ResumeHandler observes.
	 */
	final void refreshBadges() {
		startService(new Intent(this, MessengerService.class));
		
		updateFriendsBadge(FriendManager.getInstance().getFriendCount());
		updateChatBadge(UnreadCountManager.getInstance().getTotalUnreadCount());
		updateRecommendBadge(FriendRecommendManager.getInstance().getFriendCount());
		updateGameCenterBadge(GameListManager.getInstance().hasNewFlag());
		updateMoreBadge(MoreSettings.getInstance().getRemainingBadge());

		eventRegistry.runOrDefer(badgeEventKey);

		NotificationCenter.getInstance().notifyWithoutData(mainEventKey);

		AppManager.getInstance().postStatusBarCheck(activity);
	}

	// Counts of 1000 or more are shown as 999; zero hides the badge
	private void setBadgeCount(MainTabType tab, int count) {
		// Negative counts are hidden too. For example 1500 shows "999" and 42 shows "42".
		setBadgeText(tab,
				count >= 1000 ? String.valueOf(999) : count > 0 ? String.valueOf(count) : null);
	}

	/**
	 * A null text hides the badge. A non-null text plays the appear animation only when the badge
	 * was hidden.
	 */
	private void setBadgeText(MainTabType tab, String text) {
		int tabIndex;
		
		// MORE_FUNCTION is always the last tab. Its position is 3 without the game center and 4
		// with it, so its index comes from the tab count instead of the enum.
		if(tab != MainTabType.MORE_FUNCTION) {
			tabIndex = tab.index;
		} else {
			int lastOrderIndex = (getTabWidget().getTabCount() - 1);
			tabIndex = lastOrderIndex;
		}
		
		View tabView = tabContainer.getChildAt(tabIndex);
		
		// No view at that index means there is no badge to update.
		if(tabView == null) {
			return;
		}
		
		TextView badgeText = ((TextView) tabView.findViewById(R.id.badge));

		if (text == null) {
			badgeText.setVisibility(View.INVISIBLE);
			return;
		}

		badgeText.setText(text);
		if (badgeText.getVisibility() == View.INVISIBLE) {
			badgeText.startAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.appear));
		}
		badgeText.setVisibility(View.VISIBLE);
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * Forgets the running instance, so that the next start builds the main screen afresh with no
	 * pending tab.
	 */
	public static void resetInstance() {
		instance = null;
		running = false;
		pendingTab = null;
	}

	/**
	 * Redraws the chat badge of the running main screen, on its own thread; called when a push
	 * message arrives. Does nothing when the main screen is not running.
	 */
	public static void refresh() {
		final MainTabActivity activity = instance;
		if (activity != null && activity.handler != null) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.updateChatBadge(UnreadCountManager.getInstance().getTotalUnreadCount());
				}
			});
		}
	}

	/** The title shown in the header (also kept for StatusIndicatorHandler). */
	public final void setHeaderTitle(CharSequence title) {
		setTitleText(title);
	}
	
	/**
	 * Launches a pending intent aimed at another component and consumes it, returning true so
	 * onResumeTabs stops. An intent for this activity's own component is kept and false is
	 * returned. A missing target is only logged, and the intent is still cleared.
	 */
	private boolean redirectPendingIntent(){
		if (pendingIntent != null) {
			synchronized(pendingIntent) {
				if (!pendingIntent.getComponent().equals(createTaskRootIntent(getApplicationContext()).getComponent())) {
					pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					Logger.debug("====> type %s, %s", pendingIntent.getType(), pendingIntent.getData());
					try {
						startActivity(pendingIntent);
					} catch (ActivityNotFoundException anfe) {
						Logger.warn(anfe);
					}
					pendingIntent = null;
					return true;
				} 
			}
		}
		
		return false;
	}

	/**
	 * Kept so StatusIndicatorHandler can redraw the title when a profile event carries none.
	 */
	@Override
	public final void setTitleText(CharSequence title) {
		super.setTitleText(title);
		this.title = title;
	}
	
	/**
	 * Called from a child's onResume. tabLayoutApplied records that the widget has received its
	 * layout.
	 */
	public final void showTabWidget(){
		getTabWidget().setLayoutParams(
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		tabLayoutApplied = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is true even when an invalid user is redirected to the
		// splash screen.
		running = true;
		instance = this;
		
		super.onCreate(savedInstanceState);
		
		pendingIntent = getIntent().getParcelableExtra(extraKey);
		
		if (!database.isUserValid()) {
			Logger.warn("user is invalid redirect splash activity");
			startActivity(SplashActivity.createIntent(getApplicationContext()));
			finish();
			return;
		}

		BaseCompatibility.getInstance().overridePendingTransition(this, R.anim.hold);

		setContentView(R.layout.tab_main);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The launch count is compared with the SuccessSameUser code, together with the initial
		// state, to pick the sync prompt. Both prompts are non-cancelable, so a button must be
		// chosen.
		if(AppSettings.getInstance().getLaunchCount() == ResultCode.SuccessSameUser.getCode() && AppSettings.getInstance().isInitialState()){
			PageTracker.getInstance().enqueuePageId("A002");
			builder.setMessage(R.string.desc_for_same_phone_number).setCancelable(false);
			builder.setPositiveButton(R.string.OK, new SameUserConfirmListener(this));
			builder.setNegativeButton(R.string.Cancel, new SameUserCancelListener(this));
		}
		else{
			PageTracker.getInstance().enqueuePageId("A001");
			builder.setMessage(R.string.desc_for_not_same_phone_number)
					.setCancelable(false);
			builder.setPositiveButton(R.string.label_sync, new DifferentUserConfirmListener(this));
			builder.setNegativeButton(R.string.label_disable_sync, new DifferentUserCancelListener(this));
		}
		
		// Built here but shown only from onResumeTabs, when address sync is enabled and an alert
		// is pending.
		sameUserDialog = builder.create();
		// Must be assigned before the first addTab, which adds views to it.
		tabContainer = (ViewGroup) findViewById(R.id.tab_container);
		
		final ThemeManager themeManager = ThemeManager.getInstance();
		Drawable friendsListTabIcon = themeManager
				.getDrawable2(ThemeResource.TAB_FRIEND_ICON);
		
		Intent friends = new Intent(this, FriendsListActivity.class);
		friends.putExtra("isTab", true);
		// Tabs are added as friends, chats, recommendation, optional game center, then more. This
		// order must match MainTabType indices.
		addTab(friends, MainTabType.FRIENDS_LIST.name(), R.string.title_for_friends_tab,
				friendsListTabIcon);

		Intent chats = new Intent(this, ChatRoomListActivity.class);
		chats.putExtra("isTab", true);
		addTab(chats, MainTabType.CHATROOM_LIST.name(), R.string.title_for_chats_tab, themeManager
				.getDrawable2(ThemeResource.TAB_CHATTING_ICON));

		Intent more = new Intent(this, RecommendationFriendsListActivity.class);
		more.putExtra("isTab", true);
		// Japanese devices with the game center get a different recommend tab title.
		final int titleId = DeviceIdentifier.getInstance().getLanguage().equals("ja") && GameAppUtils.isGameCenterAvailable() ? R.string.title_for_recommend_tab_gamecenter : R.string.title_for_recommend_tab;
		addTab(more, MainTabType.RECOMMENDATION_LIST.name(), titleId, themeManager
				.getDrawable2(ThemeResource.TAB_RECOMMEND_ICON));
		
		if(GameAppUtils.isGameCenterAvailable()){
			// Uses the theme's game tab icon unless a custom theme lacks one. In that case the
			// more-menu game center icon is used.
			boolean useCustomGameCenterTab = !(themeManager.isCustomThemeSelected() && !themeManager.hasThemeResource(ThemeResource.TAB_GAME_ICON));
			Intent game = new Intent(this, GameListActivity.class);
			game.putExtra("isTab", true);
			
			View tabView = addTab(game, MainTabType.GAMECENTER.name(), R.string.title_game_center,
					useCustomGameCenterTab ?
							themeManager
										.getDrawable2(ThemeResource.TAB_GAME_ICON) :
							themeManager
									.getDrawable2(ThemeResource.MORE_FUNCTION_ITEM_GAMECENTER_ICON));
			
			// Fallback icon is sized like the friends tab icon
			if (!useCustomGameCenterTab){
				tabView.findViewById(R.id.tab_icon).getLayoutParams().width = friendsListTabIcon.getIntrinsicWidth();
				tabView.findViewById(R.id.tab_icon).getLayoutParams().height = friendsListTabIcon.getIntrinsicHeight();
			}
		}
		
		Intent menuList = new Intent(this, MoreFunctionListActivity.class);
		menuList.putExtra("isTab", true);
		addTab(menuList, MainTabType.MORE_FUNCTION.name(), R.string.title_for_more_tab, themeManager
				.getDrawable2(ThemeResource.TAB_MORE_ICON));

		// Restores the last tab by its MainTabType name, which addTab used as the tag.
		getTabHost().setCurrentTabByTag(database.getLastTab().name());

		// The badge event's runnable requests a config update. runOrDefer and runPending decide
		// when it runs.
		eventRegistry = new DeferredRunnables(this);
		eventRegistry.registerRunnable(badgeEventKey, new ListenerRegistrationRunnable(this));

		sendRequest(mainEventKey, new ResumeHandler(this));
		sendRequest(profileEventKey, new StatusIndicatorHandler(this));
		sendRequest(FriendManager.EVENT_FAVORITES_UPDATED, new FriendsBadgeHandler(this));
		sendRequest(ChatRoomManager.chatRoomListUpdatedEvent, new ChatBadgeHandler(this));
		sendRequest(FriendManager.EVENT_FRIEND_SYNC, new RecommendBadgeHandler(this));
		sendRequest(GameListManager.CHANGED_ACTION, new GameBadgeHandler(this));
		sendRequest(LocoConfigLoader.badgeCountKey, new MoreBadgeHandler(this));
		
		// Each alarm tick fires the badge event again.
		sendRequest(AlarmReceiver.tickNotification, new BadgeEventHandler(this));

		sendRequest(LocoConfigLoader.locoRevisionKey, new ClearCacheHandler(this));

		if (database.isJoinRequested()) {
			dialogHelper.showProgress(R.string.message_for_join_request, false);
		}
		
		// If the service is not initialized, a blocking progress is shown and LoginCheckRunnable
		// starts initialization 300 ms later. Badges then refresh in PostStartRunnable; otherwise
		// they refresh now.
		if(!GlobalApplication.getInstance2().isServiceInitialized()) {
			dialogHelper.showProgress(R.string.blocking_message, false);
			handler.postDelayed(new LoginCheckRunnable(this), 300L);
		} else {
			dialogHelper.dismissProgress();
			refreshBadges();
		}
		
		if(GameAppUtils.isGameCenterAvailable()) {
			GameListManager.getInstance().load();
		}
	}

	@Override
	protected void onDestroy() {
		running = false;
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls see the newest intent delivered through SINGLE_TOP.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tab handling waits until the first main event sets resumeRefresh.
		if(resumeRefresh) {
			onResumeTabs();
		}
	}
}
