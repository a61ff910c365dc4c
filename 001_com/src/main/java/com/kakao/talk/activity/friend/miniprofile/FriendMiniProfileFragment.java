/*
 * Shows the mini profile card for one friend. newInstance stores the friend id and Friend in the
 * arguments that onCreate reads back, and onAttach takes showButtons, fromChat and the
 * MiniProfileType from the host activity's intent. onCreateView then inflates the layout, caches
 * its views in fields and binds the buttons the profile type calls for. Themed images and colours
 * are fetched through applyImageTheme and applyColorTheme, each handing its result to a small
 * ResultTask that applies it to a view, mostly through the fragment's package-visible view fields.
 * Story photos use a ViewPager whose pages updatePages picks, with updateStoryImages drawing
 * thumbnails and buildFriendsJson listing the photos in matching order.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.PlusFriendType;
import com.kakao.talk.config.ProfileItemType;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.FriendThemeManager;
import com.kakao.talk.plusfriend.SessionParamsBuilder;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.util.ResultTask;
import com.kakao.talk.util.UtilException;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendMiniProfileFragment extends BaseDialogFragment {
	Button giftButton;
	Friend friend;
	long friendId;
	TextView nameText;
	TextView statusText;
	Button rightButton;
	Button leftButton;
	Button favoriteButton;
	TextView friendsCountText;
	ImageView addonBoxImage;
	Button closeButton;
	View rootBackground;
	Button editNameButton;
	private BackgroundFragment storyFragment;
	private MiniProfilePhotoFragment avatarFragment;
	private ViewGroup buttonContainer;
	/**
	 * Read from EXTRA_SHOW_BUTTONS in onAttach, default true; when false, bindGiftButton, the
	 * edit-name button and the favorite button in onResume are skipped.
	 */
	private boolean showButtons;
	private ImageView profileImage;
	/**
	 * Set in onAttach from the host intent; it picks the button set in onCreateView and gates
	 * shouldShowDial, buildFriendsJson and removeSmartFriend.
	 */
	MiniProfileType miniProfileType;
	private boolean fromChat;
	private View.OnClickListener closeListener;
	/**
	 * Friend update time captured in onCreateView and refreshed by updateStoryImages for friends
	 * with a story.
	 */
	long updatedAt;
	private View rootView;
	ViewGroup addonContainer;
	String pageName;
	public Handler handler;
	CirclePageIndicator pageIndicator;
	ViewPager viewPager;
	ProfilePagerAdapter pagerAdapter;
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; the
	 * per-friend data arrives through the arguments set by newInstance instead.
	 */
	public FriendMiniProfileFragment() {
		handler = null;
		pageName = null;
		closeListener = null;
	}

	/**
	 * Opens the friend screen for friendId with the friend's permission; any exception while
	 * building or starting the intent is logged and reported with a toast.
	 */
	void startFriendActivity() {
		try {
			startActivity(IntentUtils.newFriendIntent(getActivity(), friendId, friend.getPermission()));
		} catch (Exception e) {
			Logger.d(e);
			NotificationHelper.showToastMessage(getActivity());
		}
	}

	/**
	 * Because the id and Friend live in the arguments Bundle, onCreate can read them back and they
	 * are restored when the framework recreates the fragment.
	 */
	public static FriendMiniProfileFragment newInstance(final long friendId, final Friend friend) {
		FriendMiniProfileFragment fragment = new FriendMiniProfileFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(Constants.KEY_USER_ID, friendId);
		bundle.putParcelable(Constants.KEY_FRIEND, friend);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * With the Vox preference on, the passed button becomes the StartActivityClickListener button
	 * and the separate dial view takes the phone number; with it off, the passed button itself
	 * shows the number. Either way a contact friend gets the formatted number and a
	 * CallClickListener, and any other friend has that dial button taken out of buttonContainer.
	 */
	private void bindButtons(Button button) {
		VoxPreferences.getInstance();
		Button dialButton;
		if (VoxPreferences.isVoxPreferenceEnabled()) {
			if (button != null) {
				button.setText(2131559241);
				button.setOnClickListener(new StartActivityClickListener(this));
				button.setVisibility(View.VISIBLE);
			}
			dialButton = (Button)rootView.findViewById(R.id.dial);
			if (shouldShowDial()) {
				// A dial friend with a theme gets the nine-patch dial image loaded asynchronously;
				// otherwise the current theme's default dial background is set right away.
				applyImageTheme(ThemeResource.MINIPF_DIAL_BUTTON_FILE_NAME, "9.png", new ButtonDrawableTask(this, dialButton));
			} else {
				BaseCompatibility.getInstance().setBackground(dialButton, ThemeManager.getInstance().getDrawable(ThemeResource.MINIPF_DIAL_BUTTON_BG));
			}
			applyColorTheme(ThemeResource.MINIPF_DIAL_BUTTON_FONT_COLOR, new ButtonTextColorTask(this, dialButton));
		} else {
			dialButton = button;
		}
		if (friend.isContactFriend()) {
			statusText.setMaxLines(2);
			nameText.setSingleLine(true);
			final Friend friend = this.friend;
			if (dialButton != null && friend.isContactFriend()) {
				String text;
				try {
					// Formatting uses the user's country ISO; if it throws UtilException the raw
					// number is shown unformatted.
					text = CountryCodes.formatPhoneNumber(friend.getPhoneNumberOrRaw(), settings.getCountryIso());
				} catch (UtilException ex) {
					Logger.d(ex);
					text = friend.getPhoneNumberOrRaw();
				}
				dialButton.setText(text);
				if (text.startsWith("+")) {
					// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value from getDimension
					// is applied as is, and only numbers with a leading + get this size.
					dialButton.setTextSize(0, this.getResources().getDimension(R.dimen.long_title_text_size));
				}
				dialButton.setOnClickListener(new CallClickListener(this, friend));
				dialButton.setVisibility(View.VISIBLE);
			}
			return;
		}
		buttonContainer.removeView(dialButton);
	}

	/**
	 * Does nothing for friends without a story. It rebuilds the thumbnail strip under
	 * addonContainer when the visible pager page is a BackgroundFragment, and hides the strip for
	 * any other page or a null page.
	 */
	void updateStoryImages() {
		if (friend.hasStory()) {
			updatedAt = friend.getUpdatedAt();
			Fragment item = pagerAdapter.getItem(viewPager.getCurrentItem());
			if (item == null) {
				addonContainer.setVisibility(View.GONE);
			} else {
				if (!(item instanceof BackgroundFragment)) {
					addonContainer.setVisibility(View.GONE);
					return;
				}
				addonContainer.setVisibility(View.VISIBLE);
				try {
					ReadableObject status = ReadableFactory.fromJson(friend.getCachedStatus());
					// The profile image, when present, comes first in the list built by buildFriendsJson()
					int offset;
					if (friend.hasProfileImage()) {
						offset = 1;
					} else {
						offset = 0;
					}
					LayoutInflater inflater = LayoutInflater.from(activity);
					int imageSize = getResources().getDimensionPixelSize(2131427384);
					// Clearing first means repeated calls replace the thumbnails instead of
					// appending to them.
					addonContainer.removeAllViews();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addonContainer.getLayoutParams();
					layoutParams.leftMargin = (int) getResources().getDimension(2131427394);
					addonContainer.setLayoutParams(layoutParams);
					((LinearLayout) addonContainer).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					((LinearLayout) addonContainer).setOrientation(LinearLayout.HORIZONTAL);
					ReadableArray items = status.getArray(Constants.KEY_ITEMS);
					for (int i = 0; i < items.size(); i++) {
						ReadableObject entry = items.getObject(i);
						// Only the first three images are shown
						if (i < 3) {
							String url = entry.getString(Constants.KEY_URL);
							ViewGroup group = (ViewGroup) inflater.inflate(2130903346, null);
							ImageView image = (ImageView) group.findViewById(R.id.image_2);
							ImageView frame = (ImageView) group.findViewById(R.id.frame);
							// i is the item's index among the status items; in buildFriendsJson
							// the same item sits at i + offset, so with a leading profile image
							// item 2 is entry 3.
							group.setOnClickListener(new OpenGalleryClickListener(this, i, offset));
							ProfileImageLoader.loadImage(image, frame, false, url, null, imageSize, imageSize, 2130838134);
							image.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
							image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							addonContainer.addView(group);
						}
					}
				} catch (Exception e) {
					Logger.d(e);
					return;
				}
			}
		}
	}

	/**
	 * Story page goes first, then the avatar page. Two pages show the pager and its indicator, one
	 * page shows the pager alone, and none hides both; with no pages the adapter is not given an
	 * empty list and keeps the pages it already had.
	 */
	void updatePages(Set set) {
		List<Fragment> pages = new ArrayList<>();
		if (set.contains(ProfileItemType.STORY)) {
			pages.add(getStoryFragment());
		}
		if (set.contains(ProfileItemType.AVATAR)) {
			pages.add(getAvatarFragment());
		}
		if (pages.size() > 0) {
			pagerAdapter.setPages(pages);
		}
		if (pages.size() >= 2) {
			viewPager.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.VISIBLE);
			return;
		}
		if (pages.size() == 1) {
			viewPager.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.GONE);
			return;
		}
		viewPager.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.GONE);
	}

	/**
	 * Used for unregistered chat members and recommended friends: the left button becomes a themed
	 * add-friend button, and the right one becomes recommend unless the friend is blocked, in
	 * which case it is removed from the container.
	 */
	private void bindFriendButtons(final Friend friend, final Button addButton, final Button recommendButton) {
		if (friend == null) {
			return;
		}
		addButton.setText(R.string.text_for_add_friend);
		addButton.setOnClickListener(new RequestClickListener(this));
		addButton.setVisibility(View.VISIBLE);
		applyImageTheme(ThemeResource.MINIPF_BUTTON_BG, "png", new ButtonBackgroundTask(this, addButton));
		if (this.friend.isBlocked()) {
			buttonContainer.removeView(recommendButton);
			return;
		}
		recommendButton.setOnClickListener(new RecommendationClickListener(this));
		recommendButton.setText(R.string.text_for_recommend_user);
		recommendButton.setVisibility(View.VISIBLE);
	}

	/**
	 * ProfileColorRunnable and the resultTask that receives the ColorStateList are both handed to
	 * TaskQueue.postBitmapTaskForResult, so the colour is applied later, not inside this call.
	 */
	private void applyColorTheme(final ThemeResource themeResource, final ResultTask<ColorStateList> resultTask) {
		TaskQueue.getInstance();
		TaskQueue.postBitmapTaskForResult(new ProfileColorRunnable(this, themeResource, resultTask), resultTask);
	}

	/**
	 * suffix is the file suffix, "9.png" for nine-patch assets or "png". The Drawable is delivered to
	 * resultTask.
	 */
	final void applyImageTheme(final ThemeResource themeResource, final String suffix, final ResultTask<Drawable> resultTask) {
		TaskQueue.getInstance();
		TaskQueue.postBitmapTaskForResult(new NameColorRunnable(this, themeResource, resultTask, suffix), resultTask);
	}

	/**
	 * Turns the button into the add button wired to CloseClickListener; a null button is ignored.
	 */
	private void bindAddButton(final Button button) {
		if (button == null) {
			return;
		}
		button.setText(R.string.add);
		button.setOnClickListener(new CloseClickListener(this));
		button.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when the account button is hidden. An unregistered account shows the open-chat
	 * icon and tab label, a registered one the chat icon and its account label, and each case
	 * passes its own message resource to ConfirmMessageClickListener; request 3 in
	 * onActivityResult calls this again to refresh the button.
	 */
	private void bindChatButton(final Button button) {
		if (settings.isAccountButtonHidden()) {
			return;
		}
		nameText.setSingleLine(true);
		statusText.setMaxLines(2);
		String label;
		Drawable drawable;
		int messageRes;
		if (settings.isAccountUnregistered()) {
			drawable = this.getResources().getDrawable(R.drawable.chat_open_icon);
			label = this.getResources().getString(R.string.desc_for_open_chat_tab);
			messageRes = R.string.mini_profile_fragment3_bind_chat_button;
		} else {
			drawable = this.getResources().getDrawable(R.drawable.chat_icon);
			label = settings.getAccountLabel();
			messageRes = R.string.mini_profile_fragment3_bind_chat_button_2;
		}
		// setCompoundDrawables draws using the drawable's bounds, so they are set to the intrinsic
		// size first; with empty bounds the icon would not show.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		button.setCompoundDrawables(drawable, null, null, null);
		button.setText(label);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new ConfirmMessageClickListener(this, messageRes));
	}

	/**
	 * Creates the avatar page once, under this fragment's lock, and returns that same instance
	 * afterwards, so updatePages reuses it instead of adding a new fragment each time.
	 */
	final MiniProfilePhotoFragment getAvatarFragment() {
		synchronized (this) {
			if (avatarFragment == null) {
				avatarFragment = new MiniProfilePhotoFragment();
			}
			return avatarFragment;
		}
	}

	/**
	 * Same lazy single-instance rule as getAvatarFragment, for the story page.
	 */
	final BackgroundFragment getStoryFragment() {
		synchronized (this) {
			if (storyFragment == null) {
				storyFragment = new BackgroundFragment();
			}
			return storyFragment;
		}
	}

	/**
	 * A recommended friend whose card is closed leaves the recommendation list.
	 */
	final void removeSmartFriend() {
		if (miniProfileType == MiniProfileType.RECOMMENDATION) {
			FriendRecommendManager.getInstance().removeFriend(friendId);
		}
	}

	/**
	 * True only for a friend with a theme whose profile type is neither PLUS_FRIEND nor ME; it
	 * selects the themed nine-patch images over default theme drawables for the dial, the left and
	 * right buttons and the addon box.
	 */
	final boolean shouldShowDial() {
		return this.friend.hasTheme() && miniProfileType != MiniProfileType.PLUS_FRIEND && miniProfileType != MiniProfileType.ME;
	}

	/**
	 * Needs the gift view, showButtons and a valid session; otherwise the gift button keeps its
	 * layout visibility.
	 */
	private void bindGiftButton() {
		if (giftButton == null || !showButtons) {
			return;
		}
		SessionParamsBuilder.getInstance();
		if (SessionParamsBuilder.isSessionValid()) {
			giftButton.setOnClickListener(new OpenChatClickListener(this));
			giftButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns an empty array when the friend has no story or the profile is a recommendation.
	 * Otherwise the profile image entry, with account name and URL, goes first, then each cached
	 * status item in order: a profile image plus two items gives three entries, item 0 at index 1.
	 * A JSONException on put still appends the partly filled entry, and a failure reading the
	 * status keeps only the entries added so far.
	 */
	final JSONArray buildFriendsJson() {
		final JSONArray jsonArray = new JSONArray();
		if (friend.hasStory() && miniProfileType != MiniProfileType.RECOMMENDATION) {
			final JSONObject jsonObject = new JSONObject();
			if (friend.hasProfileImage()) {
				try {
					jsonObject.put(Constants.KEY_ACCOUNT_NAME, friend.getAccountName());
					jsonObject.put(Constants.KEY_URL, friend.getProfileImageUrl());
				} catch (JSONException ex) {
					Logger.d(ex);
				}
				jsonArray.put(jsonObject);
			}
			if (friend.hasStory()) {
				try {
					ReadableArray array = ReadableFactory.fromJson(friend.getCachedStatus()).getArray(Constants.KEY_ITEMS);
					for (int i = 0; i < array.size(); ++i) {
						jsonArray.put(array.getObject(i).toJson());
					}
				} catch (Exception ex) {
					Logger.d(ex);
				}
			}
		}
		return jsonArray;
	}

	@Override
	public final String getUrl() {
		return "A004";
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// -1 is Activity.RESULT_OK, so canceled results are ignored. Request 0 opens a chat room
		// with this friend when a positive room id comes back, 1 reloads the friend and its
		// display name, 2 closes the activity and 3 rebinds the chat button.
		if (resultCode == -1) {
			switch (requestCode) {
			case 0: {
				final long longExtra = intent.getLongExtra(Constants.KEY_CHAT_ID, 0L); // the room id ShopActivity returns
				if (longExtra > 0L) {
					final ChatRoomLoader forUsers = ChatRoomLoader.createChatRoomForUsers(getActivity(), longExtra, new long[] { friendId });
					final CloseResultCallback closeResultCallback = new CloseResultCallback(this);
					forUsers.refreshLastRead();
					forUsers.loadFrom(new TimedLoadHandler(this, forUsers, closeResultCallback, longExtra));
				}
				break;
			}
			case 1: {
				this.friend = FriendManager.getInstance().getFriend(friendId);
				this.nameText.setText(this.friend.getDisplayName());
				break;
			}
			case 2: {
				getActivity().finish();
				break;
			}
			case 3: {
				this.bindChatButton((Button)this.rootView.findViewById(2131231264));
				break;
			}
			}
		}
	}

	@Override
	public final void onAttach(final Activity activity) {
		final Intent intent = activity.getIntent();
		this.showButtons = intent.getBooleanExtra(Constants.EXTRA_SHOW_BUTTONS, true);
		this.miniProfileType = (MiniProfileType)intent.getSerializableExtra(MiniProfileActivity.EXTRA_PROFILE_TYPE);
		this.fromChat = intent.getBooleanExtra(Constants.EXTRA_FROM_CHAT, false);
		super.onAttach(activity);
	}

	@Override
	public final void onConfigurationChanged(final Configuration configuration) {
		this.statusText.setText(this.friend.getStyledStatusMessage());
		this.nameText.setText(this.friend.getDisplayName());
		super.onConfigurationChanged(configuration);
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		final Bundle arguments = this.getArguments();
		this.friendId = arguments.getLong(Constants.KEY_USER_ID);
		this.friend = (Friend)arguments.getParcelable(Constants.KEY_FRIEND);
	}

	@Override
	public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		super.onCreateView(layoutInflater, viewGroup, bundle);
		this.rootView = layoutInflater.inflate(R.layout.mini_profile3, null);
		this.rootView.findViewById(R.id.mini_profile_close_icon).setOnClickListener(new CloseIconClickListener(this));
		final ThemeManager instance = ThemeManager.getInstance();
		this.rootBackground = this.rootView.findViewById(R.id.mini_profile_root);
		this.applyImageTheme(ThemeResource.MINIPF_BG, "9.png", new PaddingDrawableTask(this));
		this.addonBoxImage = (ImageView)this.rootView.findViewById(R.id.addon_box_image);
		// A custom theme or a dial friend with a theme shows addonBoxImage and loads its image
		// asynchronously; otherwise the default addon box drawable goes straight onto the
		// addon_box view.
		if (instance.isCustomThemeSelected() || this.shouldShowDial()) {
			this.addonBoxImage.setVisibility(View.VISIBLE);
			this.applyImageTheme(ThemeResource.MINIPF_ADDON_BOX_BG, "9.png", new ImageDrawableTask(this));
		} else {
			BaseCompatibility.getInstance().setBackground(this.rootView.findViewById(R.id.addon_box), ThemeManager.getInstance().getDrawable(ThemeResource.MINIPF_ADDON_BOX_BG));
		}
		this.closeListener = new FinishClickListener(this);
		// FavoriteIconHandler is bound to this notification name, which onResume posts after
		// wiring the favorite button.
		this.bindNotification("notification_favorite_friends_updated", new FavoriteIconHandler(this));
		this.closeButton = (Button)this.rootView.findViewById(R.id.close);
		this.buttonContainer = (ViewGroup)this.rootView.findViewById(R.id.button_container);
		this.profileImage = (ImageView)this.rootView.findViewById(R.id.profile_image);
		this.nameText = (TextView)this.rootView.findViewById(R.id.name_text);
		this.statusText = (TextView)this.rootView.findViewById(R.id.status_text);
		this.leftButton = (Button)this.rootView.findViewById(R.id.button1);
		this.rightButton = (Button)this.rootView.findViewById(R.id.button2);
		this.giftButton = (Button)this.rootView.findViewById(R.id.gift);
		this.addonContainer = (ViewGroup)this.rootView.findViewById(R.id.addon_container);
		this.favoriteButton = (Button)this.rootView.findViewById(R.id.favorite_icon);
		this.friendsCountText = (TextView)this.rootView.findViewById(R.id.friends_count_text);
		// Story friends outside recommendations get a ProfileImageClickListener; otherwise a
		// friend with a full-size profile image gets a ProfileCardClickListener; with neither, the
		// image has no click listener.
		if (this.friend.hasStory() && this.miniProfileType != MiniProfileType.RECOMMENDATION) {
			this.profileImage.setOnClickListener(new ProfileImageClickListener(this));
		} else if (this.friend.hasProfileImage() && this.friend.hasFullProfileImageUrl()) {
			this.profileImage.setOnClickListener(new ProfileCardClickListener(this));
		}
		// Edit-name appears only for a registered, active friend that is not a
		// NOT_ADDIBLE_PLUS_FRIEND, and only when buttons are shown.
		if (this.friend.isRegistered() && !this.friend.isDeactivated() && this.friend.getPermission() != PlusFriendType.NOT_ADDIBLE_PLUS_FRIEND && this.showButtons) {
			(this.editNameButton = (Button)this.rootView.findViewById(R.id.edit_name)).setVisibility(View.VISIBLE);
			this.editNameButton.setOnClickListener(new EditFriendNameClickListener(this));
			this.applyImageTheme(ThemeResource.MINIPF_EDIT_NAME_BUTTON_ICON, "png", new ProfileDrawableTask(this));
		}
		String pageName;
		// ME profiles use EXTRA_PROFILE_OPTIONS and all other types EXTRA_PROFILE_SOURCE as
		// pageName, which onResume passes to showMessageDialog.
		if (this.miniProfileType == MiniProfileType.ME) {
			pageName = MiniProfileActivity.EXTRA_PROFILE_OPTIONS;
		} else {
			pageName = MiniProfileActivity.EXTRA_PROFILE_SOURCE;
		}
		this.pageName = pageName;
		this.closeButton.setOnClickListener(this.closeListener);
		this.updatedAt = this.friend.getUpdatedAt();
		this.nameText.setText(this.friend.getDisplayName());
		this.nameText.setMaxLines(2);
		this.nameText.setEllipsize(TextUtils.TruncateAt.END);
		this.statusText.setEllipsize(TextUtils.TruncateAt.END);
		this.statusText.setText(this.friend.getStyledStatusMessage());
		this.statusText.setMaxLines(4);
		ProfileImageLoader.loadFriendProfileWithDefault(this.profileImage, this.friend, R.drawable.profile_main_img);
		// Dial friends with a theme get the themed button image through DualDrawableTask;
		// otherwise the left and right buttons get the default MINIPF_BUTTON_BG at once.
		if (this.shouldShowDial()) {
			this.applyImageTheme(ThemeResource.MINIPF_BUTTON_FILE_NAME, "9.png", new DualDrawableTask(this));
		} else {
			BaseCompatibility.getInstance().setBackground(this.rightButton, ThemeManager.getInstance().getDrawable(ThemeResource.MINIPF_BUTTON_BG));
			BaseCompatibility.getInstance().setBackground(this.leftButton, ThemeManager.getInstance().getDrawable(ThemeResource.MINIPF_BUTTON_BG));
		}
		this.applyImageTheme(ThemeResource.MINIPF_FRIENDS_COUNT_BG, "png", new BackgroundDrawableTask(this));
		// ButtonBgCallback, GiftButtonBgCallback and the text colour callbacks read view fields
		// assigned above, so these posts need to stay after the findViewById calls.
		this.applyImageTheme(ThemeResource.MINIPF_CLOSE_BUTTON_ICON, "png", new ButtonBgCallback(this));
		this.applyImageTheme(ThemeResource.MINIPF_GIFT_BUTTON_ICON, "png", new GiftButtonBgCallback(this));
		this.applyColorTheme(ThemeResource.MINIPF_BUTTON_FONT_COLOR, new FriendButtonTextColorCallback(this));
		this.applyColorTheme(ThemeResource.MINIPF_STATUS_FONT_COLOR, new FriendStatusTextColorCallback(this));
		this.applyColorTheme(ThemeResource.MINIPF_FRIENDS_COUNT_FONT_COLOR, new FriendsCountTextColorCallback(this));
		this.applyColorTheme(ThemeResource.MINIPF_NICKNAME_FONT_COLOR, new TextColorUpdateTask(this));
		this.viewPager = (ViewPager)this.rootView.findViewById(R.id.friendsviewpager);
		this.pageIndicator = (CirclePageIndicator)this.rootView.findViewById(R.id.indicator_title);
		this.pagerAdapter = new ProfilePagerAdapter(this, this.getFragmentManager());
		this.viewPager.setAdapter(this.pagerAdapter);
		this.pageIndicator.setViewPager(this.viewPager);
		this.pageIndicator.setOnPageChangeListener(new ProfilePageChangeListener(this));
		// Deactivated friends skip the per-type buttons. FRIEND gets gift, add on the left and
		// bindButtons on the right; a registered CHAT_MEMBER gets gift and bindButtons, with add
		// on the left only when opened from chat; an unregistered member and RECOMMENDATION get
		// add and recommend; ME gets shop, open-profile, view-detail and the dial view reused as
		// the chat button.
		if (!this.friend.isDeactivated()) {
			switch (this.miniProfileType) {
			case FRIEND: {
				if (this.friend != null) {
					this.bindGiftButton();
					this.bindAddButton(this.leftButton);
					this.bindButtons(this.rightButton);
				}
				break;
			}
			case CHAT_MEMBER: {
				if (this.friend.isRegistered()) {
					this.bindGiftButton();
					this.bindButtons(this.rightButton);
					if (this.fromChat) {
						this.bindAddButton(this.leftButton);
						break;
					}
					this.buttonContainer.removeView(this.leftButton);
					break;
				}
				this.bindFriendButtons(this.friend, this.leftButton, this.rightButton);
				break;
			}
			case RECOMMENDATION:
				this.bindFriendButtons(this.friend, this.leftButton, this.rightButton);
				break;

			case ME: {
				if (this.friend != null && this.giftButton != null) {
					SessionParamsBuilder.getInstance();
					if (SessionParamsBuilder.isSessionValid()) {
						this.giftButton.setOnClickListener(new OpenShopClickListener(this));
						this.giftButton.setVisibility(View.VISIBLE);
					}
					this.leftButton.setOnClickListener(new OpenProfileClickListener(this));
					this.leftButton.setText(R.string.text_for_open_profile);
					this.leftButton.setVisibility(View.VISIBLE);
					this.rightButton.setOnClickListener(new ViewDetailClickListener(this));
					this.rightButton.setText(R.string.text_for_view_avatar_info);
					this.rightButton.setVisibility(View.VISIBLE);
					final ThemeManager themeManager = ThemeManager.getInstance();
					final Button dialButton = (Button)this.rootView.findViewById(R.id.dial);
					BaseCompatibility.getInstance().setBackground(dialButton, themeManager.getDrawable(ThemeResource.MINIPF_DIAL_BUTTON_BG));
					dialButton.setTextColor(themeManager.getDefaultColorStateList(ThemeResource.MINIPF_DIAL_BUTTON_FONT_COLOR));
					this.bindChatButton(dialButton);
				}
				break;
			}
			default:
				break;
			}
		} else {
			((TextView)this.rootView.findViewById(R.id.status_text)).setText(R.string.text_for_withdrawal_user);
			if (this.friend.isRegistered()) {
				final Button rightButton = (Button)this.rootView.findViewById(R.id.button2);
				this.buttonContainer.removeView(rightButton);
			}
			else {
				this.buttonContainer.removeAllViews();
			}
		}
		// Friend themes are fetched for every type but recommendations, and never for plus
		// friends; DataLoadListener receives the result.
		if (this.miniProfileType != MiniProfileType.RECOMMENDATION && !this.friend.isPlusFriend()) {
			FriendThemeManager.getInstance().fetchFriendTheme(this.friend, new DataLoadListener(this));
		}
		return this.rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Runs on every resume, so the listener is set again each time; only a registered, active
		// friend with buttons shown gets the favorite button.
		if (this.friend.isRegistered() && this.favoriteButton != null && this.showButtons && !this.friend.isDeactivated()) {
			this.favoriteButton.setOnClickListener(new FavoriteClickListener(this));
			NotificationCenter.getInstance().notifyWithoutData("notification_favorite_friends_updated");
			this.favoriteButton.setVisibility(View.VISIBLE);
		}
		this.showMessageDialog(0, "t", this.pageName, LogFilterMode.INCLUSION);
	}
}
