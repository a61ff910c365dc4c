/*
 * Handles a choice in the attach dialog. It first hides the keyboard and the input panels, then
 * starts the capture, picker, record or shop screen that matches the tapped index. The screens are
 * started for a result under request codes 101, 102, 103, 106 or 108. Before launching, the camera
 * and gallery options store a capture file URI in screen.cameraUri.
 */
package com.kakao.talk.activity.chat.item;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.activity.media.PickMediaActivity;
import com.kakao.talk.activity.media.RecordActivity;
import com.kakao.talk.activity.media.RecordAudioActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.device.DeviceInfo;

/**
 * 첨부 아이템 클릭시 리스너
 * 
 */
final class AttachOptionClickListener implements DialogInterface.OnClickListener {
	private ChatRoomMediaHandler screen;

	AttachOptionClickListener(ChatRoomMediaHandler aScreen) {
		screen = aScreen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		screen.activity.hideSoftInput(screen.activity.getMessageEditText().getEditText());
		screen.activity.closeInputPanels();
		// Index 0 takes a picture and 1 picks a picture; both use request code 101. Index 2 picks
		// a video, 3 and 4 open the two record screens, 5 opens PickMediaActivity and 6 opens the
		// shop for the current room. Any other index only cancels the dialog.
		switch (item) {
		case 0: {
			AppManager appManager = AppManager.getInstance();
			// Without ready external storage this option returns at once, so dialog.cancel below
			// is not reached.
			if (appManager.isExternalStorageReady()) {
				AppManager manager = AppManager.getInstance();
				screen.cameraUri = Uri.fromFile(manager.getCaptureFile());
				ForegroundChecker.takePicture(screen.activity, 101, 0, 0, 0, 0, screen.cameraUri);
			} else
				return;
		}
			break;
		case 1: {
			AppManager appManager = AppManager.getInstance();
			if (appManager.isExternalStorageReady()) {
				AppManager manager = AppManager.getInstance();
				screen.cameraUri = Uri.fromFile(manager.getCaptureFile());
				ForegroundChecker.pickPicture(screen.activity, 101, 0, 0, 0, 0, screen.cameraUri);
			} else
				return;
		}
			break;
		case 2: {
			// Picks from the internal video media store with a video MIME filter, and shares
			// request code 102 with the record screen.
			Intent intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.INTERNAL_CONTENT_URI).setType("video/*");
			screen.activity.startActivityForResult(intent, 102);
		}
			break;
		case 3: {
			AppManager appManager = AppManager.getInstance();
			if (appManager.isExternalStorageReady()) {
				Intent intent = new Intent(screen.activity, RecordActivity.class);
				DeviceInfo.getInstance();
				screen.activity.startActivityForResult(intent, 102);
			} else
				return;
		}
			break;
		case 4: {
			AppManager appManager = AppManager.getInstance();
			if (appManager.isExternalStorageReady()) {
				Intent intent = new Intent(screen.activity, RecordAudioActivity.class);
				screen.activity.startActivityForResult(intent, 108);
			} else
				return;
		}
			break;
		case 5: {
			AppManager appManager = AppManager.getInstance();
			if (appManager.isExternalStorageReady()) {
				Intent intent = new Intent(screen.activity, PickMediaActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.setType(String.valueOf(7));
				screen.activity.startActivityForResult(intent, 103);
			} else
				return;
		}
			break;
		case 6: {
			ChatRoom chatLog = screen.activity.getChatRoomManager().getChatRoom();
			screen.activity.startActivityForResult(IntentFactory.createShopIntentForChatRoom(screen.activity, chatLog), 106);
		}
			break;
		}
		// Reached after index 2, index 6, an unmatched index, or any option whose storage check
		// passed.
		dialog.cancel();
	}
}
