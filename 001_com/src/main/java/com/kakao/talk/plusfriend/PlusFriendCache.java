package com.kakao.talk.plusfriend;

import android.net.Uri;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.url.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 캐시 담당 클래스. ( 캐시 : friendId -> PlusFriendProfile, PlusFriendHome 의 매핑 )
 */
public class PlusFriendCache implements Action {
	/**
	 * Keyed by friend id. Entries stay until run() clears them; only profiles carry an expiry
	 * check, in loadFriendProfile.
	 */
	Map<Long, PlusFriendProfile> friendProfiles;
	Map<Long, PlusFriendHome> homes;
	Map<Long, ChatRoomInfo> chatRoomsById = null;
	/**
	 * Keyed by room uuid. It holds the same ChatRoomInfo objects as chatRoomsById, which is keyed
	 * by the room's friend id, not its chat room id.
	 */
	Map<String, ChatRoomInfo> chatRoomsByUuid = null;
	private static volatile PlusFriendCache instance;

	private PlusFriendCache() {
		friendProfiles = new HashMap<Long, PlusFriendProfile>();
		homes = new HashMap<Long, PlusFriendHome>();
		chatRoomsById = new HashMap<Long, ChatRoomInfo>();
		chatRoomsByUuid = new HashMap<String, ChatRoomInfo>();
	}

	/**
	 * Uri를 String[] 으로 변환
	 */
	public static String[] toPathSegments(Uri uri) {
		List<String> segmentsList = uri.getPathSegments();
		// A null segment list gives null. An empty path gives an empty array.
		if (segmentsList != null) {
			String segments[] = new String[segmentsList.size()];
			int i = 0;
			for (String segment : segmentsList) {
				Logger.debug("++ segment : " + segment);
				segments[i++] = segment;
			}
			return segments;
		}
		return null;
	}

