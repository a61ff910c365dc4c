/*
 * Keeps a singleton catalog of emoticons built from the EmoticonId values, plus a recent-use list
 * that carries per-emoticon counts and last-used times. The constructor loads the catalog, builds
 * a ResourceIdMap over three concatenated emoji code arrays, and queues LastUsedLoader on the
 * database queue. addRecent updates counts and sets the changed flag; resetChanged queues
 * BatchInsertTask and clears that flag. onFinished drops the singleton, so the next getInstance
 * builds a fresh one.
 */
package com.kakao.talk.messenger;

import android.content.Context;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.util.EmoticonText;
import com.kakao.talk.util.ResourceIdMap;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.skeleton.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 이모티콘 매니저
 *
 * 이모티콘을 가져오기 위한 매니저
 */
public class EmoticonManager implements Finishable {

    private List  emoticons     =   new ArrayList();
    private ResourceIdMap parser;

    // 최근 이모티콘 정보가 담김 리스트
    List    recentlyAdded           =   new ArrayList();

    private static Context context;
    private static volatile EmoticonManager instance;

    private EmoticonText converter;
    private boolean changed;

    static String[] names;

    /**
     * 생성자 private
     */
    private EmoticonManager() {
        // The context must be set before loadEmoticons, because that method reads its string
        // arrays from it.
        context = GlobalApplication.getInstance();
        loadEmoticons();

        String[] emojiCode = context.getResources().getStringArray(R.array.emoji_unified);
        String[] sb = context.getResources().getStringArray(R.array.emoji_softbank);
        String[] docomo = context.getResources().getStringArray(R.array.emoji_docomo);
        // The unified, softbank and docomo codes are laid end to end in that order, which matches
        // the three repeated blocks that createIndexes returns, so position i in both arrays is
        // handed to ResourceIdMap together.
        String[] totalEmoji = new String[emojiCode.length + sb.length + docomo.length];
        System.arraycopy(emojiCode, 0, totalEmoji, 0, emojiCode.length);
        System.arraycopy(sb, 0, totalEmoji, emojiCode.length, sb.length);
        System.arraycopy(docomo, 0, totalEmoji, emojiCode.length + sb.length, docomo.length);

        parser = new ResourceIdMap(totalEmoji, createIndexes());
        TaskQueue.getInstance().postDb(new LastUsedLoader(this));
    }

    /**
     * 인스턴스를 생성한다.
     */
    public static EmoticonManager getInstance() {
        // Double-checked locking on a volatile field: the inner check stops two threads that both
        // saw null from building two instances. The new instance is registered so that onFinished
        // runs later.
        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManager();
                    GlobalApplication.getInstance().addFinishable(instance);
                }
            }
        }
        return instance;
    }

    private static int[] createIndexes() {
        int[] indexes = new int[EmoticonId.values().length];
        for (int i = 0; i < EmoticonId.values().length; i++) {
            indexes[i] = EmoticonId.fromOrdinal(i).getResourceId();
        }
        // With 50 EmoticonId values, for example, the result has 150 entries: the same 50 resource
        // ids at 0-49, 50-99 and 100-149.
        int[] totalIndex = new int[indexes.length * 3];
        int pos = 0;
        for (int j = 0; j < 3; j++) {
            System.arraycopy(indexes, 0, totalIndex, pos, indexes.length);
            pos += indexes.length;
        }
        return totalIndex;
    }


    /**
     * 텍스트를 파싱하여 이모티콘 코드로 치환한다.
     */
    public final CharSequence toSpannable(String text) {
        if (text == null)
            return null;

        // The converter field is replaced on every call, so it holds only the most recent text.
        converter = new EmoticonText(text, parser);
        converter.parse();
        return converter.toSpannedText(GlobalApplication.getInstance(), 1.0f);
    }

    /**
     * 최근 사용한 이모티콘 리스트에 해당 이모티콘을 추가한다. <br />
     * 사용 횟수를 1 증가시킨다.
     *
     * @param emoticon Emoticon
     */
    public final void addRecent(Emoticon emoticon) {

        // contains goes through Emoticon.equals, which compares ids only, so another instance with
        // the same id counts as already present and is not added.
        if (! recentlyAdded.contains(emoticon)) {
            // 등록되지 않은 이모티콘일 경우 그냥 추가한다.
            Logger.debugArgs("added recently Emoticon : %d", emoticon.id);
            recentlyAdded.add(emoticon);
        }

        Logger.debugArgs("not added recently Emoticon : %d / %d", emoticon.id, emoticon.count);
        // The count and time are updated on the passed object whether or not it was just added.
        emoticon.count = emoticon.count + 1;
        emoticon.lastUsed = System.currentTimeMillis();

        changed = true;
    }

    /**
     * 이모티콘 전체 리스트를 가져온다.
     */
    public final void loadEmoticons() {

        String language = DeviceInfo.getInstance().getLanguage2();

        // Any language other than ko or ja falls back to the softbank code array.
        if(language.equals("ko")) {
            names = context.getResources().getStringArray(R.array.emoji_unified);
        } else if(language.equals("ja")) {
            names = context.getResources().getStringArray(R.array.emoji_docomo);
        } else {
            names = context.getResources().getStringArray(R.array.emoji_softbank);
        }

        EmoticonId.refreshNames();

        emoticons.clear();

        for (int i = 0; i < EmoticonId.values().length; i++) {
            Emoticon emoticon = new Emoticon(EmoticonId.fromOrdinal(i).getId(), 0, 0);

            // The stored recent entry is swapped for the newly built catalog object, keeping its
            // count and lastUsed, so both lists share that object afterwards. Remove followed by
            // add moves it to the end, and sortRecent restores the order.
            if (recentlyAdded.contains(emoticon)) {
                int idx = recentlyAdded.indexOf(emoticon);
                long lastUsed = ((Emoticon) recentlyAdded.get(idx)).lastUsed;
                int count = ((Emoticon) recentlyAdded.get(idx)).count;

                recentlyAdded.remove(emoticon);

                emoticon.lastUsed = lastUsed;
                emoticon.count = count;

                recentlyAdded.add(emoticon);
            }
            emoticons.add(emoticon);
        }
    }

    /** Loads the emoticon list again, e.g. before the panel is shown. */
    public final void reload() {
        loadEmoticons();
    }

    /**
     * 로드된 이모티콘 리스트를 반환한다.
     *
     * @return List 이모티콘 리스트
     */
    public final List getEmoticons() {
        return emoticons;
    }

    /**
     * 최근에 사용한 이모티콘 리스트를 반환한다.
     */
    public final List getRecentEmoticons() {

        sortRecent();

        return recentlyAdded;
    }


    /**
     * 저장된 정보를 db 에저장한다.
     */
    public final void resetChanged() {
        // The flag is cleared as soon as the task is queued, not after the write finishes.
        TaskQueue.getInstance().postDb(new BatchInsertTask(this));
        changed = false;
    }

    public final boolean isChanged() {
        return changed;
    }

    /**
     * 최근 이모지콘 정보들을 정렬한다.
     */
    public final void sortRecent() {
        // Sorts while holding the list's lock; if the comparator throws, the error is logged and
        // the list keeps whatever order the sort left.
        synchronized (recentlyAdded) {
            try {
                Collections.sort(recentlyAdded, new EntryComparator(this));
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }

    @Override
    public final void onFinished() {
        // Only the singleton reference is cleared; the static context and names stay set.
        instance = null;
    }
}
