package com.kakao.talk.url;

import com.kakao.skeleton.json.ReadableObject;

/**
 * Paging column of a listed reply (ApiClient pages by it): the request param name, the reply flag
 * that marks the last page, and where the next page starts.
 */
public interface ColumnDef {
    long readLastChatId(ReadableObject root);

    String getEofMarker();

    String getColumnName();
}
