/*
 * Dialog fragment that shows a friend's mini profile: banner pager, profile image, nickname,
 * status, friend count and action buttons. Android calls onAttach, which reads the show-actions
 * flag and source type from the activity intent, then onCreate, which reads the friend from the
 * arguments, and then onCreateView, which builds every view and hides or wires each button by the
 * friend's state. Each themed image or color is posted to TaskQueue as a loader task that fills a
 * ResultTask callback's result, and hasProfileId chooses between loaders that read the profile's
 * theme files and loaders that read the current app theme. The plus friend profile cached under
 * the friend's id drives the pager, phone, bot map and star icon.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.PlusFriendType;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.plusfriend.PlusFriendProfile;
import com.kakao.talk.plusfriend.ShortCut;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.ResultTask;
import com.kakao.talk.util.UtilException;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public final class MiniProfileFragment extends BaseDialogFragment {
    /**
     * Where the profile was opened from. RECOMMENDATION turns off the story entry points, and
     * CHAT_MEMBER hides the primary button for registered friends.
     */
    private MiniProfileType source;
    /**
     * Created in onCreateView before setupPager runs, because setupPager hands it the banner URLs.
     */
    private ProfileImagePagerAdapter pagerAdapter;
    ViewPager viewPager;
    CirclePageIndicator pageIndicator;
    TextView nicknameView;
    TextView friendCountView;
    Button primaryButton;
    Button secondaryButton;
    Button phoneButton;
    Button botMapButton;
    Button favoriteButton;
    public Handler handler = null;
    /**
     * Set from the arguments in onCreate, so onCreateView and the setup methods can read it;
     * replaced with a fresh copy from FriendManager in onActivityResult.
     */
    Friend friend;
    /**
     * Defaults to true when the intent lacks the extra; false hides the favorite and name edit
     * buttons.
     */
    private boolean showActions;

    /**
     * Stores the friend as a parcelable argument, so it is still available when Android re-creates
     * the fragment, and onCreate reads it back.
     */
    public static MiniProfileFragment newInstance(Friend friend) {
        MiniProfileFragment fragment = new MiniProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constants.KEY_FRIEND, friend);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both views start hidden. The pager shows only with at least one banner URL and the indicator
     * only with two or more, so a single banner shows the pager without the indicator.
     */
    void setupPager(ViewPager viewPager, CirclePageIndicator pageIndicator) {
        viewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        PlusFriendProfile profile = getPlusFriendProfile();
        if (profile == null || profile.getBannerUrls() == null || profile.getBannerUrls().length == 0) {
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        if (profile.getBannerUrls().length > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        // pagerAdapter must already exist; onCreateView creates it before calling this method.
        pagerAdapter.setUrls(profile.getBannerUrls());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The button starts INVISIBLE, which keeps its layout space, and becomes visible only when
     * some shortcut has type bot_map; its icon then loads asynchronously into the button.
     */
    void setupBotMapButton(Button button) {
        PlusFriendProfile profile = getPlusFriendProfile();
        button.setVisibility(View.INVISIBLE);
        if (profile == null) {
            return;
        }

        ShortCut[] shortCuts = profile.getShortCuts();
        if (shortCuts == null || shortCuts.length == 0) {
            return;
        }

        ShortCut bot_map = null;
        for (ShortCut shortCut : shortCuts) {
            // The first shortcut of type bot_map ends the search; later shortcuts are not
            // examined.
            if (shortCut.getType().equals("bot_map")) {
                bot_map = shortCut;
                break;
            }
        }

        if (bot_map == null) {
            return;
        }

        button.setOnClickListener(new BotMapClickListener(this));

        loadImage(ThemeResource.MINIPF_PLUS_CUSTOM_ICON, "png", new ButtonIconCallback(this, button));

        button.setVisibility(View.VISIBLE);
    }

    private void setNickname(TextView nicknameView) {
        nicknameView.setText(friend.getDisplayName());
    }

    /**
     * chatFlag is passed through to the chat room intent; any failure to build or start it is
     * logged and shown as a toast rather than thrown.
     */
    final void startChatRoom(boolean chatFlag) {
        try {
            startActivity(ChatRoomActivity.newIntent(getActivity(), friend.getId(), friend.getPermission(), chatFlag));
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showToastMessage(getActivity());
        }
    }

    /**
     * With a themed profile, three resources are combined into one state drawable. Without one,
     * only fileName is taken from the default theme, and normal, pressedFileName and
     * extension have no effect.
     */
    private void loadBackgroundImage(ThemeResource normal, ThemeResource fileName, ThemeResource pressedFileName, String extension, ResultTask<Drawable> callback) {
        // hasProfileId is checked on every call, so the chosen loader follows the cached profile
        // at that moment.
        if (hasProfileId()) {
            TaskQueue.getInstance().postBitmapTaskForResult(new CompositeImageLoadTask(this, callback, normal, fileName, pressedFileName, extension), callback);
        } else {
            TaskQueue.getInstance().postBitmapTaskForResult(new FallbackImageLoadTask(this, fileName, extension, callback), callback);
        }
    }

    /**
     * Loads one drawable, from the profile's theme files when it has a theme URL and from the
     * current app theme otherwise. The loader writes callback.result, and the same callback goes
     * to TaskQueue with it.
     */
    private void loadImage(ThemeResource themeResource, String extension, ResultTask<Drawable> callback) {
        if (hasProfileId()) {
            TaskQueue.getInstance().postBitmapTaskForResult(new ImageLoadTask(this, themeResource, extension, callback), callback);
        } else {
            TaskQueue.getInstance().postBitmapTaskForResult(new DefaultImageLoadTask(this, themeResource, extension, callback), callback);
        }
    }

    /** Cancel (false) and dismiss (true) record whether the actions were left shown. */
    static void setShowActions(MiniProfileFragment fragment, boolean show) {
        fragment.showActions = show;
    }

    /**
     * Chooses the remove icon for a favorite friend and the add icon otherwise; a null button is
     * ignored. FriendsUpdateHandler calls this again when the favorites notification fires.
     */
    final void setupFavoriteButton(Button favoriteButton) {
        if (favoriteButton == null) {
            return;
        }

        ThemeResource themeResource = null;
        if (friend.isFavorite()) {
            themeResource = ThemeResource.MINIPF_FAVORITE_REMOVE_BUTTON_ICON;
        } else {
            themeResource = ThemeResource.MINIPF_FAVORITE_ADD_BUTTON_ICON;
        }

        loadImage(themeResource, "png", new ButtonIconTask(this, favoriteButton));
    }

    /**
     * The count view is shown only for a positive count, so a count of 0 or a null friend sets it
     * to GONE. Its text is set later by FriendCountCallback, once the color has loaded.
     */
    void setupFriendCount(TextView friendCountView) {
        if (friend != null && friend.getFriendsCount() > 0) {
            friendCountView.setVisibility(View.VISIBLE);
            loadTextColor(ThemeResource.MINIPF_FRIENDS_COUNT_FONT_COLOR, new FriendCountCallback(this, friendCountView));
        } else {
            friendCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Same branching as loadImage, but for a ColorStateList: ProfileImageLoadTask reads the color
     * from the profile's theme files, and otherwise DefaultColorLoadTask is posted.
     */
    private void loadTextColor(ThemeResource themeResource, ResultTask<ColorStateList> callback) {
        if (hasProfileId()) {
            TaskQueue.getInstance().postBitmapTaskForResult(new ProfileImageLoadTask(this, callback, themeResource), callback);
        } else {
            TaskQueue.getInstance().postBitmapTaskForResult(new DefaultColorLoadTask(this, callback, themeResource), callback);
        }
    }

    /**
     * Hides the button when no profile is cached or the number is blank; a null button is ignored.
     */
    final void setupPhoneButton(Button phoneContainer) {
        if (phoneContainer == null) {
            return;
        }

        PlusFriendProfile profile = getPlusFriendProfile();
        if (profile == null) {
            phoneContainer.setVisibility(View.GONE);
            return;
        }

        String phoneNumber;
        try {
            // Formatting for the user's country can throw UtilException; the raw profile number is
            // then shown unformatted.
            phoneNumber = CountryCodes.formatNumber(profile.getPhoneNumber(), settings.getCountryIso());
        } catch (UtilException e) {
            Logger.error(e);
            phoneNumber = profile.getPhoneNumber();
        }

        if (StringUtils.isBlank(phoneNumber)) {
            phoneContainer.setVisibility(View.GONE);
        } else {
            phoneContainer.setText(String.format("%s %s", profile.getPhoneLabel(), phoneNumber));
            // Numbers that still begin with + after formatting switch to the
            // miniprofile_phone_font2 dimension, applied in pixels.
            if (phoneNumber.startsWith("+")) {
                phoneContainer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.miniprofile_phone_font2));
            }
            phoneContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a red star on the left of the secondary button when PlusFriendCache.isHomeModified
     * returns true for the friend id and the profile's home last-modified value. Without a cached
     * profile, modified stays false.
     */
    final void setupStarIcon(Button secondaryButton) {
        PlusFriendProfile profile = getPlusFriendProfile();
        boolean modified;
        if (profile != null) {
            modified = PlusFriendCache.getInstance().isHomeModified(friend.getId(), profile.getHomeLastModifiedAt());
        } else {
            modified = false;
        }
        Drawable drawable = null;
        if (modified) {
            drawable = getResources().getDrawable(R.drawable.miniprofile_btn_red_star);
            // setCompoundDrawables draws only within explicit bounds, so the intrinsic size is set
            // here; without it the star would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // A null drawable clears any star left by an earlier call.
        secondaryButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * True only for a cached profile with a non-empty theme URL. This choice picks themed or
     * default loaders, and the themed loaders depend on it because they read the profile's theme
     * URL.
     */
    private boolean hasProfileId() {
        PlusFriendProfile profile = getPlusFriendProfile();
        if (profile == null || StringUtils.isEmpty(profile.getThemeUrl())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the list of entries for the story viewer. The list is empty unless the friend has a
     * story and the source is not RECOMMENDATION. A header with the account name and image URL is
     * added only when the friend has a profile image. The status items follow, and if parsing
     * fails the error is logged and the entries already added are kept.
     */
    final JSONArray buildProfileArray() {
        JSONArray profiles = new JSONArray();
        // onCreateView uses the same story and source test to decide whether tapping the image
        // opens the story viewer.
        if (friend.hasStory() && this.source != MiniProfileType.RECOMMENDATION) {
            JSONObject profileJson = new JSONObject();

            if (friend.hasProfileImage()) {
                try {
                    profileJson.put(Constants.KEY_ACCOUNT_NAME, friend.getAccountName());
                    profileJson.put(Constants.KEY_URL, friend.getProfileImageUrl());
                } catch (JSONException e) {
                    Logger.error(e);
                }
                // The header is added even if a put failed, in which case it holds fewer keys.
                profiles.put(profileJson);
            }

            if (friend.hasStory()) {
                try {
                    ReadableArray readableArray = ReadableFactory.fromJson(friend.getCachedStatus()).getArray(Constants.KEY_ITEMS);
                    for (int i = 0; i < readableArray.size(); i++) {
                        profiles.put(readableArray.getObject(i).toJSONObject());
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }

            }
        }

        return profiles;
    }

    /**
     * Looks the profile up in PlusFriendCache by friend id on every call, so it reflects the
     * latest cache contents; callers handle a null result.
     */
    final PlusFriendProfile getPlusFriendProfile() {
        return PlusFriendCache.getInstance().getFriendProfile(friend.getId());
    }

    @Override
    public final String getUrl() {
        return "A004";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request code 1 reloads the friend from FriendManager and
        // refreshes the nickname view with its current display name.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                friend = FriendManager.getInstance().getFriend(friend.getId());
                setNickname(nicknameView);
                break;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        Intent intent = activity.getIntent();
        // Read in onAttach, before onCreateView, which uses both values to decide which buttons
        // are visible.
        showActions = intent.getBooleanExtra(Constants.KEY_SHOW_ACTIONS, true);
        // source is null when the extra is absent; every comparison against an enum constant is
        // then false.
        source = (MiniProfileType) intent.getSerializableExtra(MiniProfileActivity.EXTRA_PROFILE_TYPE);
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads friend throughout, and Android calls it after onCreate.
        friend = getArguments().getParcelable(Constants.KEY_FRIEND);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniprofile_activity, null);
        {
            View close = view.findViewById(R.id.actionbar_wrapper);
            close.setOnClickListener(new CloseClickListener(this));

            viewPager = (ViewPager) view.findViewById(R.id.image_pager);
            pageIndicator = (CirclePageIndicator) view.findViewById(R.id.image_pager_indicator);
            pagerAdapter = new ProfileImagePagerAdapter(activity);
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
            // The adapter and indicator are wired to the pager before setupPager, so banner URLs
            // set there are shown at once.
            setupPager(viewPager, pageIndicator);

            View contents = view.findViewById(R.id.viewer_contents);
            // A nine-patch background brings its own padding, and ViewPaddingCallback overrides it
            // with fixed dimensions after setting the background.
            loadImage(ThemeResource.MINIPF_BG, "9.png", new ViewPaddingCallback(this, contents));

            ImageView boxBackground = (ImageView) view.findViewById(R.id.add_on_background);
            loadImage(ThemeResource.MINIPF_ADDON_BOX_BG, "9.png", new ImageViewDrawableTask(this, boxBackground));

            botMapButton = (Button) view.findViewById(R.id.bot_map_button);
            setupBotMapButton(botMapButton);

            // Favorite
            favoriteButton = (Button) view.findViewById(R.id.favorite_button);
            // Hidden with INVISIBLE, keeping its space, when actions are off or the friend is
            // deactivated or unregistered; otherwise wired to its click listener, shown, and given
            // its add or remove icon.
            if (favoriteButton != null && (!showActions || friend.isDeactivated() || !friend.isRegistered())) {
                favoriteButton.setVisibility(View.INVISIBLE);
            } else if (favoriteButton != null) {
                favoriteButton.setOnClickListener(new PlusFriendFavoriteClickListener(this));
                favoriteButton.setVisibility(View.VISIBLE);
                setupFavoriteButton(favoriteButton);
            }

            // Name Edit
            Button nameEdit = (Button) view.findViewById(R.id.edit_name_button);
            // Name editing needs a registered, active friend that is not a
            // NOT_ADDIBLE_PLUS_FRIEND, with actions shown; otherwise the button is INVISIBLE.
            if (!friend.isRegistered() || friend.isDeactivated() || friend.getPermission() == PlusFriendType.NOT_ADDIBLE_PLUS_FRIEND || !showActions) {
                nameEdit.setVisibility(View.INVISIBLE);
            } else {
                nameEdit.setVisibility(View.VISIBLE);
                nameEdit.setOnClickListener(new EditNameClickListener(this));
                loadImage(ThemeResource.MINIPF_EDIT_NAME_BUTTON_ICON, "png", new PlusFriendButtonBackgroundTask(this, nameEdit));
            }

            // Close
            Button closeButton = (Button) view.findViewById(R.id.close_button);
            closeButton.setOnClickListener(new PlusFriendFinishClickListener(this));
            loadImage(ThemeResource.MINIPF_CLOSE_BUTTON_ICON, "png", new ButtonFrameTask(this, closeButton));

            ImageView image = (ImageView) view.findViewById(R.id.live_android_profile_image);
            com.kakao.talk.util.ProfileImageLoader.loadFriendProfileWithDefault(image, friend, R.drawable.profile_img);

            // The story viewer takes precedence over the full-size image. With neither a story
            // (outside RECOMMENDATION) nor a full profile image URL, the image gets no click
            // listener.
            if (friend.hasStory() && this.source != MiniProfileType.RECOMMENDATION) {
                image.setOnClickListener(new PlusFriendProfileImageClickListener(this));
            } else if (friend.hasProfileImage() && friend.hasFullProfileImageUrl()) {
                image.setOnClickListener(new PlusFriendFullImageClickListener(this));
            }

            nicknameView = (TextView) view.findViewById(R.id.live_android_nickname);
            nicknameView.setMaxLines(2);
            nicknameView.setEllipsize(TextUtils.TruncateAt.END);
            // The text is set right away by setNickname; the themed color is applied later, when
            // its loader finishes.
            loadTextColor(ThemeResource.MINIPF_NICKNAME_FONT_COLOR, new TextColorTask(this));
            setNickname(nicknameView);

            phoneButton = (Button) view.findViewById(R.id.phone_button);
            setupPhoneButton(phoneButton);
            phoneButton.setOnClickListener(new PlusFriendCallClickListener(this));

            // With a theme, the dial button's background combines normal and pressed files into
            // one state drawable; without one, only the file-name resource is loaded.
            loadBackgroundImage(ThemeResource.MINIPF_DIAL_BUTTON_BG, ThemeResource.MINIPF_DIAL_BUTTON_FILE_NAME, ThemeResource.MINIPF_DIAL_BUTTON_PRESS_FILE_NAME, "9.png", new ProfileImageDrawableTask(this));
            loadTextColor(ThemeResource.MINIPF_DIAL_BUTTON_FONT_COLOR, new NameTextColorTask(this));

            friendCountView = (TextView) view.findViewById(R.id.live_android_friend_count);
            setupFriendCount(friendCountView);

            // This status font color load colors the friend count view through
            // PrimaryTextColorCallback, while the second load of the same resource below colors
            // the status view.
            loadTextColor(ThemeResource.MINIPF_STATUS_FONT_COLOR, new PrimaryTextColorCallback(this));

            final TextView status = (TextView) view.findViewById(R.id.live_android_status);
            status.setEllipsize(TextUtils.TruncateAt.END);
            {
                CharSequence charSequence = friend.getStyledStatusMessage();
                status.setText(charSequence);
            }
            status.setMaxLines(3);
            loadTextColor(ThemeResource.MINIPF_STATUS_FONT_COLOR, new StatusTextColorCallback(this, status));

            primaryButton = (Button) view.findViewById(R.id.start_chat_button);
            // Deactivated or non-addable friends get no primary button, and registered chat
            // members get none either. Blocked or unregistered friends get an add button, and all
            // others get a start chatting button.
            if (friend.isDeactivated() || friend.isNotAddiblePlusFriend()) {
                primaryButton.setVisibility(View.GONE);
            } else {
                boolean chatMember;
                if (friend.isRegistered() && source == MiniProfileType.CHAT_MEMBER) {
                    chatMember = true;
                } else {
                    chatMember = false;
                }

                if (chatMember) {
                    primaryButton.setVisibility(View.GONE);
                } else {
                    if (friend.isBlocked() || !friend.isRegistered()) {
                        primaryButton.setText(R.string.miniprofile_button_add);
                        primaryButton.setOnClickListener(new CancelClickListener(this));
                        primaryButton.setVisibility(View.VISIBLE);
                        loadImage(ThemeResource.MINIPF_BUTTON_BG, "png", new ButtonTextIconTask(this, primaryButton));
                    } else {
                        if (primaryButton != null) {
                            primaryButton.setText(R.string.start_chatting);
                            primaryButton.setOnClickListener(new FinishOnBackClickListener(this));
                            primaryButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            secondaryButton = (Button) view.findViewById(R.id.cancel_button);
            // Deactivated friends get no secondary button; all others get a dismiss listener and
            // the star icon check.
            if (friend.isDeactivated()) {
                secondaryButton.setVisibility(View.GONE);
            } else {
                secondaryButton.setOnClickListener(new DismissClickListener(this));
                setupStarIcon(secondaryButton);
            }

            // Themed profiles load both button backgrounds asynchronously. Otherwise the default
            // theme drawable is set synchronously on both buttons, including any that were hidden
            // above.
            if (hasProfileId()) {
                loadBackgroundImage(ThemeResource.MINIPF_BUTTON_BG, ThemeResource.MINIPF_BUTTON_FILE_NAME, ThemeResource.MINIPF_BUTTON_PRESS_FILE_NAME, "9.png", new ButtonBackgroundCallback(this));
            } else {
                BaseCompatibility.getInstance().setBackground(primaryButton, ThemeManager.getInstance().getThemeDrawable(ThemeResource.MINIPF_BUTTON_BG, true));
                BaseCompatibility.getInstance().setBackground(secondaryButton, ThemeManager.getInstance().getThemeDrawable(ThemeResource.MINIPF_BUTTON_BG, true));
            }
            loadTextColor(ThemeResource.MINIPF_BUTTON_FONT_COLOR, new ButtonTextColorCallback(this));
        }

        // Binds FriendsUpdateHandler to the favorites-updated notification, so favorite changes
        // refresh the favorite icon while this view exists.
        bindNotification("notification_favorite_friends_updated", new FriendsUpdateHandler(this));

        // Without a friend, or for a deactivated one, the view is returned without requesting the
        // plus friend profile.
        if (friend == null) {
            Logger.debug("-- return (Friend is null)");
            return view;
        }

        if (friend.isDeactivated()) {
            Logger.debug("-- return (Friend is Deactivate)");
            return view;
        }

        // Requests the plus friend profile through ProfileResultCallback. Until then, the setup
        // methods above have worked from whatever PlusFriendCache already held, possibly nothing.
        PlusFriendCache.getInstance().loadFriendProfile(new ProfileResultCallback(this), friend);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        showMessageDialog(0, "t", MiniProfileActivity.EXTRA_PROFILE_TRANSITION, LogFilterMode.INCLUSION);
    }
}
