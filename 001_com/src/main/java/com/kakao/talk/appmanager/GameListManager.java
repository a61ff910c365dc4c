/*
 * Keeps the game list in memory and in the game preferences, together with a revision number and a
 * new-badge flag. load fetches the list from the server, passing the cached revision, replaces the
 * list and persists its JSON. It moves state from LOADING to READY or FAILED and notifies
 * CHANGED_ACTION each time. getGames falls back to the persisted JSON when the in-memory list is
 * empty, and run clears the in-memory list.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.device.CachedPreferences;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.game.GameInfo;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.url.ApiClient;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GameListManager extends CachedPreferences implements Action {
    public static final String CHANGED_ACTION = Constants.GAME_LIST_CHANGED;
    /**
     * The live list that getGames hands out, so callers see later replacements.
     */
    final List<GameInfo> games = new ArrayList<>();
    GameListState state;

    @SingletonConstructor(dependencies = {})
    GameListManager() {
        super(Constants.GAME_PREFERENCES);
    }

    public static GameListManager getInstance() {
        return ServiceLocator.getInstance(GameListManager.class);
    }

    /**
     * Produces one GameInfo per array element, in order; an empty array gives an empty list.
     */
    static List<GameInfo> parseGames(ReadableArray readableArray) {
        List<GameInfo> arrayList = new ArrayList<>(readableArray.size());
        for (int i = 0; i < readableArray.size(); i++) {
            arrayList.add(new GameInfo(readableArray.getObject(i)));
        }
        return arrayList;
    }

    @Override
    public final void run() {
        this.games.clear();
    }

    public final void load() {
        // -1 when no revision was ever stored.
        final long cachedId = getLong(Constants.GAME_LIST_REVISION, -1L);
        this.state = GameListState.LOADING;
        ApiClient.getGameList(new MainApiHandler() {
            @Override
            public final boolean onSuccess(ResponseParser responseParser) {
                ReadableObject readableObject = (ReadableObject) responseParser;
                long revision = readableObject.getLong(Constants.GAME_LIST_REVISION);
                boolean hasNewBadge = readableObject.getInt(Constants.GAME_NEW_BADGE) != 0;
                ReadableArray array = readableObject.getArray(Constants.GAME_LIST);
                GameListManager.this.games.clear();
                GameListManager.this.games.addAll(GameListManager.parseGames(array));
                GameListManager.this.put(Constants.GAME_LIST, array.toJsonArray().toString());
                // The badge and revision are stored only when the revision is new, so a badge
                // cleared by clearNewFlag stays cleared while the server keeps sending the same
                // revision. For example, with cached 7, a response of 7 leaves both alone, while a
                // response of 8 stores the badge and the revision 8.
                if (revision != cachedId) {
                    GameListManager.this.put(Constants.GAME_NEW_BADGE, hasNewBadge);
                    GameListManager.this.put(Constants.GAME_LIST_REVISION, revision);
                }
                GameListManager.this.state = GameListState.READY;
                NotificationCenter.getInstance().notifyWithoutData(GameListManager.CHANGED_ACTION);
                return super.onSuccess(readableObject);
            }

            // Runs after the base handling, sets FAILED and sends the same action as success.
            // Listeners tell the outcomes apart by reading getState.
            @Override
            public final void onResponse(ReadableObject readableObject) {
                super.onResponse(readableObject);
                GameListManager.this.state = GameListState.FAILED;
                NotificationCenter.getInstance().notifyWithoutData(GameListManager.CHANGED_ACTION);
            }
        }, cachedId);
    }

    public final List<GameInfo> getGames() {
        // An empty list is refilled from the saved JSON, and unparsable JSON is logged, leaving
        // the list empty. A list that is genuinely empty is re-read from preferences on every
        // call.
        if (this.games.isEmpty()) {
            String string = getString(Constants.GAME_LIST, null);
            if (string != null) {
                try {
                    this.games.addAll(parseGames(ReadableFactory.arrayFromJson(string)));
                } catch (Exception e) {
                    Logger.warn(e);
                }
            }
        }
        return this.games;
    }

    public final GameListState getState() {
        return this.state;
    }

    /**
     * Notifies only when the flag was actually set, so repeated calls post nothing.
     */
    public final void clearNewFlag() {
        if (hasNewFlag()) {
            put(Constants.GAME_NEW_BADGE, false);
            NotificationCenter.getInstance().notifyWithoutData(CHANGED_ACTION);
        }
    }

    public final boolean hasNewFlag() {
        return getBoolean(Constants.GAME_NEW_BADGE, false);
    }
}
