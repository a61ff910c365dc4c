/*
 * Records screen views and user actions as daily counter rows and batches their upload to the
 * database task queue. Page ids go into a five-slot queue of recent pages. Actions become LogEntry
 * objects, which saveEntry turns into SQL strings on pendingQueries; flushPending hands those
 * strings to a LogFlushTask. scheduleDailyUpload arms a randomized fire time on one call and
 * submits a LogSendTask on a later call made after that time. sendLogs pairs a LogReadTask with a
 * LogSubmitRunnable over a shared list.
 */
package com.kakao.talk.appmanager;

import android.net.Uri;
import android.os.Handler;
import android.text.format.DateFormat;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.talk.action.Action;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.apache.commons.lang3.StringUtils;

@Keep
public final class PageTracker {
    /**
     * saveEntry uses all of these table and column names to build each insert statement.
     */
    static final String tableName = Constants.TRACK_TABLE;
    static final String dateColumn = Constants.DATE;
    static final String pageIdColumn = Constants.PAGE_ID;
    static final String actionIdColumn = Constants.ACTION_ID;
    static final String countColumn = Constants.COUNT;
    static final String metaDataColumn = Constants.META_DATA;

    private static final String clickUrlParamName = Constants.TRACK_ID_PARAM;

    /**
     * Holds at most five page ids; when it is full, enqueuePageId polls the oldest before
     * offering, so it keeps the five most recent, oldest first.
     */
    private BlockingQueue<String> pageIdQueue = new ArrayBlockingQueue<String>(5);

    /**
     * Zero means no upload time is armed; scheduleDailyUpload sets it on one call and resets it to
     * zero when it fires.
     */
    long fireTime = 0;

    /**
     * SQL strings built by saveEntry and not yet run; flushPending does nothing while this is
     * empty.
     */
    Queue<String> pendingQueries = new LinkedBlockingQueue<String>();

    /**
     * Last page id accepted by enqueuePageId, used to drop an immediate repeat of the same page.
     */
    private String lastPageId;

    @SingletonConstructor(dependencies = {})
    PageTracker() {
    }

    public static final PageTracker getInstance() {
        return ServiceLocator.getInstance(PageTracker.class);
    }

