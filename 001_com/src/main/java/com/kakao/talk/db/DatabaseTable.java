/*
 * Lists the app's local database tables. Each constant pairs an SQLite table name with a fixed
 * index, a model class name and its id column, and only the index is readable, through getIndex().
 */
package com.kakao.talk.db;

public enum DatabaseTable {

	ChatRoom           ("chat_rooms", 0, "ChatRoom", "id"),
	ChatLog            ("chat_logs", 1, "ChatLog", "chat_id"),
	Friend             ("friends", 2, "Friend", "id"),
	ChatSendingLog     ("chat_sending_logs", 3, "ChatSendingLog", "chat_id"),
	TracKLog           ("track_logs", 4, "TrackLog", "_id"),
	Apps               ("apps", 5, "Apps", "_id"),
    Item ("item", 6, "Items", "id"),
    ItemResource ("item_resource", 7, "ItemResources", "_id"),
    RecentlyEmoticon ("recently_emoticons", 8, "RecentlyEmoticons",
            "emoticon_id"),
    WifiCache ("wifi_cache", 9, "WifiCache", "_id"),
    WifiCacheBssid ("wifi_cache_bssid", 10, "WifiCacheBssid", "_id")
    ;

	private final String tableName;
	/**
	 * Set by hand rather than taken from ordinal(). In the constants shown it runs 0 to 10 in
	 * declaration order, so a new constant should take the next unused number to keep each index
	 * unique.
	 */
	private final int index;
	private final String className;
	private final String idColumn;

	private DatabaseTable(String tableName, int index, String className, String idColumn){
		this.tableName = tableName;
		this.index = index;
		this.className = className;
		this.idColumn = idColumn;
	}

	public final int getIndex(){
		return index;
	}
}
