/*
 * Generic storage contract for one entity type: full and by-id reads, insert, upsert, update,
 * deletes by id, by ids or of all rows, and flush.
 */
package com.kakao.talk.db.model;

import java.util.List;
import java.util.Set;

public interface Dao<T> {
    List<T> getAll();

    T getById(long id);

    void insertEntity(T entity);

    void upsertEntity(T entity);

    void updateEntity(T entity);

    int deleteById(long id);

    int deleteByIds(Set<Long> ids);

    void deleteAllRows();

    void flush();
}