    /**
     * The read task and the submit callback are built over the same list and date, and both are
     * handed to one submitDbTask call.
     */
    void sendLogs(Handler handler, String date) {
        ArrayList list = new ArrayList();
        LogReadTask task = new LogReadTask(this, KakaoTalkDatabase.getInstance().getDatabase(), date, list);
        LogSubmitRunnable callback = new LogSubmitRunnable(this, list, date, handler);
        TaskQueue.submitDbTask(task, callback);
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Only builds and queues the statement; nothing reaches the database until flushPending
     * submits the pending queries.
     */
    private void saveEntry(LogEntry entry, LogFilterMode mode) {
        // The day key is formatted in GMT+09:00, so entries from the same day in that zone share
        // one date value.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
        String todayAsString = (String) DateFormat.format("yyyyMMdd", c);

        String page = null;
        // INCLUSION records the slash-joined recent-page path; any other mode records the entry's
        // own name.
        if (mode == LogFilterMode.INCLUSION) page = buildPageIdPath();
        else page = entry.name;

        StringBuilder metaBuff = new StringBuilder();
        // Params are joined as key=value pairs and the trailing comma is removed, e.g. k=v and x=y
        // give k=v,x=y in the map's iteration order; no params give an empty string.
        if (entry.params.size() > 0) {
            for (Map.Entry<String, String> element : entry.params.entrySet()) {
                metaBuff.append(element.getKey()).append('=').append(element.getValue()).append(',');
            }
            metaBuff.deleteCharAt(metaBuff.length()-1);
        }
        String metaData = metaBuff.toString();

        String escapedPage = escapeSql(page);
        String escapedMetaData = escapeSql(metaData);

        StringBuilder query = new StringBuilder();
        query.append("INSERT OR REPLACE INTO ").append(tableName).append('(');
        query.append(dateColumn).append(',').append(pageIdColumn).append(',').append(actionIdColumn);
        query.append(',').append(metaDataColumn).append(',').append(countColumn).append(')');
        query.append(" VALUES('").append(todayAsString).append("',");
        query.append('\'').append(escapedPage).append('\'').append(',').append(entry.sequence).append(',').append('\'').append(escapedMetaData).append('\'');
        // The count value is the count of the row with the same date, page, action id and
        // metadata, plus one, so a repeat of the same entry on the same day raises that count.
        query.append(',').append("(select ").append(countColumn).append(" from ").append(tableName).append(" where ");
        query.append(dateColumn).append('=').append('\'').append(todayAsString).append('\'').append(" and ");
        query.append(pageIdColumn).append('=').append('\'').append(escapedPage).append('\'').append(" and ").append(actionIdColumn).append('=').append(entry.sequence);
        query.append(" and ").append(metaDataColumn).append('=').append('\'').append(escapedMetaData).append('\'').append(") + 1);");

        String sqlQuery = query.toString();

        Logger.debug(LogCategory.TRACK, "entry:%s, metaData:%s", entry, metaData);
        pendingQueries.add(sqlQuery);

    }

    public final void trackPageView(Action action) {
        if (action == null) {
            Logger.warn(LogCategory.TRACK, "Activity is null.");
            return;
        }
        enqueuePageId(action.getUrl());
    }

    public final void trackAction(Action action, int actionId, String metaDataKey, String metaDataVal, LogFilterMode filterMode) {
        logAction(action.getUrl(), actionId, metaDataKey, metaDataVal, filterMode);
    }

    public final void trackActionWithMap(Action action, int actionId, Map<String, String> metaData, LogFilterMode filterMode) {
        logActionWithMap(action.getUrl(), actionId, metaData, filterMode);
    }

    public final void trackQueryClick(Action action, String url) {
        // Only URLs containing the click parameter name are recorded. The id is saved with the
        // current action's URL under page A098, action 1, and OMISSION mode stores A098 itself as
        // the page. Any parsing error is logged, not thrown.
        if (StringUtils.isBlank(url)) return;
        try {
            if (!url.contains(clickUrlParamName)) return;
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter(clickUrlParamName);
            Map<String, String> metaData = new HashMap<String, String>();
            metaData.put("p", action.getUrl());
            metaData.put("id", id);
            logActionWithMap("A098", 1, metaData, LogFilterMode.OMISSION);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public final void enqueuePageId(String pageId) {
        if (StringUtils.isBlank(pageId)) {
            Logger.debug(LogCategory.TRACK, "pageId is empty.");
            return;
        }

        // A page equal to the last accepted one is skipped, so A,A,B queues A,B, while A,B,A
        // queues all three.
        if (lastPageId != null && lastPageId.contentEquals(pageId)) return;

        lastPageId = pageId;
        // When all five slots are used the oldest id is polled first, e.g. A,B,C,D,E plus F leaves
        // B,C,D,E,F.
        if (pageIdQueue.remainingCapacity() <= 0) {
            pageIdQueue.poll();
        }
        pageIdQueue.offer(pageId);
        Logger.debug(LogCategory.TRACK, "offered into the queue:" + pageId + "\n" + pageIdQueue.toString());
    }

    public final void logAction(String pageId, int actionId, String metaDataKey, String metaDataVal, LogFilterMode filterMode) {
        LogEntry entry = new LogEntry(this, pageId, actionId);
        Logger.debug(LogCategory.TRACK, "pageId: %s, actionId: %s, key: %s, value: %s", pageId, actionId, metaDataKey, metaDataVal);
        // The single param is added only when both key and value are non-blank.
        if (!(StringUtils.isBlank(metaDataKey) || StringUtils.isBlank(metaDataVal))) {
            entry.addParam(metaDataKey, metaDataVal);
        }
        // The page is enqueued before saving, so an INCLUSION path already ends with this page id.
        enqueuePageId(pageId);
        saveEntry(entry, filterMode);
    }

    public final void logActionWithMap(String pageId, int actionId, Map<String, String> metaData, LogFilterMode filterMode) {
        LogEntry entry = new LogEntry(this, pageId, actionId);
        if (metaData != null && metaData.size() > 0) entry.params.putAll(metaData);
        enqueuePageId(pageId);
        saveEntry(entry, filterMode);
    }

    public final void flushPending() {
        if (pendingQueries.isEmpty()) return;
        LogFlushTask task = new LogFlushTask(this);
        TaskQueue.submitDbTask(task);
    }

    /**
     * Returns null for an empty queue; otherwise it joins the ids oldest first with '/', e.g.
     * A,B,C gives A/B/C.
     */
    public final String buildPageIdPath() {
        if (pageIdQueue.isEmpty()) return null;
        StringBuilder builder = new StringBuilder();
        for (String val : pageIdQueue) {
            builder.append(val);
            builder.append('/');
        }
        String path = null;
        int length = builder.length();
        if (builder.charAt(length - 1) == '/') {
            path = builder.substring(0, length - 1);
        } else {
            path = builder.toString();
        }
        Logger.debug(LogCategory.TRACK, path);
        return path;
    }

    public final void clearPageIds() {
        Logger.debug(LogCategory.TRACK, "clear the queue");
        pageIdQueue.clear();
    }

    public final void scheduleDailyUpload() {
        boolean shouldRun = false;

        long currentTimeMillis = System.currentTimeMillis();
        // The first call after a reset only arms a fire time and returns. A later call at or after
        // that time runs the upload and resets fireTime, so the call after that arms a new time.
        if (fireTime == 0) {
            // Base time is 03:00 KST of the next day.
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
            c.add(Calendar.DATE, 1);
            c.set(Calendar.HOUR_OF_DAY, 3);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long firstFireTime = c.getTimeInMillis();
            Logger.debug(LogCategory.TRACK, "start timeMillis " + DateTimeUtils.formatDateTimeMinute(firstFireTime));
            // The window argument is 60*5*60*1000 = 18,000,000 ms, i.e. five hours.
            fireTime = DateTimeUtils.randomInRange(System.currentTimeMillis(), firstFireTime, 60 * 5 * 60 * 1000);
            Logger.debug(LogCategory.TRACK, "fireTime is set:" + DateTimeUtils.formatDateTimeMinute(fireTime));
        }
        else if (currentTimeMillis >= fireTime) {
            shouldRun = true;
            fireTime = 0;
        }

        if (!shouldRun) return;

        // The send task gets today's yyyyMMdd date and a handler built over the same database.
        TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
        String todayAsString = (String) DateFormat.format("yyyyMMdd", System.currentTimeMillis());
        LogMessageHandler handler = new LogMessageHandler(this, db);
        LogSendTask task = new LogSendTask(this, db, todayAsString, handler);
        TaskQueue.submitDbTask(task);
    }
}