	/**
	 * Double-checked locking on the volatile field. The first creation registers the cache as a
	 * disposable, whose run() drops and clears it.
	 */
	public static PlusFriendCache getInstance() {
		if (instance == null) {
			synchronized (PlusFriendCache.class) {
				if (instance == null) {
					instance = new PlusFriendCache();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	/**
	 * 주어진 URI가 플친 관련 URI인지 체크한다.
	 */
	public static boolean isPlusFriendUri(Uri uri) {
		// && binds tighter than ||. This is true for the plus friend scheme and host together, or
		// for plusHost with any scheme.
		return uri != null &&
				(uri.getScheme().equals(Constants.PLUS_FRIEND_SCHEME) && uri.getHost().equals(Constants.PLUS_FRIEND_HOST)
						|| uri.getHost().equals(ServerHosts.plusHost));
	}

	/**
	 * 홈과 관련된 URI인지 체크한다.
	 */
	public static boolean isPlusHomeUri(Uri uri) {
		// The scheme is not checked here. Only the host and a path starting with "/home" matter.
		return uri != null &&
				(uri.getHost().equals(ServerHosts.plusHost)
						|| uri.getHost().equals(Constants.PLUS_FRIEND_HOST))
				&& uri.getPath().startsWith("/home");
	}

	/**
	 * 해당 친구의 정보를 DB 작업 큐를 통해 저장한다.
	 */
	final void persistHome(final long id) {
		// The save task writes the Friend's properties JSON, so the Friend must be updated before
		// this is called.
		TaskQueue.getInstance().submitDbTask(
				new HomeSaveTask(this, id));
	}

	/**
	 * id 로 해당 플친 프로필을 가져온다.
	 *
	 * @param id 친구 아이디
	 */
	public final PlusFriendProfile getFriendProfile(final long id) {
		// A cached profile wins. The Friend fallback is returned without being put into the cache.
		if (friendProfiles.containsKey(id)) {
			return friendProfiles.get(id);
		}

		Friend friend = FriendManager.getInstance().getFriend(id);
		if (friend != null) {
			return friend.getPlusFriendProfile();
		}

		return null;
	}

	@Override
	public final void run() {
		// Clearing the field first makes the next getInstance build a new cache. Holders of this
		// object keep emptied maps.
		instance = null;

		if (this.friendProfiles != null)
			this.friendProfiles.clear();
		if (this.homes != null)
			this.homes.clear();
		if (this.chatRoomsById != null)
			this.chatRoomsById.clear();
		if (this.chatRoomsByUuid != null)
			this.chatRoomsByUuid.clear();
	}

	/**
	 * 홈의 아이콘 표시 여부 셋팅
	 */
	public final void updateHomeFlag(final long id, boolean isNew) {
		// The home changes in memory even when no Friend exists. It is persisted only when the
		// Friend is found.
		PlusFriendHome home = getHome(id);
		if (home != null) {
			home.getHomeInfo().setIconMode(isNew);
			Friend friend = FriendManager.getInstance().getFriend(id);
			if (friend != null) {
				try {
					friend.setPlusFriendChat(home);
					persistHome(id);
				} catch (RuntimeException e) {
					Logger.error(e);
				}
			}
		}
	}

	/**
	 * 주어진 friend의 플친.가맹점 정보를 가져온다. 캐시에 없거나 만료되었으면 서버에 요청한다.
	 */
	public final void loadFriendProfile(final ResultCallback<PlusFriendProfile> callback, final Friend friend) {
		final PlusFriendProfile profile = friendProfiles.get(friend.getId());
		// When the profile is missing or expired, the callback runs later from the network
		// handler. Otherwise it runs before this returns.
		if (profile == null || profile.isExpired()) {
			ApiClient.requestPlusFriendProfile(new FriendProfileLoader(this, friend, callback), friend.getId());
		} else {
			// Only unregistered friends get the cached profile attached here, and nothing is
			// persisted.
			if (!friend.isRegistered()) {
				try {
					friend.setPlusFriendProfile(profile);
				} catch (RuntimeException e) {
					Logger.error(e);
				}
			}
			callback.onResult(profile);
		}
	}

	/**
	 * 주어진 uuid에 해당하는 대화방 정보를 요청한다.
	 */
	public final void loadChatRoomByUriParam(final ResultCallback<ChatRoomInfo> callback, final String uuid) {
		// Room entries have no expiry. A network result fills both room maps.
		final ChatRoomInfo chatRoom = chatRoomsByUuid.get(uuid);
		if (chatRoom != null) {
			callback.onResult(chatRoom);
		} else {
			// if not exists, remove from cache
			chatRoomsByUuid.remove(uuid);

			// get from network
			ApiClient.requestChatRoomByUuid(new ChatRoomLoadCallback(this, callback), uuid);
		}
	}

	/**
	 * 해당 홈이 수정된 것인지 여부 플래그 확인
	 */
	public final boolean isHomeModified(final long id, long homeLastModifiedAt) {
		PlusFriendHome home = getHome(id);
		if (home != null) {
			long lastHomeTouchTime = home.getLastHomeTouchTimeMillis();
			Logger.debug("++ PLUS homeLastModifiedAt : " + homeLastModifiedAt + ", lastHomeTouchTimeMillis : " + lastHomeTouchTime / 1000);
			// homeLastModifiedAt is in seconds and the touch time is in milliseconds. A touch at
			// 5,500 ms gives 5 s, so 5 counts as unmodified and 6 as modified. A touch time of 0
			// or a missing home always counts as modified.
			if (lastHomeTouchTime != 0 && homeLastModifiedAt <= lastHomeTouchTime / 1000) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 주어진 id에 해당하는 대화방 정보를 요청한다.
	 *
	 * @return true 이면 네트웍 요청을 함, false 이면 캐시에서 조회함
	 */
	public final boolean loadChatRoomById(final ResultCallback<ChatRoomInfo> callback, final long id) {
		// Returns false when served from cache, with the callback already run, and true when a
		// request was sent.
		final ChatRoomInfo chatRoom = chatRoomsById.get(id);
		if (chatRoom != null) {
			callback.onResult(chatRoom);
			return false;
		} else {
			// if not exists, remove from cache
			chatRoomsById.remove(id);
			ApiClient.requestChatRoomById(new ChatRoomByIdLoadCallback(this, id, callback), id);
			return true;
		}
	}

	/**
	 * 캐시된 대화방 정보에서 친구 정보 조회
	 */
	public final Friend getChatRoomFriend(long id) {
		// Reads only cached rooms and never triggers a request.
		ChatRoomInfo chatRoomInfo = chatRoomsById.get(id);
		if (chatRoomInfo == null) {
			return null;
		}

		return chatRoomInfo.getFriend();
	}

	/**
	 * 홈 정보를 네트워크로 요청한다.
	 */
	public final void loadHome(final ResultCallback<PlusFriendHome> callback, final long id) {

		// get from network
		ApiClient.requestPlusFriendHome(new HomeLoadCallback(this, id, callback), id);
	}

	/**
	 * 주어진 id에 해당하는 홈 정보를 반환한다. (플친.가맹점+)
	 */
	public final PlusFriendHome getHome(final long id) {
		PlusFriendHome home = null;
		// A cached home wins. The Friend fallback is not cached.
		if (homes.containsKey(id)) {
			home = homes.get(id);
		} else {
			Friend friend = FriendManager.getInstance().getFriend(id);
			if (friend != null) {
				home = friend.getPlusFriendChat();
			}
		}
		return home;
	}

	/**
	 * 홈의 lastHomeTouchTime 수정
	 */
	public final boolean touchHome(final long id) {

		PlusFriendHome home = getHome(id);
		if (home != null) {

			// Wall-clock milliseconds, which isHomeModified compares after dividing by 1000.
			home.setLastHomeTouchTimeMillis(System.currentTimeMillis());

			Friend friend = FriendManager.getInstance().getFriend(id);
			if (friend != null) {
				try {
					friend.setPlusFriendChat(home);

					// persist modified home
					persistHome(id);
				} catch (RuntimeException e) {
					Logger.error(e);
				}
			}

			// True whenever a home exists, even if the Friend is missing or saving failed.
			return true;
		}
		return false;
	}

	/**
	 * 해당 홈의 업데이트 배지 마크 비활성.
	 */
	public final void clearHomeUpdate(final long id) {
		PlusFriendHome home = getHome(id);
		if (home != null) {
			home.getHomeInfo().setNeverShowAgain();
			Friend friend = FriendManager.getInstance().getFriend(id);
			if (friend != null) {
				try {
					friend.setPlusFriendChat(home);
					// persist modified home
					persistHome(id);
				} catch (RuntimeException e) {
					Logger.error(e);
				}
			}
		}
	}

}
