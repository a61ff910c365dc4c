package com.kakao.talk.db.model.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

/**
 * Read watermark per active member. Entry i of watermarksArray belongs to the member id at entry i
 * of activeMemberIds. watermarkMap keeps the highest value seen per user, and sortedWatermarks
 * holds the map's values in ascending order for position lookups.
 */
class WatermarkTracker {
	private JSONArray watermarksArray = new JSONArray();
	private JSONArray activeMemberIds = new JSONArray();
	private List<Long> sortedWatermarks = new ArrayList<>();
	private Map<Long /* userId */, Long /* watermarkTime */> watermarkMap = new ConcurrentHashMap<>();
	private final Map<Long /* userId */, Integer /* cacheIndex */> indexCache = new ConcurrentHashMap<>();

	/**
	 * Every member starts at watermark 0, so three ids give [0, 0, 0].
	 */
	public WatermarkTracker(JSONArray activeMemberIdsArray) {
		JSONArray watermarksArray = new JSONArray();
		for (int i = 0; i < activeMemberIdsArray.length(); i++) {
			watermarksArray.put(0);
		}

		update(activeMemberIdsArray, watermarksArray);
	}

	public WatermarkTracker(JSONArray activeMemberIdsArray, JSONArray watermarksArray) {
		update(activeMemberIdsArray, watermarksArray);
	}

	private void update(JSONArray activeMemberIdsArray, JSONArray watermarksArray) {
		try {
			assert watermarksArray.length() == activeMemberIdsArray.length() : "activememberIds size is not equals activeMemberidsArray size";

			synchronized (this) {
				// The map is rebuilt only when the member count changes. Ids still present keep
				// their value and the others are dropped. A same-size change of members keeps the
				// old entries.
				if (activeMemberIdsArray.length() != watermarkMap.keySet().size()) {
					// 멤버수 변동시 맵 리프레쉬
					ConcurrentHashMap<Long, Long> newWatermarkMap = new ConcurrentHashMap<>();
					for (int i = 0; i < activeMemberIdsArray.length(); i++) {
						Long userId = activeMemberIdsArray.getLong(i);
						Long watermark = watermarkMap.get(userId);
						if (watermark != null) {
							newWatermarkMap.put(userId, watermark);
						}
					}
					this.watermarkMap = newWatermarkMap;
				}
				this.watermarksArray = watermarksArray;
				this.activeMemberIds = activeMemberIdsArray;
				for (int i = 0; i < this.watermarksArray.length(); i++) {
					Long userId = activeMemberIdsArray.getLong(i);
					Long watermark = this.watermarksArray.getLong(i);
					Long originWatermark = watermarkMap.get(userId);
					// Watermarks only move forward. With 50 stored and 40 incoming the map keeps
					// 50, although the array itself is still replaced.
					if (originWatermark == null || originWatermark < watermark) {
						watermarkMap.put(userId, watermark);
					}
				}
			}

			// The sorted list and the cached positions both derive from the map, so they are
			// rebuilt after every update.
			sortWatermarks();
			indexCache.clear();
		} catch (JSONException e) {
			Logger.errorFormat("watermarksArray : %s / activeMemberIdsArray : %s", watermarksArray.toString(), activeMemberIdsArray.toString());
			Logger.error(e);
		}
	}

	private void sortWatermarks() {
		sortedWatermarks = new ArrayList<>(watermarkMap.values());
		Collections.sort(sortedWatermarks);
	}

	/**
	 * userId is searched among the sorted watermark values. The result is 0 for an empty list or a
	 * value at or below the first, and is capped at 99. Multi chats cache the result per user
	 * until the next update.
	 */
	public final int findPosition(final ChatRoom chatRoom, long userId) {
		int retval = 0;

		if (chatRoom.isMultiChat()) {
			Integer cacheIndex = indexCache.get(userId);
			if (cacheIndex != null) {
				return cacheIndex;
			}
		}

		try {
			Long target = userId;
			List<Long /* watermark */> list = sortedWatermarks;
			final int N = list.size();
			int first = 0;
			if (N == 0) {
				retval = 0; // 0부터 시작
			} else if (target.compareTo(list.get(first)) <= 0) {
				retval = 0; // 0부터 시작
			} else if (N == 1) {
				retval = 1;
			} else {
				search:
				{
					int l = 0;
					int r = N - 1;

					while (l <= r) {
						int c = (l + r) / 2;
						Long v = list.get(c);
						if (target.compareTo(v) == 0) {
							// 같은 값인 가장 앞자리 index
							int equalPosition = c;
							// With [5, 7, 7, 9] and 7 this walks back to index 1.
							for (int i = equalPosition; i > 0; i--) {
								// list 중 같은 값 중에 가장 작은 인덱스를 찾는다.
								Long equalWatermark = list.get(i);
								if (equalWatermark.equals(list.get(i - 1))) {
									continue;
								} else {
									retval = i;
									break search;
								}
							}
							retval = 0;
							break search;
						} else if (target.compareTo(v) < 0) {
							// 작으면 좌측 칸으로 이동하기 위함
							r = c - 1;
							first = c;
						} else {
							// 크면 우측 칸으로 이동하기 위함
							l = c + 1;
							first = c;
						}
					}

					if (l <= r) {
						Logger.log(LogCategory.LOCO, false,
								String.format("List:%s, Target:%d, Count:%d", sortedWatermarks.toString(), target, first));
						retval = first;
					} else {
						// l is the insertion point: with [5, 9] and 7 the result is 1.
						retval = l; // 자리비어있는 위치
					}
				}
			}
		} catch (IndexOutOfBoundsException e) {
			Logger.warn(e);
			retval = 0;
		}

		if (retval > 99) {
			retval = 99;
		}
		if (chatRoom.isMultiChat()) {
			indexCache.put(userId, retval);
		}
		return retval;
	}

	public final JSONArray getWatermarks() {
		return watermarksArray;
	}

	/**
	 * 기존 watermark보다 큰 값이 들어오면 갱신하고 true를 반환한다.
	 */
	public final boolean updateWatermark(final long watermarkAuthorId, final long watermarkTime) {
		Long originWatermark = watermarkMap.get(watermarkAuthorId);
		// Unknown authors are never added and give false. The check is repeated under the lock so
		// a concurrent caller cannot overwrite a newer value.
		if (originWatermark != null && originWatermark < watermarkTime) {
			boolean matched = false;
			int index = 0;
			// index ends at the author's slot, which is also its slot in watermarksArray.
			for (int i = 0; i < activeMemberIds.length(); i++) {
				if (activeMemberIds.optLong(i) == watermarkAuthorId) {
					matched = true;
					break;
				}
				index++;
			}
			if (matched) {
				try {
					synchronized (this) {
						Long autorWatermarkPt = watermarkMap.get(watermarkAuthorId);
						if (autorWatermarkPt != null && autorWatermarkPt < watermarkTime) {
							watermarksArray.put(index, watermarkTime);
							watermarkMap.put(watermarkAuthorId, watermarkTime);
						}
					}
					sortWatermarks();
					indexCache.clear();
					return true;
				} catch (JSONException e) {
					Logger.error(e);
				}
			}
		}
		return false;
	}
}
