/*
 * Orders emoticons by use count, highest first, and breaks ties by lastUsed, most recent first.
 * For example, count 5 sorts before count 3, and with equal counts lastUsed 200 sorts before 100.
 */
package com.kakao.talk.messenger;

import com.kakao.skeleton.log.Logger;

import java.util.Comparator;

final class EntryComparator implements Comparator {
    private EmoticonManager queue;

    EntryComparator(EmoticonManager manager) {
        this.queue = manager;
    }

    public final int compare(Object o1, Object o2) {
        try {
            if (((Emoticon) o1).count < ((Emoticon) o2).count) {
                return 1;
            }
            if (((Emoticon) o1).count > ((Emoticon) o2).count) {
                return -1;
            }
            if (((Emoticon) o1).lastUsed < ((Emoticon) o2).lastUsed) {
                return 1;
            }
            return ((Emoticon) o1).lastUsed > ((Emoticon) o2).lastUsed ? -1 : 0;
        } catch (Exception e) {
            Logger.error(e.toString());
            return 0;
        }
    }
}
