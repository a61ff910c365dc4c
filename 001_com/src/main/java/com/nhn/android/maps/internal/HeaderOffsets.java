/*
 * Holds seven public header offsets and a pending count, tied to the SelectorHttpThread it was
 * created for. Users read and write the fields directly.
 */
package com.nhn.android.maps.internal;

/**
 * Every offset starts at zero, and owner is fixed at construction.
 */
final class HeaderOffsets {
	public int contentLengthOffset;
	public int transferEncodingOffset;
	public int headerEndOffset;
	public int cacheControlOffset;
	public int cookieOffset;
	public int contentEncodingOffset;
	public int cookieValueOffset;
	public int pendingCount;
	final SelectorHttpThread owner;
	
	HeaderOffsets(SelectorHttpThread owner) {
		this(owner, (byte) 0);
	}
	
	/**
	 * The byte argument only selects this constructor; its value is never read.
	 */
	private HeaderOffsets(SelectorHttpThread owner, byte marker) {		
		this.owner = owner;
		this.contentLengthOffset = 0;
		this.transferEncodingOffset = 0;
		this.headerEndOffset = 0;
		this.cacheControlOffset = 0;
		this.cookieOffset = 0;
		this.contentEncodingOffset = 0;
		this.cookieValueOffset = 0;
		this.pendingCount = 0;
	}

}
