/*
 * Stores the More tab's badge counters, menu bit flags, notice data, profile token and referrer in
 * a named CachedPreferences store reached through a lazily built singleton. navigateMenu ties them
 * together: it maps a menu name to one bit in either the menu flags or the more flags. If that bit
 * is set, it clears it and lowers the remaining badge count. It then opens the matching screen
 * when an activity is given and writes both flag sets back. Each getter falls back to a fixed
 * default when nothing was stored.
 */
package com.kakao.talk.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.device.CachedPreferences;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.setting.NoticeActivity;
import com.kakao.talk.activity.setting.ProfileActivity;
import com.kakao.talk.activity.setting.SettingActivity;
import com.kakao.talk.activity.setting.ThemeSelectActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;

public class MoreSettings extends CachedPreferences implements Action {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MoreSettings instance;

    public static MoreSettings getInstance() {
        if (instance == null) {
            synchronized (MoreSettings.class) {
                // Checked again under the class lock so two racing callers build and register only
                // one instance.
                if (instance == null) {
                    instance = new MoreSettings();
                    // The new instance is registered with the application as a disposable; run()
                    // later drops this reference, so the next getInstance call builds and
                    // registers a fresh one.
                    GlobalApplication.getInstance2().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    public MoreSettings() {
        super("KakaoTalk.more.perferences");
    }

    /**
     * Lowers the stored remaining badge by one but never below zero; called once for each menu bit
     * that navigateMenu actually clears.
     */
    private void decrementCounter() {
        int counter = getRemainingBadge();
        if (counter > 0) {
            setRemainingBadge(counter - 1);
        }
    }

    /**
     * Only resets the singleton reference; stored preference values stay as they are.
     */
    @Override
    public final void run() {
        instance = null;
    }

    public final void setUpdateBadge(int badge) {
        put(Constants.KEY_UPDATE_BADGE, badge);
    }

    /**
     * Menu names are matched with compareTo == 0, so a null or unknown name matches no branch and
     * the flags are written back unchanged. A null activity skips the screen launch but still
     * clears the bit and badge. Example: with menu flags 5 (bits 1 and 4), the notice menu clears
     * bit 4, leaving 1, and a remaining badge of 3 becomes 2.
     */
    public final void navigateMenu(String menu, BaseActivity activity) {
        int menuFlags = getMenuFlags();
        int moreFlags = getMoreFlags();
        if (menu != null && menu.compareTo(Constants.MENU_PROFILE) == 0) {
            // XOR only runs after the bit was found set, so it always clears and never sets it; a
            // second visit finds it clear and leaves the badge alone.
            if ((menuFlags & 1) != 0) {
                menuFlags ^= 1;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(1);
                activity.startActivity(new Intent(activity, ProfileActivity.class));
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_ACCOUNT) == 0) {
            if ((menuFlags & 2) != 0) {
                menuFlags ^= 2;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(2);
                ActivityNavigator.openAccountSettings(activity);
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_NOTICE) == 0) {
            if ((menuFlags & 4) != 0) {
                menuFlags ^= 4;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(3);
                activity.startActivity(new Intent(activity, NoticeActivity.class));
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_SETTING) == 0) {
            // The settings bit is cleared only while AppSettings reports the app up to date, so
            // the settings badge stays while an update is pending.
            if ((menuFlags & 8) != 0 && AppSettings.getInstance().isAppUpToDate()) {
                menuFlags ^= 8;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(4);
                activity.startActivity(new Intent(activity, SettingActivity.class));
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_GIFT_SHOP) == 0) {
            // From here on the bits live in the more flags instead of the menu flags, starting
            // again at bit 1.
            if ((moreFlags & 1) != 0) {
                moreFlags ^= 1;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(5);
                activity.startActivity(IntentFactory.createDefaultGiftShopIntent((Context) activity));
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_ITEM_STORE) == 0) {
            if ((moreFlags & 2) != 0) {
                moreFlags ^= 2;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(6);
                activity.startActivity(IntentFactory.createItemStoreIntent(activity));
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_PLUS_FRIEND) == 0) {
            if ((moreFlags & 4) != 0) {
                moreFlags ^= 4;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(7);
                activity.startActivity(IntentFactory.createPlusFriendListIntent(activity));
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_GAME_CENTER) == 0) {
            if ((moreFlags & 8) != 0) {
                moreFlags ^= 8;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(8);
                activity.startActivity(IntentFactory.createGameCenterIntent((Context) activity, (Uri) null));
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_THEME) == 0) {
            if ((moreFlags & 16) != 0) {
                moreFlags ^= 16;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(11);
                activity.startActivity(new Intent(activity, ThemeSelectActivity.class));
            }
        } else if (menu != null && menu.compareTo(Constants.MENU_PAGE) == 0) {
            if ((moreFlags & 32) != 0) {
                moreFlags ^= 32;
                decrementCounter();
            }
            if (activity != null) {
                activity.showMessage(10);
                activity.startActivity(IntentFactory.createPageIntent(activity));
            }
        }
        // Both flag sets are rewritten on every call, matched or not, after the branch has updated
        // its local copy.
        setMenuFlags(menuFlags);
        setMoreFlags(moreFlags);
    }

    public final void setFriendBadge(int badge) {
        put(Constants.KEY_FRIEND_BADGE, badge);
    }

    public final void setNoticeUrl(String url) {
        put(Constants.KEY_NOTICE_URL, url);
    }

    /**
     * Runs the settings branch without an activity, which only clears the settings bit and badge,
     * and only when the app is up to date.
     */
    public final void clearSettingsBadge() {
        navigateMenu(Constants.MENU_SETTING, null);
    }

    /** The notice items JSON array of the config, kept as received; getNoticeItems reads it. */
    public final void setNoticeChecksum(String noticeItems) {
        put(Constants.NOTICE_CHECKSUM, noticeItems);
    }

    /** Never null: "[]" until a config has stored its notice items. */
    public final String getNoticeItems() {
        return getString(Constants.NOTICE_CHECKSUM, "[]");
    }

    /** Bits of the notice items switched on (value 1); they mask which server flags count. */
    public final void setFeatureBits(int featureBits) {
        put("featureBits", featureBits);
    }

    /**
     * Returns what setFeatureBits stored under the same key, 0 if never set.
     */
    public final int getServerFlagMask() {
        return getInt("featureBits", 0);
    }

    /** Extra server bits the user lets count besides the feature bits; 0 unless stored. */
    public final int getUserFlagMask() {
        return getInt("userFlagMask", 0);
    }

    /** Menu bits forced on by the operator, ORed into the menu flags; 0 unless stored. */
    public final int getOperatorFlags() {
        return getInt("operatorFlags", 0);
    }

    public final void setMenuFlags(int val) {
        put(Constants.KEY_MENU_FLAGS, val);
    }

    public final void setProfileToken(String value) {
        put(Constants.KEY_PROFILE_TOKEN, value);
    }

    public final int getUpdateBadge() {
        return getInt(Constants.KEY_UPDATE_BADGE, 0);
    }

    public final void setNoticeBadge(int noticeBadge) {
        put(Constants.KEY_NOTICE_BADGE, noticeBadge);
    }

    public final void setReferrer(String referrer) {
        put(Constants.KEY_REFERRER, referrer);
    }

    public final int getFriendBadge() {
        return getInt(Constants.KEY_FRIEND_BADGE, 0);
    }

    public final void setMoreFlags(int val) {
        put(Constants.KEY_MORE_FLAGS, val);
    }

    public final String getNoticeUrl() {
        return getString(Constants.KEY_NOTICE_URL, null);
    }

    public final void setRemainingBadge(int remainingBadge) {
        put(Constants.KEY_REMAINING_BADGE, remainingBadge);
    }

    public final String getProfileToken() {
        return getString(Constants.KEY_PROFILE_TOKEN, null);
    }

    /**
     * The bit set navigateMenu reads and clears for the profile, account, notice and settings
     * menus (bits 1, 2, 4 and 8).
     */
    public final int getMenuFlags() {
        return getInt(Constants.KEY_MENU_FLAGS, 0);
    }

    public final int getNoticeBadge() {
        return getInt(Constants.KEY_NOTICE_BADGE, 0);
    }

    /**
     * The bit set for gift shop, item store, plus friend, game center, theme and page (bits 1
     * through 32).
     */
    public final int getMoreFlags() {
        return getInt(Constants.KEY_MORE_FLAGS, 0);
    }

    public final int getRemainingBadge() {
        return getInt(Constants.KEY_REMAINING_BADGE, 0);
    }

    public final String getReferrer() {
        return getString(Constants.KEY_REFERRER, null);
    }
}
