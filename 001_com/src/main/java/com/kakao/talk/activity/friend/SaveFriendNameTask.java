/*
 * Database task that applies the nickname from the response to the edit activity's friend, saves
 * it with FriendManager.updateNickname and sets the activity result. Any exception in those steps
 * shows the error toast, sets RESULT_CANCELED and makes call return false. Success sets RESULT_OK
 * and returns true.
 */
package com.kakao.talk.activity.friend;

import android.widget.Toast;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.FriendManager;
import android.app.Activity;

final class SaveFriendNameTask extends HeavyTask {
    final ReadableObject request;

    final SaveNameCallback handler;

    SaveFriendNameTask(final SaveNameCallback handler, final ReadableObject request) {
        super();
        this.handler = handler;
        this.request = request;
    }

    private Boolean saveFriendName() {
        try {
            this.handler.activity.friend.setNickname(this.request.getString(Constants.KEY_NICKNAME));
            // The nickname is read back from friend after setting, so the stored value is whatever
            // setNickname kept.
            FriendManager.updateNickname(this.handler.activity.friend.getId(), this.handler.activity.friend.getNickname());
            this.handler.activity.setResult(Activity.RESULT_OK);
            return true;
        } catch (Exception e) {
            Toast.makeText(this.handler.activity.context, R.string.error_message, Toast.LENGTH_SHORT).show();
            this.handler.activity.setResult(Activity.RESULT_CANCELED);
            return false;
        }
    }

    @Override
    public final Object call() {
        return this.saveFriendName();
    }
}
