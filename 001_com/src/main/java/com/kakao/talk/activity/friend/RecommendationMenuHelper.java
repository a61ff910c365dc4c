/*
 * Static helpers behind the recommendation section menus: an SMS confirm dialog, an email share,
 * and the item menu that chooses between them. showItemMenu logs R010. When only one of an item's
 * alias and fallback name is present, it acts on that value directly. When both are present, it
 * offers a two-entry dialog whose picks MenuItemClickListener handles by entry index.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;

import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.ContextArrayAdapter;
import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.R;

public final class RecommendationMenuHelper
{

    public RecommendationMenuHelper()
    {
    }

    /**
     * The runnable passed as the option action opens an SMS to number with message as its body.
     */
    static void showConfirmDialog(Activity activity, String number, String message)
    {
        (new NotificationHelper(activity)).showMessageWithOptions(0x7f0d03f3, true, new SmsLaunchRunnable(activity, number, message));
    }

    /**
     * Opens an email intent addressed only to email. title and body fill the remaining intent fields.
     */
    static void launchShare(Activity activity, String email, String title, String body)
    {
        activity.startActivity(IntentFactory.createEmailIntent(new String[] {
            email
        }, activity.getString(0x7f0d00f7), title, body));
    }

    /**
     * A null item does nothing, and nothing is logged for it. Blank here means null, empty or
     * whitespace-only, as StringUtils.isBlank defines it.
     */
    static void showItemMenu(Activity activity, FriendSectionItem item)
    {
        if(item == null)
            return;
        PageTracker.getInstance().logActionWithMap("R010", 2, null, LogFilterMode.OMISSION);
        String alias = item.getAlias();
        String fallbackName = item.getFallbackName();
        // with only one of the two values present, act on it directly instead of offering a menu
        if(StringUtils.isBlank(alias) || StringUtils.isBlank(fallbackName))
        {
            // If both values are blank, this branch still runs and shares to the blank fallback
            // name.
            if(StringUtils.isBlank(alias))
            {
                launchShare(activity, fallbackName, activity.getString(0x7f0d03fb), activity.getString(0x7f0d03fc));
            } else
            if(StringUtils.isBlank(fallbackName))
            {
                showConfirmDialog(activity, alias, activity.getString(0x7f0d03fa));
            }
        } else
        if(item != null)
        {
            // Reached only when both values are non-blank, so the dialog gets entry 0 for the
            // alias and entry 1 for the fallback name.
            ContextArrayAdapter adapter = new ContextArrayAdapter(activity.getApplicationContext(), R.layout.recommendation_menu_item);
            if(!StringUtils.isBlank(item.getAlias()))
            {
                String aliasTitle = activity.getString(0x7f0d03f0);
                // Indexes 0 and 1 are the values MenuItemClickListener switches on, so they must
                // stay in step with that switch.
                Integer aliasIndex = Integer.valueOf(0);
                ContextArrayAdapter.MenuItem aliasItem = new ContextArrayAdapter.MenuItem(aliasTitle, aliasIndex, item);
                adapter.add(aliasItem);
            }
            if(!StringUtils.isBlank(item.getFallbackName()))
            {
                String fallbackTitle = activity.getString(0x7f0d03f1);
                Integer fallbackIndex = Integer.valueOf(1);
                ContextArrayAdapter.MenuItem fallbackItem = new ContextArrayAdapter.MenuItem(fallbackTitle, fallbackIndex, item);
                adapter.add(fallbackItem);
            }
            (new android.app.AlertDialog.Builder(activity)).setTitle(0x7f0d03f2).setAdapter(adapter, new MenuItemClickListener(activity)).create().show();
        }
    }
}
