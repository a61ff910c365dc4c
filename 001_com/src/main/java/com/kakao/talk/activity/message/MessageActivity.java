/*
 * Shows a popup for an incoming chat message or push over the lock screen. createIntent packs the
 * message into extras. onResume reads them, falling back to the static incomingTitle and
 * incomingText, and chooses an IncomingMessageHandler through resolveControllerType and
 * createController. It then runs onSetup, onCreateView and bindData on that handler. A later
 * intent that resolves to the same handler type only rebinds, while a different type gets a new
 * handler. finish passes teardown to the handler and resets the stored IncomingInfo.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationRegistry;
import com.kakao.talk.R;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.launcher.HomeBroadcaster;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.SignatureVerifier;
import org.apache.commons.lang3.StringUtils;

public class MessageActivity extends Activity implements Cancelable {

  /**
   * Static and shared with TransparentMessageActivity, whose lifecycle calls also pass through
   * these methods.
   */
  protected static Visibility visibility = Visibility.Invisible;

  protected boolean finished = false;

  protected boolean hasLaunched = false;
  protected boolean splashOnDestroy = false;
  /**
   * Read from the isPushMessage extra only when onResume accepts new data. It decides whether a
   * false networkConnected finishes the popup, and it affects the Reply choice.
   */
  protected boolean isPushMessage = false;

  protected Activity activity;
  protected NotificationRegistry receiver;
  /**
   * False when the handler refused the latest intent via isReloadData. onResume then keeps the old
   * info and skips binding.
   */
  protected boolean reloaded = true;

  private IncomingMessageHandler controller;
  private IncomingInfo messageInfo = new IncomingInfo();
  /**
   * Copied from the current ReplyMessageHandler on reloads, so a reply popup not opened by a push
   * keeps resolving to Reply.
   */
  private boolean replyAllowed = false;
  /**
   * Holds the last SignatureVerifier.isOfficialApp() result from onResume. Reply is only
   * considered while it is true.
   */
  private boolean networkConnected = false;

  /**
   * cls selects the receiving activity, e.g. this class or TransparentMessageActivity. The message
   * type travels as its int value and is decoded with MessageType.fromValue in onResume.
   */
  public static Intent createIntent(Context context, long chatRoomId, String title, String message,
      String profileUrl, MessageType chatMessageType, boolean isPushMessage, String imageUrl, Class<?> cls) {

    Intent intent = new Intent(context, cls);
    intent.putExtra("isPushMessage", isPushMessage);
    intent.putExtra("EXTRA_CHAT_MESSAGE_TYPE", chatMessageType.getValue());
    intent.putExtra(Constants.CHAT_ROOM_ID, chatRoomId);
    intent.putExtra(Constants.TITLE, title);
    intent.putExtra(Constants.MESSAGE, message);
    intent.putExtra(Constants.PROFILE_URL, profileUrl);
    intent.putExtra(Constants.IMAGE_URL, imageUrl);

    // CLEAR_TOP with SINGLE_TOP reuses an instance already on top and delivers the extras through
    // onNewIntent instead of stacking a second popup.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

    return intent;
  }

  /**
   * Title and text handed over by a notification that opens the lock-screen holder first; shown
   * when the intent carries none.
   */
  private static String incomingTitle;
  private static String incomingText;

  public static void setIncomingTitle(String title) {
    incomingTitle = title;
  }

  public static void setIncomingText(String text) {
    incomingText = text;
  }

  public static Visibility getVisibility() {
    return visibility;
  }

  private void createController(final MessageType chatMessageType, final long chatRoomId) {
    IncomingMessageType type = resolveControllerType(chatMessageType, chatRoomId);
    switch (type) {
      case Mvoip:
        controller = new MvoipMessageHandler();
        break;
      case Reply:
        controller = new ReplyMessageHandler();
        break;
      case PushMessage:
        controller = new PushMessageHandler();
        break;
      case Default:
        controller = new DefaultMessageController();
        break;
      // resolveControllerType returns only the four cases above, so this branch is not reached
      // from this class.
      default:
        break;
    }
  }

  /**
   * The checks run in order, so PushNewFriend and Mvoip messages get their own types even when
   * badges are off. Reply additionally needs hasRegisteredPhone() false and networkConnected true.
   * Every other path yields Default.
   */
  private IncomingMessageType resolveControllerType(
      final MessageType chatMessageType, final long chatRoomId) {
    if (chatMessageType == MessageType.PushNewFriend) {
      return IncomingMessageType.PushMessage;
    } else if (chatMessageType == MessageType.Mvoip) {
      return IncomingMessageType.Mvoip;
    } else if (!AppSettings.getInstance().isBadgeEnabled()) {
      return IncomingMessageType.Default;
    } else if (!AppSettings.getInstance().hasRegisteredPhone() && networkConnected) {
      boolean isLauncherDefault = HomeBroadcaster.isHomeLauncherDefault();

      ChatRoom room = ChatRoomManager.getInstance().getChatRoom(chatRoomId);
      // A room that can invite qualifies when the home launcher is the default one, or when the
      // popup did not come from a push.
      if (room != null && room.canInvite() && (isLauncherDefault || !isPushMessage)) {
        return IncomingMessageType.Reply;
      } else if (room == null && !isPushMessage) {
        NotificationHelper.showToast(R.string.error_cannot_access_chatroom, Toast.LENGTH_SHORT);
        finish();
      }

      if (replyAllowed) {
        return IncomingMessageType.Reply;
      }

      Uri data = this.getIntent().getData();
      // A data URI with host talk and path /reply also selects Reply, whatever the room state.
      if (data != null && data.getHost().equals("talk") && data.getPath().equals("/reply")) {
        return IncomingMessageType.Reply;
      }
    }

    return IncomingMessageType.Default;
  }

  @Override
  public void finish() {
    // These two steps run on every call, including repeated ones. Only super.finish is guarded by
    // the finished flag.
    if (controller != null) {
      controller.onDestroy(activity);
    }
    if (messageInfo != null) {
      messageInfo.reset();
    }

    if (finished) {
      Logger.info("-- already finished %s %s", getClass().getSimpleName(), hashCode());
      return;
    }

    super.finish();
    finished = true;
    Logger.info("-- onFinish %s %s", getClass().getSimpleName(), hashCode());
  }

  @Override
  public final boolean isCancelled() {
    return isFinishing();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    visibility = Visibility.Invisible;

    Logger.info("++ onCreate %s %s", getClass().getSimpleName(), hashCode());

    super.onCreate(savedInstanceState);

    // Relaunches from the recent-apps history are not shown; the flag makes onDestroy open
    // SplashActivity instead. receiver stays null on this path, which is why onDestroy null-checks
    // it.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
      splashOnDestroy = true;
      finish();
      return;
    }

    receiver = new NotificationRegistry(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    new Handler().postDelayed(new MessageScreenOffRunnable(this), 700);

    activity = this;

    receiver.register("ScreenReceiver.NOTIFICATION_USER_PRESENT", new FinishHandler(this));
    receiver.register("NOTIFICATION_FINISH_TRANSPARENTPOPUP", new CloseHandler(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    Logger.info("-- onDestroy %s %s", getClass().getSimpleName(), hashCode());

    visibility = Visibility.Invisible;

    if (receiver != null) {
      receiver.unregisterAll();
    }

    if (splashOnDestroy) {
      startActivity(SplashActivity.createIntent(this));
    }
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    Logger.info("++ onNewIntent %s %s", getClass().getSimpleName(), hashCode());

    // Replaces the stored intent so that the following onResume reads the new extras rather than
    // those of the first launch.
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    visibility = Visibility.Visible;
    Logger.trace("redraw");

    Intent intent = this.getIntent();
    IncomingInfo tempInfo = new IncomingInfo();
    tempInfo.chatRoomId = intent.getLongExtra(Constants.CHAT_ROOM_ID, 0);
    tempInfo.type = MessageType.fromValue(getIntent().getIntExtra("EXTRA_CHAT_MESSAGE_TYPE",
        MessageType.Text.getValue()));

    if (intent.hasExtra(Constants.TITLE)) {
      tempInfo.title = intent.getStringExtra(Constants.TITLE);
    } else if (incomingTitle != null) {
      tempInfo.title = incomingTitle;
    }

    if (intent.hasExtra(Constants.MESSAGE)) {
      tempInfo.message = intent.getStringExtra(Constants.MESSAGE);
    } else if (incomingText != null) {
      tempInfo.message = incomingText;
    }

    if (intent.hasExtra(Constants.PROFILE_URL)) {
      tempInfo.profileUrl = intent.getStringExtra(Constants.PROFILE_URL);
    }

    if (intent.hasExtra(Constants.IMAGE_URL)) {
      tempInfo.imageUrl = intent.getStringExtra(Constants.IMAGE_URL);
    }

    Logger.info("setIntentData chatroomID : %s     message : %s", tempInfo.chatRoomId, tempInfo.message);

    // Only an existing handler can refuse the reload. The first resume always accepts the intent.
    if (controller != null && !controller.isReloadData(tempInfo)) {
      reloaded = false;
      Logger.trace("-- return( intent data not reloaded )");
    } else {
      isPushMessage = intent.getBooleanExtra("isPushMessage", false);
      messageInfo = tempInfo;
      reloaded = true;
    }

    // Example: a title with a null message passes. A null title with a message of "  " is blank on
    // both, so it opens MainTabActivity and finishes.
    if (messageInfo != null && (!StringUtils.isBlank(messageInfo.title) || !StringUtils.isBlank(messageInfo.message))) {
      networkConnected = SignatureVerifier.isOfficialApp();

      if (!isPushMessage && !networkConnected) {
        finish();
        return;
      }

    } else {
      Intent mainIntent = MainTabActivity.createIntent(getApplicationContext());
      startActivity(mainIntent);
      finish();

      return;
    }

    if (reloaded) {
      if (controller == null) {
        // onSetup must run before onCreateView, because DefaultMessageController.onSetup sets the
        // content view in which onCreateView looks up loading_progress.
        createController(messageInfo.type, messageInfo.chatRoomId);
        if (isFinishing()) {
          return;
        }
        controller.onSetup(activity, messageInfo);
        controller.onCreateView(activity);
      } else {
        if (controller instanceof ReplyMessageHandler) {
          // Captured before the type is resolved, because resolveControllerType reads
          // replyAllowed.
          replyAllowed = !((ReplyMessageHandler) controller).isPushMessage();
        }

        // Creates a new Controller only when the meaning of message type is changed.
        if (resolveControllerType(messageInfo.type, messageInfo.chatRoomId) != controller.getMessageType()) {
          createController(messageInfo.type, messageInfo.chatRoomId);
          controller.onSetup(activity, messageInfo);
          controller.onCreateView(activity);
        }

        // Runs for both reused and new handlers. A new DefaultMessageController has already bound
        // once inside onSetup.
        controller.bindData(activity, messageInfo);
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    visibility = Visibility.Invisible;
  }

}
