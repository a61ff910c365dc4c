/*
 * Shows a game's mini profile dialog and acts on its buttons. newInstance stores the GameInfo in
 * the arguments, and onCreate reads it back into game. onCreateView needs game to be set, so it
 * must run after onCreate. onCreateView fills in the title, subtitle, icon, screenshot pager and
 * themed backgrounds. It also picks the button labels and visibility from whether the game's
 * scheme is installed. onClick opens the market link or the game's scheme, or just closes, and
 * every handled button finishes the host activity.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.activity.game.GameAppUtils;
import com.kakao.talk.activity.game.GameInfo;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.DefaultImageOptions;
import com.viewpagerindicator.CirclePageIndicator;
import org.apache.commons.lang3.ArrayUtils;

public final class MiniProfileGameFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String GAME_ARGUMENT = Constants.GAME_INFO_KEY;

    private GameInfo game;

    /**
     * The game travels as a Serializable argument, so a fragment that the system recreates gets
     * the same game back in onCreate.
     */
    public static MiniProfileGameFragment newInstance(GameInfo game) {
        MiniProfileGameFragment frag = new MiniProfileGameFragment();
        Bundle args = new Bundle();
        args.putSerializable(GAME_ARGUMENT, game);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final String getUrl() {
        return "GA01";
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.launch:
                // Any exception from parsing or starting the market intent is only logged, and the
                // activity still finishes below.
                try {
                    String url = game.getMarketUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.d(e);
                }

                getActivity().finish();

                // Installation is checked again at click time, and the message id passed differs
                // between the not-installed and installed cases, just as the button label did in
                // onCreateView.
                if (!GameAppUtils.isSchemeInstalled(game.getScheme())) {
                    showMessageWithTitle(2, Constants.MESSAGE_TITLE, game.getId());
                } else {
                    showMessageWithTitle(4, Constants.MESSAGE_TITLE, game.getId());
                }
                break;
            case R.id.run:
                // built but never launched
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getScheme()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Context context = activity;
                String scheme = game.getScheme();
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.c(e);
                }

                getActivity().finish();

                showMessageWithTitle(3, Constants.MESSAGE_TITLE, game.getId());
                break;
            // Tapping the empty area around the box and the close button both just close the
            // activity.
            case R.id.empty_layout:
            case R.id.close:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // This relies on the fragment being built by newInstance, because without arguments
        // getArguments returns null and this line throws.
        game = (GameInfo)bundle.getSerializable(GAME_ARGUMENT);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mini_profile_game, container, false);

        TextView title = (TextView)view.findViewById(R.id.title);
        TextView subtitle = (TextView)view.findViewById(R.id.subtitle);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);

        title.setText(game.getTitle() );
        title.setMaxLines(2);
        title.setEllipsize(TruncateAt.END);
        subtitle.setText(game.getSubtitle() );

        DefaultImageOptions.gameIconOptions().loadImage(icon, game.getIconUrl());

        ThemeManager themeMgr = ThemeManager.getInstance();
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.game_screenshots);
        // The screenshot list becomes the pager's URL array; an empty list gives an empty array.
        ImagePagerAdapter editAdapter = new ImagePagerAdapter(this, this.activity, game.getScreenshots().toArray(ArrayUtils.EMPTY_STRING_ARRAY));
        viewPager.setAdapter(editAdapter);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator)view.findViewById(R.id.viewfliper_dot);
        circlePageIndicator.setViewPager(viewPager);
        // The indicator is bound first, and then both it and the pager are hidden when there are
        // no screenshots.
        if (!game.getScreenshots().isEmpty()) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        View profileLayout = view.findViewById(R.id.profile_layout);
        BaseCompatibility.getInstance().setBackground(profileLayout, themeMgr.getDrawable2(ThemeResource.MINIPF_BG));
        Resources resources = GlobalApplication.getInstance2().getResources();
        profileLayout.setPadding(resources.getDimensionPixelSize(R.dimen.padding_14), resources.getDimensionPixelSize(R.dimen.blank_in_top_plus_friend_setting_profile), resources.getDimensionPixelSize(R.dimen.padding_14), 0);

        // Computed once per view creation, this decides the launch label (market when not
        // installed, new version when installed) and whether the run button exists at all.
        boolean isInstalled = GameAppUtils.isSchemeInstalled(game.getScheme());

        Button launchButton = (Button)view.findViewById(R.id.launch);
        Button runButton = (Button)view.findViewById(R.id.run);

        launchButton.setText(!isInstalled ? R.string.game_action_market : R.string.game_action_new_version);
        launchButton.setOnClickListener(this);
        launchButton.setVisibility(View.VISIBLE);
        BaseCompatibility.getInstance().setBackground(
                launchButton, themeMgr.getDrawable2(ThemeResource.MINIPF_BUTTON_BG));
        launchButton.setTextColor(themeMgr.getDefaultColorStateList(ThemeResource.MINIPF_BUTTON_FONT_COLOR));

        if (isInstalled) {
            runButton.setText(R.string.game_share_run_uppercase);
            runButton.setOnClickListener(this);
            runButton.setVisibility(View.VISIBLE);
            BaseCompatibility.getInstance().setBackground(
                    runButton, themeMgr.getDrawable2(ThemeResource.MINIPF_BUTTON_BG));
            runButton.setTextColor(themeMgr.getDefaultColorStateList(ThemeResource.MINIPF_BUTTON_FONT_COLOR));
        } else {
            runButton.setVisibility(View.GONE);
        }

        // A custom theme draws the box background through a dedicated image view, while the
        // default theme sets it as the container's background.
        if (ThemeManager.getInstance().isCustomThemeSelected()) {
            ImageView boxBgImage = (ImageView)view.findViewById(R.id.mini_profile_box_bg_img);
            boxBgImage.setVisibility(View.VISIBLE);
            boxBgImage.setImageDrawable(ThemeManager.getInstance().getDrawable2(ThemeResource.MINIPF_ADDON_BOX_BG));
        } else {
            View boxBg = view.findViewById(R.id.mini_profile_box_bg);
            BaseCompatibility.getInstance().setBackground(boxBg, ThemeManager.getInstance().getDrawable2(ThemeResource.MINIPF_ADDON_BOX_BG));
        }

        Button close = (Button)view.findViewById(R.id.close);
        // Both listeners route to onClick, whose close branch finishes the activity.
        view.findViewById(R.id.empty_layout).setOnClickListener(this);
        close.setOnClickListener(this);
        BaseCompatibility.getInstance().setBackground(
                close, themeMgr.getDrawable2(ThemeResource.MINIPF_CLOSE_BUTTON_ICON));
        return view;
    }
}
