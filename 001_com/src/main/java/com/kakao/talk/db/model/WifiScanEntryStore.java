/*
 * Interface that extends Dao and adds no members; WifiScanEntry declares its store with this type.
 */
package com.kakao.talk.db.model;

public interface WifiScanEntryStore extends Dao {
}
