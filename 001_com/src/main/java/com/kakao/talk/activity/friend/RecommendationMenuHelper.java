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
     * The runnable passed as the option action opens an SMS to s with s1 as the message.
     */
    static void showConfirmDialog(Activity activity, String s, String s1)
    {
        (new NotificationHelper(activity)).showMessageWithOptions(0x7f0d03f3, true, new UrlLaunchRunnable(activity, s, s1));
    }

    /**
     * Opens an email intent addressed only to s. s1 and s2 fill the remaining intent fields.
     */
    static void launchShare(Activity activity, String s, String s1, String s2)
    {
        activity.startActivity(IntentFactory.createEmailIntent(new String[] {
            s
        }, activity.getString(0x7f0d00f7), s1, s2));
    }

    /**
     * A null item does nothing. Otherwise the open is logged before acting.
     */
    static void showItemMenu(Activity activity, FriendSectionItem friendsectionitem)
    {
        if(friendsectionitem == null)
            return;
        PageTracker.getInstance().logActionWithMap("R010", 2, null, LogFilterMode.OMISSION);
        String s = friendsectionitem.getAlias();
        String s1 = friendsectionitem.getFallbackName();
        // with only one of the two values present, act on it directly instead of offering a menu
        if(StringUtils.isBlank(s) || StringUtils.isBlank(s1))
        {
            // A blank alias shares to the fallback name, and a blank fallback name confirms an SMS
            // to the alias. If both are blank, the share branch runs.
            if(StringUtils.isBlank(s))
            {
                launchShare(activity, s1, activity.getString(0x7f0d03fb), activity.getString(0x7f0d03fc));
            } else
            if(StringUtils.isBlank(s1))
            {
                showConfirmDialog(activity, s, activity.getString(0x7f0d03fa));
            }
        } else
        if(friendsectionitem != null)
        {
            // Here both values are present, so the menu holds entry 0 for the alias and entry 1
            // for the fallback name.
            ContextArrayAdapter contextarrayadapter = new ContextArrayAdapter(activity.getApplicationContext(), R.layout.recommendation_menu_item);
            if(!StringUtils.isBlank(friendsectionitem.getAlias()))
            {
                String s2 = activity.getString(0x7f0d03f0);
                Integer integer = Integer.valueOf(0);
                ContextArrayAdapter.MenuItem menuitem = new ContextArrayAdapter.MenuItem(s2, integer, friendsectionitem);
                contextarrayadapter.add(menuitem);
            }
            if(!StringUtils.isBlank(friendsectionitem.getFallbackName()))
            {
                String s3 = activity.getString(0x7f0d03f1);
                Integer integer1 = Integer.valueOf(1);
                ContextArrayAdapter.MenuItem menuitem1 = new ContextArrayAdapter.MenuItem(s3, integer1, friendsectionitem);
                contextarrayadapter.add(menuitem1);
            }
            (new android.app.AlertDialog.Builder(activity)).setTitle(0x7f0d03f2).setAdapter(contextarrayadapter, new MenuItemClickListener(activity)).create().show();
        }
    }
}
