package com.kakao.talk.activity.chat.item;

/**
 * Runs the owner's channel load, then ends the host's progress and refreshes the room title and
 * list, in that order.
 */
final class RefreshRunnable implements Runnable {
	private ShowProgressTask owner;
	
	RefreshRunnable(ShowProgressTask task) {
		this.owner = task;
	}
	
	@Override
	public final void run() {
		this.owner.channel.load();
		this.owner.host.progressController.dismissProgress();
		this.owner.host.activity.updateTitle();
		this.owner.host.activity.refreshMessages();
	}
}
