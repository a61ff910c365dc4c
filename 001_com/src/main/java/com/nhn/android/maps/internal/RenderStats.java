package com.nhn.android.maps.internal;

/**
 * Every counter starts at zero, and renderer is fixed at construction.
 */
final class RenderStats {
	public int tileCount;
	public int drawCount;
	public int scaleCount;
	public int fallbackCount;
	public int missCount;
	public int errorCount;
	public int hitCount;
	public int pendingCount;
	final SelectorHttpThread renderer;
	
	RenderStats(SelectorHttpThread owner) {
		this(owner, (byte) 0);
	}
	
	private RenderStats(SelectorHttpThread owner, byte marker) {		
		this.renderer = owner;
		this.tileCount = 0;
		this.drawCount = 0;
		this.scaleCount = 0;
		this.fallbackCount = 0;
		this.missCount = 0;
		this.errorCount = 0;
		this.hitCount = 0;
		this.pendingCount = 0;
	}

}
