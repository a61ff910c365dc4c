package com.kakao.talk.activity.chat.item;

/**
 * Runs the owner's channel load, then the host's controller update, then the adapter refresh, in
 * that order.
 */
final class RefreshRunnable implements Runnable {
	private ShowProgressTask owner;
	
	RefreshRunnable(ShowProgressTask task) {
		this.owner = task;
	}
	
	@Override
	public final void run() {
		this.owner.channel.load();
		((ChatHost) this.owner.host).controller.update();
		this.owner.host.adapter.refresh();
	}
}
