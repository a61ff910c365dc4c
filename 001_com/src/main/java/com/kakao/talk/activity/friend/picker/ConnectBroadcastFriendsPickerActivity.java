/*
 * Completes the broadcast picker for content shared into the app. onResume parses the launching
 * intent into an IntentHandler, and the startWith hooks use it once a target is chosen. A chosen
 * chat room or broadcast user list goes to startBroadcast. That method either sends through the
 * handler when it is a ViralMessageSender, or opens the chat room with the shared intent attached.
 * Plain user lists go to startWithUsersAndForward, which builds a MessageSender from the handler's
 * content and runs it under a progress dialog.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;
import android.view.KeyEvent;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.TaskRootActivity;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.resend.MessageSender;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.plusfriend.ConnectionLinkHandler;
import com.kakao.talk.plusfriend.IntentHandler;
import com.kakao.talk.plusfriend.IntentParser;
import com.kakao.talk.plusfriend.PlusViralIntentHandler;
import com.kakao.talk.plusfriend.TextIntentHandler;
import com.kakao.talk.plusfriend.ViralMessageSender;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;

public class ConnectBroadcastFriendsPickerActivity extends BaseBroadcastFriendsPickerActivity {
    /**
     * Null until onResume parses the intent; if parsing yields null without throwing, onResume
     * shows an alert.
     */
    private IntentHandler intentHandler;

    private void startBroadcast(ChatRoom chatRoom, long[] userIds) {
        ApplicationHelper.getInstance();
        // Without a network, the method returns and nothing is sent or opened.
        if (!ApplicationHelper.checkNetwork()) {
            return;
        }
        ConnectBroadcastOpenChatRoomHandler switchToChatRoomHandler = new ConnectBroadcastOpenChatRoomHandler(this);
        // A null id list becomes an empty one, so the length check below holds.
        if (userIds == null) {
            userIds = new long[]{};
        }
        // The room id comes from the chosen room. Failing that, exactly one user gives that user's
        // direct chat room id, and any other count leaves 0.
        long chatRoomId = 0L;
        if (chatRoom != null) {
            chatRoomId = chatRoom.getChatId();
        } else if (userIds.length == 1) {
            chatRoomId = FriendManager.getInstance().getDirectChatRoomId(userIds[0]);
        }
        // Viral senders send directly and leave this activity open; if sending fails, a network
        // error shows.
        if (this.intentHandler instanceof ViralMessageSender) {
            try {
                ((ViralMessageSender) this.intentHandler).send(switchToChatRoomHandler, chatRoomId, userIds);
                return;
            }
            catch (Exception exception) {
                Logger.error(exception);
                NotificationHelper.showNetworkError();
                return;
            }
        }
        // Other handlers trigger the chat room resume event, open the chat room under
        // TaskRootActivity carrying the handler's intent, and then finish this picker.
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomResume);
        final Intent intent = TaskRootActivity.createIntent(this.activity, IntentFactory.createChatRoomIntent(this.activity, chatRoomId, userIds, this.intentHandler.getIntent()));
        startActivity(intent);
        this.finish();
    }

    @Override
    public final void handleKeyEvent(KeyEvent keyEvent) {
        // Launches the main tab screen if it is not running, then passes the key event on to the
        // base handling.
        this.navigateToMainTab();
        super.handleKeyEvent(keyEvent);
    }

    @Override
    protected final void startWithChatRoom(ChatRoom chatRoom) {
        // Null targets are ignored here and in startWithBroadcastUsers.
        if (chatRoom == null) {
            return;
        }
        this.startBroadcast(chatRoom, null);
    }

    @Override
    protected final void startWithBroadcastUsers(long[] users) {
        if (users == null) {
            return;
        }
        this.startBroadcast(null, users);
    }

    @Override
    protected final void startWithUsers(long[] arrl) {
        // The plain path is the forwarding path with no message to forward.
        startWithUsersAndForward(arrl, null);
    }

    @Override
    protected final void startWithUsersAndForward(long[] ids, MessageSender forward) {
        ApplicationHelper.getInstance();
        if (!ApplicationHelper.checkNetwork()) {
            return;
        }
        // The message type comes from the handler parsed in onResume, so this needs a successful
        // parse first.
        MessageType messageType = this.intentHandler.getChatType();
        MessageSender messageSender;
        try {
            // If building the sender or copying the forwarded attachment throws, a network error
            // shows and nothing is sent.
            messageSender = new MessageSender(ids, messageType);
            if (forward != null)
                messageSender.setAttachment(forward.getAttachment());
        } catch (Exception exception) {
            Logger.error(exception);
            NotificationHelper.showNetworkError();
            return;
        }
        // The progress handler is given the dialog so that sending can report back to it.
        BroadcastProgressDialog broadcastProgressDialog = new BroadcastProgressDialog(this, ids, messageSender);
        BroadcastProgressHandler with = new BroadcastProgressHandler(this, broadcastProgressDialog);
        // The three checks are independent. If a handler matched several of them, the last setter
        // would win, so their order matters.
        if (this.intentHandler instanceof ConnectionLinkHandler) {
            messageSender.setChatRoom(((ConnectionLinkHandler) this.intentHandler).getMessage());
        }
        if (this.intentHandler instanceof TextIntentHandler) {
            messageSender.setText(((TextIntentHandler) this.intentHandler).getText());
        }
        if (this.intentHandler instanceof PlusViralIntentHandler) {
            messageSender.setRoomId(((PlusViralIntentHandler) this.intentHandler).getPlusId());
        }
        // The handler's extra URI is set for every handler type, after the type-specific fields.
        messageSender.setAttachmentUri(this.intentHandler.getExtraUri());
        try {
            // The dialog shows before sending starts; if either step throws, the dialog is
            // dismissed and a network error shows.
            broadcastProgressDialog.show();
            messageSender.startSending(with);
        } catch (Exception exception) {
            Logger.error(exception);
            broadcastProgressDialog.dismiss();
            NotificationHelper.showNetworkError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The intent is parsed on every resume, so intentHandler always reflects the current
            // intent.
            this.intentHandler = IntentParser.parse(this.getIntent());
        }
        catch (AttachmentException exception) {
            Logger.warn(exception);
            String title = this.getString(2131559586);
            String message;
            // Each known error code builds a newline, the title, a bracketed reason and the
            // exception message, as in "title[reason]:detail". UNKNOWN shows only the title, and
            // any other code passes a null message to the dialog.
            switch (exception.getErrorCode()) {
                case CORE_PARAMETER_MISSING:
                    message = String.format("\n%s[%s]:%s", title, this.getString(2131559587), exception.getMessage());
                    break;
                case DUPLICATE_OBJECTS_USED:
                    message = String.format("\n%s[%s]:%s", title, this.getString(2131559589), exception.getMessage());
                    break;
                case MAXIMUM_MESSAGE_SIZE_EXCEEDED:
                    message = String.format("\n%s[%s]:%s", title, this.getString(2131559590), exception.getMessage());
                    break;
                case MINIMUM_IMAGE_SIZE_REQUIRED:
                    message = String.format("\n%s[%s]:%s", title, this.getString(2131559588), exception.getMessage());
                    break;
                case UNKNOWN:
                    message = title;
                    break;
                default:
                    message = null;
                    break;
            }
            NotificationHelper.showDialog(message, new ConnectBroadcastCloseDelayTask(this), false);
            return;
        }
        // A null handler with no exception brings up a fixed alert whose callback is
        // ConnectBroadcastCloseTask.
        int n = 0;
        if (this.intentHandler == null) {
            n = 2131558883;
        }
        if (n > 0) {
            NotificationHelper.showAlertWithCallback(2131558883, new ConnectBroadcastCloseTask(this));
        }
    }
}
