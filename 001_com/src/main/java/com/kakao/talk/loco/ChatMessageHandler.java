/*
 * Routes packets pushed by the server to per-type tasks on the loco looper thread. The singleton
 * receives a Message whose obj is a Responder and picks a task by packet type. It posts that task
 * to innerHandler, a TaskHandler on the same looper, so the task runs after the current message
 * returns. CHANGE_SVR is handled inline by dropping and waking LocoManager. As an Action
 * registered with the application's disposables, run hands the disposal call to the
 * WatermarkBatcher.
 */
package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.TaskQueue;

/**
 * loco server로 부터 메시지를 받아 처리하는 handler입니다.
 */
public class ChatMessageHandler extends Handler implements Action {
	private static volatile ChatMessageHandler instance;
	private Handler innerHandler;
	WatermarkBatcher dispatcher = new WatermarkBatcher(true);

	private ChatMessageHandler() {
		super(TaskQueue.getInstance().getLocoQueue().getThread().getLooper());
		innerHandler = new TaskHandler(this, TaskQueue.getInstance().getLocoQueue().getThread().getLooper());
	}

	/**
	 * Each task goes out as what=0 on innerHandler; the result is Handler.sendMessage's, false
	 * when the target looper is exiting.
	 */
	private boolean dispatch(Task task) {
		return innerHandler.sendMessage(innerHandler.obtainMessage(0, task));
	}

	public static ChatMessageHandler getInstance() {
		if (instance == null) {
			synchronized (ChatMessageHandler.class) {
				// Checked again under the lock because another thread may have built the instance
				// while this one waited; volatile publishes the finished object, and it is added
				// to the disposables exactly once.
				if (instance == null) {
					instance = new ChatMessageHandler();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}

		return instance;
	}

	@Override
	public final void run() {
		dispatcher.run();
	}

	@Override
	public void handleMessage(Message msg) {
		// A null obj or any other type is dropped silently.
		if (!(msg.obj instanceof Responder))
			return;

		final Responder responder = (Responder) msg.obj;
		final PacketType type = responder.getType();
		try{
			switch (type) {
				case MESSAGE:
					dispatch(new SendAckTask(this, responder));
					break;

				case NEW_MEMBER:
					dispatch(new SendJsonTask(this, responder)); 
					break;

				case WELCOME:
					dispatch(new SendHandshakeTask(this, responder)); 
					break;

				case DELETE_MEMBER:
					dispatch(new SendAuthTask(this, responder)); 
					break;

				case DECREASE_UNREAD:
					dispatch(new UpdateWatermarkTask(this, responder)); 
					break;

				case CHANGE_META:
					dispatch(new SetChatTypeTask(this, responder)); 
					break;

				case CHANGE_SVR:
					// The server asked for another server: the link is dropped with forced=true
					// and a non-forced wake-up starts a fresh connection attempt.
					final LocoManager manager = LocoManager.getInstance();
					manager.disconnect("Received ChangeSvr from Server", true);
					manager.wakeUp("Retry connect ticket server.", false);
					break;

				case HINT:
					dispatch(new SendChatOffTask(this, responder));
					break;

				case LEFT:
					dispatch(new ReadChatTask(this, responder));
					break;

				case CLEAR_BADGE:
					dispatch(new SetWatermarkTask(this, responder));
					break;

				default:
					Logger.warn(LogCategory.LOCO, "Not matched message: %s", responder.getType());
					break;
			}
		}catch(Exception e){
			// Any exception from building or posting a task is logged here, so one bad packet does
			// not escape handleMessage on the looper thread.
			Logger.warn(LogCategory.LOCO, e);
		}
	}
}
