/*
 * Runs one background thread that fetches tile requests over plain HTTP/1.1 using non-blocking NIO
 * socket channels and a single Selector. run() waits on the shared request source and moves each
 * TileEntry into a pooled ConnectionInfo session, capped at maxSessions. Each session then goes
 * through states 0 (connect), 1 and 2 (connecting, then sending the GET), 4 (reading) and 5
 * (done). Reads are appended to a per-session byte array, which parseHeaders and isBodyComplete
 * scan for the status, Content-Length, chunked encoding, gzip and Cache-Control. Results and
 * numeric error codes go back through TileEntry.loadData, and checkTimeout, retrySession and
 * restartSession handle stalled sessions. Other threads reach the loop through addTask and
 * shutdown.
 */
package com.nhn.android.maps.internal;

import android.os.Build;
import android.os.SystemClock;

import com.nhn.android.tilecache.TileEntry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;

public final class SelectorHttpThread extends Thread {
    /**
     * Filled by addTask from any thread. drainTasks empties it and passes each entry the live
     * session list.
     */
    private final MessageQueue taskQueue;
    /**
     * Supplied by the caller. run() blocks on its waitForItem and polls TileEntry items from it to
     * start new sessions.
     */
    private final MessageQueue requestSource;

	/**
	 * Stays null when the constructor fails to open it; ready is then false, so run never calls
	 * select on it.
	 */
	private Selector selector = null;
    /**
     * Volatile because shutdown is called from another thread while run reads the flag on this
     * one.
     */
    private volatile boolean running = true;

    /**
     * Sessions currently in flight. A removal shifts later entries down, and both the walk in run
     * and failAll rely on that.
     */
    private final Vector<ConnectionInfo> sessions;
    private final BufferPool bufferPool;
    /**
     * Supplies ConnectionInfo objects. An empty pool makes acquire return null, and the fill loop
     * in run stops at that point.
     */
    private final ObjectPool sessionPool;

    /**
     * Static and shared. The constructor builds both pools from the current value before it
     * rewrites it to 5 or 1 depending on whether the selector opened.
     */
    public static int maxSessions = 5;
    /**
     * Used as the capacity passed to the buffer pool, as the initial receive array size (plus
     * one), and as the growth step in readResponse.
     */
    public static int bufferSize = 8* 1024;
    /**
     * Reused by every sendRequest call. After each request it is cut back to its first four
     * characters, so the "GET " prefix survives between calls.
     */
    private final StringBuilder requestBuilder = new StringBuilder();
    private AddressCache resolver;

    /**
     * Static, so one instance's constructor result applies to every instance. When false, run
     * skips all network work and connect skips selector registration.
     */
    private static boolean ready = true;

    /**
     * Creates the pools before the selector so they exist even when opening it throws. In that
     * case the thread is left in a degraded mode with ready false and maxSessions 1.
     */
    public SelectorHttpThread(MessageQueue requestSource) {
        this.requestSource = requestSource;
        taskQueue = new MessageQueue();
        sessions = new Vector<ConnectionInfo>();

        this.bufferPool = new BufferPool(maxSessions, bufferSize);
        this.sessionPool = new ObjectPool(maxSessions);

        resolver = new AddressCache();

        try {
            this.selector = openSelector();
            // wakeup with no select in progress makes the next select return at once; here it is
            // only done on API level 8 and above.
            if(Build.VERSION.SDK_INT >= 8) { // if os version 2.2
                this.selector.wakeup();
            }
            ready = true;
            maxSessions = 5;
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
            maxSessions = 1;
            if (this.selector != null && this.selector.isOpen())
                try {
                    this.selector.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            this.selector = null;
        }
    } 

    /**
     * Only sets the flag. A thread blocked in requestSource.waitForItem keeps waiting until that
     * call returns, and then it exits the loop.
     */
    public final void shutdown() {
        this.running = false;
    }

    public final void addTask(TileEntry task) {
        this.taskQueue.offer(task);
    }

    /**
     * Dispatches on the session state and the kind of event. keyOp 0 is the idle pass in run, 1
     * means the channel just connected, and 2 means it is readable. In state 0 with keyOp 0,
     * connect's 1 maps to 0 and any other value the shown connect returns (0 or 3) maps to 1029,
     * which makes run retry. In states 1 and 2 with keyOp 1, a failed send gives 1028. In state 4
     * with keyOp 2, the result is readResponse's code. Every other combination returns 0, so run
     * falls through to the timeout check.
     */
    private int checkSession(ConnectionInfo session, int keyOp) {
        int result = 0;
        switch (session.getState()) {
        case 0:
            if (keyOp == 0) {
                result = connect(session);
                if (result == -1)
                    result = 1031;
                else if (result == 1)
                    result = 0;
                else if (result == 2)
                    result = 1033;
                else
                    result = 1029;
            }
            break;
        case 1:
        case 2:
            if (keyOp == 1)
                if (sendRequest(session) == false)
                    result = 1028;
            break;
        case 4:
            if (keyOp == 2) { 
                result = readResponse(session);
            }
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Closes the channel, removes the session, returns it to the pool, and drops the key from the
     * selector. Used when a session was cancelled or its send failed.
     */
    private void closeSession(SelectionKey key, ConnectionInfo session) throws IOException { 
    	if(session.channel != null){
            session.channel.close();
            session.channel = null;
    	}
        sessions.remove(session);
        releaseSession(session);
        key.cancel();
    } 

    /**
     * Fails every active session with 1034 and cancels the current key. It then removes and
     * cancels each key still pending in the selected set, so none of them is handled against a
     * released session.
     */
    private void abortAll(Iterator<SelectionKey> iter, SelectionKey key) { 
    	failAll();
        key.cancel();
        while (iter.hasNext()) {
            SelectionKey k = (SelectionKey)iter.next();
            iter.remove();
            k.cancel();
        }
    }

    /**
     * priority counts reconnect attempts. Starting from 0, the third call brings it to 3, which
     * reports 1029, drops the session and evicts its cached address so the next lookup resolves
     * again. Earlier calls close the channel, clear the built request and return the session to
     * state 0. The next pass through run then reconnects it. The return value says whether the
     * session is still in the list.
     */
    private boolean retrySession(ConnectionInfo session) {
        session.priority++;
        if (session.priority >= 3) {
            if (session.request != null)
                session.request.loadData(null, 0, 1029);
            sessions.remove(session);
            releaseSession(session);
            resolver.evict(session.getParsedUrl().getHost(), session.port);
            return false;
        }
        session.host = null;
        if (session.channel != null) {
            try {
                session.channel.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            session.channel = null;
        }
        session.setState(0);
        return true;
    }

    /**
     * Returns true if the session stays in the list. A cancelled session is dropped without
     * calling back its request. After 15 s without progress: a reading session (state 4) is
     * restarted, a connecting one (state 1) is retried, and any other state fails with 1035.
     */
    private boolean checkTimeout(ConnectionInfo session, long currentTime) {
        if (session.cancelled) {
            if (session.channel != null) {
                try {
                    session.channel.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                session.channel = null;
            }
            sessions.remove(session);
            releaseSession(session);
            return false;
        }
        // startTime is refreshed on connect, on reaching the connected state, on every read and on
        // restart, so this measures time since the last progress rather than total age.
        if (currentTime - session.startTime >= 15000L) {
            if (session.getState() != 1) {
                if (session.getState() == 4) {
                    // restartSession returns 1036 when the session should keep going. Any other
                    // code is reported to the request, and the session is dropped.
                    int error = restartSession(session);
                    if (error != 1036) {
                        if (session.request != null)
                            session.request.loadData(null, 0, error);
                        sessions.remove(session);
                        releaseSession(session);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    if (session.request != null)
                        session.request.loadData(null, 0, 1035);
                    sessions.remove(session);
                    releaseSession(session);
                    return false;
                }
            }
            // Same counting as retrySession: the third stalled connect fails with 1029, and an
            // earlier one resets the session to state 0 for a fresh connect.
            session.priority++;
            if (session.priority >= 3) {
                if (session.request != null)
                    session.request.loadData(null, 0, 1029);
                sessions.remove(session);
                releaseSession(session);
                return false;
            }
            session.host = null;
            if (session.channel != null) {
                try {
                    session.channel.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                session.channel = null;
            }
            session.setState(0);
        } else if (session.sentBytes != 0L &&
                   currentTime - session.sentBytes >= 60000L) {
            // sentBytes holds the clock value taken when connect opened the channel, so this caps
            // a connection's whole life at 60 s. restartSession zeroes it and connect sets it
            // again, so the window restarts with each new connection.
            if (session.request != null)
                session.request.loadData(null, 0, 1035);
            sessions.remove(session);
            releaseSession(session);
            return false;
        }

        return true;
    }

    /**
     * Compares num bytes of a, starting at a_org, with the first num bytes of b. It returns false
     * without reading when either side is too short; for example, a_org = a.length - 3 with num =
     * 4 fails at the length test.
     */
    private static boolean matchBytes(byte[] a, byte[] b, int a_org, int num) {
        if (a.length - a_org < num || 0 + b.length < num)
            return false;
        for (int i = 0; i < num; i++) {
            if (a[a_org + i] != b[0 + i])
                return false;
        }
        return true;
    }

    /**
     * Returns 3 for a null session or URL. An https URL returns 1 without opening anything. A
     * failed address lookup or a failure while opening returns 0. Success returns 1 with the
     * session in state 1 and a non-blocking connect under way.
     */
    private int connect(ConnectionInfo session) { 
        int i;
        if (session == null) {
            i = -1;
        } else if (session.url == null) {
            i = -1;
        } else {
            i = 0;
            if (session.url.substring(0, 6).compareTo("https:") == 0) {
                i = 1;
            }
        }
        if (i < 0) {
            return 3;
        }
        if (i != 1) {
            InetSocketAddress addr = resolver.resolve(session.getParsedUrl().getHost(), session.port); 
            if (addr != null) {
                try {
                    session.channel = SocketChannel.open();
                    session.channel.configureBlocking(false);
                    // On a non-blocking channel, connect usually returns before the handshake
                    // ends. The OP_CONNECT registration below lets run call finishConnect once it
                    // is ready.
                    session.channel.connect(addr);
                    session.startTime = SystemClock.elapsedRealtime();
                    // startTime and sentBytes both get the connect time. checkTimeout uses the
                    // first for the 15 s stall test and the second for the 60 s overall limit.
                    session.sentBytes = SystemClock.elapsedRealtime();
                    session.receivedBytes = session.sentBytes;
                    session.setState(1);

                    // Without a working selector the channel is left open but unregistered.
                    // checkTimeout then handles it through the state-1 retry path.
                    if(!ready){
                        return 1;
                    }
                    session.channel.register(selector, SelectionKey.OP_CONNECT).attach(session);
                    return 1;
                } catch (Exception ex) {
                    // The cached address is evicted so a bad or stale resolution is not reused on
                    // the retry that the 1029 result triggers.
                    resolver.evict(session.getParsedUrl().getHost(), session.port);
                    if (session.channel != null) {
                        try {
                            session.channel.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        session.channel = null;
                    }
                    return i;
                }
            }
        }
        return i;
    }

    /**
     * On emulator builds (model contains "sdk") it turns off the IPv6 address preference before
     * opening. Other models only change the local rev value.
     */
    private static Selector openSelector() throws IOException {
        int rev = 100;
        if(Build.MODEL.equals("SHW-M110S")) {
        	rev = 101;
        } else if(Build.MODEL.contains("sdk")) {
        	//emulator
        	rev = 102;
        }
        
        boolean bEmulator = (rev == 102);
        if(bEmulator) {
            System.setProperty("java.net.preferIPv6Addresses", "false");
        }
        
        return Selector.open();
    }

    /**
     * Serves every entry added through addTask by calling loadData with the live session list and
     * zeros. run calls it before each session check and each selected key, so queued entries are
     * handled between steps of the loop rather than waiting for a whole pass.
     */
    private void drainTasks() {
		TileEntry task = (TileEntry) this.taskQueue.poll();
		while (task != null) {
			task.loadData(this.sessions, 0, 0);
			task = (TileEntry) this.taskQueue.poll();
		}
	}

    /**
     * The outer loop sleeps in waitForItem until work arrives. The inner loop then repeats four
     * steps: top up sessions, check each session for connect, retry and timeouts, select for up to
     * one second, and handle ready keys. It returns to waiting once no sessions remain.
     */
    @Override
    public final void run() {
        while (running) {
            try {
            	requestSource.waitForItem();

            	if (running == false) {
                    break;
                }
            } catch (Exception ex) {
                // An exception while waiting just restarts the wait; the running flag is still
                // checked by the loop condition.
                continue;
            }

            if (ready) {
                for (;;) {
                    if (!running) {
                        break;
                    }
                    try {
                        // Each pass first has the task queue drop stale entries, then polls one
                        // item. The fill stops when the source is empty, when the item is not a
                        // TileEntry (that item is consumed and not used), or when the pool has no
                        // free session.
                        while (sessions.size() < maxSessions) {
                        	Object tempObj = null;
                            boolean result = false;
                            taskQueue.removeStale();
                            tempObj = requestSource.poll();
                            if(tempObj != null && tempObj instanceof TileEntry) {
                            	ConnectionInfo session;
                            	session = (ConnectionInfo) sessionPool.acquire();
                            	if (session != null) {
                                    session.setRequest((TileEntry)tempObj);
                                    sessions.add(session);
                                    result = true;
                                }
                            }
                            if (!result) {
                            	break;
                            }
                        }

                        // Nothing in flight, so the thread goes back to blocking on the request
                        // source.
                        if (sessions.size() == 0) {
                            break;
                        }

                        // Walks the Vector while removing from it. A kept session advances index,
                        // and a removed one lowers count while the next session slides into the
                        // same index. With three sessions where the second is dropped: index goes
                        // 0 to 1, count goes 3 to 2, get(1) is the former third, then index
                        // reaches 2 and the walk ends.
                        boolean isContinue = false;
                        int count = sessions.size();
                        int index = 0;
                        ConnectionInfo session = (ConnectionInfo)sessions.get(0);

                        // One timestamp serves every session in this pass, so they are all judged
                        // against the same moment.
                        long currentTime = SystemClock.elapsedRealtime();
                        while (session != null) {
                        	drainTasks();
                            // With keyOp 0 only state-0 sessions do work, namely starting a
                            // connection. Sessions in any other state return 0 and get the timeout
                            // check instead.
                            int errorNo = checkSession(session, 0);
                            if (errorNo == 1031) {
                                if (session.request != null) {
                                    session.request.loadData(null, 0, errorNo);
                                }
                                sessions.remove(session);
                                releaseSession(session);
                                isContinue = false;
                            } else if (errorNo == 1033) {
                                sessions.remove(session);
                                releaseSession(session);
                                isContinue = false;
                            } else if (errorNo == 1029) {
                                isContinue = retrySession(session);
                            } else {
                                isContinue = checkTimeout(session, currentTime);
                            }

                            if (isContinue) {
                                index++;
                            } else {
                                count--;
                            }
                            if (count > index) {
                                session = (ConnectionInfo)sessions.get(index);
                            } else {
                                session = null;
                            }
                        }

                        // Every session was removed during the walk, so there is nothing to select
                        // on.
                        if (count == 0) {
                        	break;
                        }

                        // Waiting at most one second keeps the refill and timeout checks running
                        // even when no channel becomes ready.
                        if (selector.select(1000L) <= 0) {
                        	continue;
                        }

                        Iterator<SelectionKey> itr = selector.selectedKeys().iterator();
                        while (itr.hasNext()){
                        	drainTasks();
                            SelectionKey key = (SelectionKey)itr.next();
                            // The key is removed from the selected set before handling; otherwise
                            // it would still be there after the next select.
                            itr.remove();
                            try {
                                // A key cancelled or closed behind the loop fails its tile with
                                // 1034. A key whose attachment is missing or not a TileEntry
                                // request aborts all sessions instead.
                                if (key.isValid() == false) {
                                	session = (ConnectionInfo)key.attachment();
                                    if (session != null) {
                                        if (session.channel != null) {
                                            session.channel.close();
                                            session.channel = null;
                                        }
                                        if (session.request != null && (session.request instanceof TileEntry)) {
                                            session.request.loadData(null, 0, 1034);
                                            sessions.remove(session);
                                            releaseSession(session);
                                            key.cancel();
                                        } else {
                                            abortAll(itr, key);
                                            break;
                                        }
                                    } else {
                                        abortAll(itr, key);
                                        break;
                                    }
                                } else if (key.isReadable()) {
                                	session = (ConnectionInfo)key.attachment();
                                    if (session == null) {
                                        abortAll(itr, key);
                                        break;
                                    }
                                    if (session.channel == null) {
                                        new StringBuilder("key is readable but session sock ch is null....session is not null ")
                                                .append(session.url).toString();
                                    	abortAll(itr, key);
                                    	break;
                                    }
                                    if (session.cancelled) {
                                        new StringBuilder("session canceled ").append(session.url).toString();
                                    	closeSession(key, session); //The task was cancled
                                    } else if (session.getState() == 4) {
                                    	int errorNo = checkSession(session, 2);
                                    	
                                        Preconditions.checkNotNull(session.request);
                                        Preconditions.checkNotNull(session.channel);
                                        // For a complete 2xx response, the body starts at
                                        // lastError and runs bodyLength minus lastError bytes. The
                                        // closed flag, set by parseHeaders for gzip, tells
                                        // OptionalGzipInputStream whether to decompress.
                                        if (errorNo == 1026) { //STATUS_DONE
                                            if (session.responseCode >= 200 && session.responseCode < 300) {
                                            	// When shutdown was requested mid-transfer, the
                                            	// finished session is released without delivering
                                            	// its data.
                                            	if(running){
                                            		if (session.request != null) {
                                            			OptionalGzipInputStream stream =
                                            					OptionalGzipInputStream.openStream(session.buffer,
                                                                                       session.lastError,
                                                                                       session.bodyLength - session.lastError,
                                                                                       session.closed);
                                            			// Pending tasks are served before the callback, and
                                            			// cancelled is checked afterwards, so a session
                                            			// cancelled during that drain gets no data.
                                            			drainTasks();
                                            			if(!session.cancelled){
                                            				session.request.loadData(stream, stream.length, 1030);	
                                            			}                                        			
                                            		}
                                            		sessions.remove(session);
                                            		releaseSession(session);
                                            	}
                                            	else {
                                            		sessions.remove(session);
                                            		releaseSession(session);
                                            	} 
                                            } else {
                                                if (session.request != null)
                                                	session.request.loadData(null, 0, 1025);
                                                sessions.remove(session);
                                                releaseSession(session);
                                            }
                                        } else if (errorNo == 1025) {
                                            if (session.request != null)
                                                session.request.loadData(null, 0, 1025);
                                            sessions.remove(session);
                                            releaseSession(session);
                                        }
                                        // Only terminal codes drop the key. For 1030 (more data
                                        // expected) the key stays registered for OP_READ so the
                                        // next select reports further bytes.
                                        if (errorNo == 1025 || errorNo == 1026) { //STATUS_DONE
                                        	key.cancel();
                                        }
                                    }
                                } else if (key.isConnectable()) {
                                	SocketChannel ch = (SocketChannel)key.channel();
                                    new StringBuilder("isConnectable pending ").append(ch.isConnectionPending())
                                            .append(" connected? ").append(ch.isConnected()).toString();
                                    // finishConnect completes the pending non-blocking connect. If
                                    // it throws, the tile gets 1029 and the session is released
                                    // rather than retried.
                                    if (ch.isConnectionPending()) {
                                        try {
                                            ch.finishConnect();
                                        } catch (Exception ex) {
                                            session = (ConnectionInfo)key.attachment();
                                            if (session == null) {
                                                abortAll(itr, key);
                                                break;
                                            }
                                            if (session.channel != null) {
                                                session.channel.close();
                                                session.channel = null;
                                            }
                                            if (session.request != null && (session.request instanceof TileEntry)) {
                                                session.request.loadData(null, 0, 1029);
                                                sessions.remove(session);
                                                releaseSession(session);
                                                key.cancel();
                                                continue;
                                            }
                                            abortAll(itr, key);
                                            break;
                                        }
                                    }
                                    if (ch.isConnected()) {
                                        session = (ConnectionInfo)key.attachment();
                                        
                                        if (session != null) {
                                            if (session.cancelled) {
                                                new StringBuilder("session canceled ").append(session.url).toString();
                                                closeSession(key, session); //task cancled
                                            } else {
                                            	// State 2 is what makes checkSession with keyOp 1
                                            	// call sendRequest.
                                            	session.setState(2);
                                                int error = checkSession(session, 1); 
                                                if (error == 1028) { //sending failed
                                                    if (session.request != null)
                                                        session.request.loadData(null, 0, error);
                                                    closeSession(key, session);
                                                } else {
                                                    // Resetting startTime gives the response its own 15
                                                    // s before checkTimeout treats the read as stalled.
                                                    session.startTime = SystemClock.elapsedRealtime();
                                                    session.setState(4);
                                                    ch.configureBlocking(false);
                                                    // Registering the already registered channel with
                                                    // the same selector updates its existing key, so the
                                                    // interest changes from connect to read.
                                                    ch.register(selector, SelectionKey.OP_READ).attach(session);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex3) {
                                ex3.printStackTrace();
                                abortAll(itr, key);
                                break;
                            }
                        }
                    } catch (Exception ex1) {
                        try {
                            ex1.printStackTrace();
                            failAll();
                        } catch (Exception ex2) {
                            break;
                        }
                        try {
                            this.selector.close();
                            this.selector = openSelector();
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        // Reached only after running becomes false or a break ends the outer loop; the selector is
        // closed once on the way out.
        if (this.selector != null && this.selector.isOpen())
            try {
                this.selector.close();
            } catch (Exception ex) {
                ex.printStackTrace();
        }
    }

    /**
     * Reports 1034 to each session's request and releases it. It always reads index 0 because each
     * removal shifts the list, and the loop runs for the count captured at the start.
     */
    private void failAll() {
        if (this.sessionPool == null)
            return;
        int count = this.sessions.size();
        for (int i = 0; i < count; i++) {
            ConnectionInfo session = this.sessions.get(0);
            if ((session != null) && (session.request != null)) {
                try {
                    session.request.loadData(null, 0, 1034);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.sessions.remove(0);
                releaseSession(session);
            }
        }
    }

    // Returns 1 when the response is complete, 0 when more data is needed, -1 on a malformed response
    private int parseHeaders(ConnectionInfo session) {
        // chunked becomes true once the header block's end has been found, so the headers are
        // scanned only once per response. The status code is read from bytes 9 to 11, right after
        // "HTTP/1.1 "; for example "HTTP/1.1 404" gives 100*4 + 10*0 + 4 = 404.
        if (!session.chunked) {
            session.responseCode =
                    100 * (session.buffer[9] - 48) +
                    10 * (session.buffer[10] - 48) +
                    (session.buffer[11] - 48);
            int lineEnd = 0;
            while (lineEnd < session.bodyLength && session.buffer[lineEnd] != '\r') {
                lineEnd++;
            }

            // Fields are scanned only after the first CR has arrived, that is, once the status
            // line is complete.
            if (lineEnd != session.bodyLength) {
                int count = session.bodyLength;
                HeaderOffsets offsets = new HeaderOffsets(this);
                int i = 0;

                // Walks every received byte and records where recognised header names start. Names
                // are matched byte by byte and case-sensitively, and a candidate is only checked
                // when at least 13 bytes from its start have been received.
                while (i < count) {                 
                    if (session.buffer[i] == 'C') {
                        if (12 + i < count) {
                            boolean isContentLength = (session.buffer[1 + i] == 'o' && session.buffer[2 + i] == 'n' &&
                            		   		 session.buffer[3 + i] == 't' && session.buffer[4 + i] == 'e' &&
                            		   		 session.buffer[5 + i] == 'n' && session.buffer[6 + i] == 't' &&
                            		   		 session.buffer[7 + i] == '-' && session.buffer[8 + i] == 'L' &&
                            		   		 session.buffer[9 + i] == 'e' && session.buffer[10 + i] == 'n' &&
                            		   		 session.buffer[11 + i]=='g' && session.buffer[12 + i]=='t');
                            if (isContentLength)
                                offsets.contentLengthOffset = i;
                            else {
                                boolean isCacheControl = (session.buffer[1 + i] == 'a' && session.buffer[2 + i] == 'c' &&
                                		         session.buffer[3 + i] == 'h' && session.buffer[4 + i] == 'e' &&
                                		         session.buffer[5 + i] == '-' && session.buffer[6 + i] == 'C' &&
                                		         session.buffer[7 + i] == 'o' && session.buffer[8 + i] == 'n' &&
                                		         session.buffer[9 + i] == 't' && session.buffer[10 + i] == 'r' &&
                                		         session.buffer[11 + i] == 'o' && session.buffer[12 + i] == 'l');
                                if (isCacheControl) {
                                    offsets.cacheControlOffset = i;
                                } else {
                                    // Matches the "Cookie" name; the value offset adds 8, the
                                    // length of "Cookie: ".
                                    boolean hit = (session.buffer[1 + i] == 'o' && session.buffer[2 + i] == 'o' &&
                                    		  	   session.buffer[3 + i] == 'k' && session.buffer[4 + i] == 'i' &&
                                    		  	   session.buffer[5 + i] == 'e');
                                    if (hit) {
                                        offsets.cookieOffset = i;
                                        offsets.cookieValueOffset = 8 + i;
                                    } else if (matchBytes(session.buffer, "Content-Encoding: ".getBytes(), i,
                                            "Content-Encoding: ".length())) {
                                    	offsets.contentEncodingOffset = i;
                                    }
                                }
                            }
                        }
                    } else if (session.buffer[i] == 'T') {
                        if (12 + i < count) {
                            boolean isTransferEncoding = (session.buffer[1 + i] == 'r' && session.buffer[2 + i] == 'a' &&
                            		   		 session.buffer[3 + i] == 'n' && session.buffer[4 + i] == 's' &&
                            		   		 session.buffer[5 + i] == 'f' && session.buffer[6 + i] == 'e' &&
                            		   		 session.buffer[7 + i] == 'r' && session.buffer[8 + i] == '-' &&
                            		   		 session.buffer[9 + i] == 'E' && session.buffer[10 + i] == 'n' &&
                            		   		 session.buffer[11 + i] == 'c' && session.buffer[12 + i] == 'o');
                            if (isTransferEncoding)
                                offsets.transferEncodingOffset = i;
                        }
                    } else if ((session.buffer[i] == '\r') && 3 + i <= count && offsets.headerEndOffset == 0) {
                        boolean isHeaderEnd = (session.buffer[1 + i] == '\n' && session.buffer[2 + i] == '\r' &&
                        		session.buffer[3 + i] == '\n');
                        if (isHeaderEnd)
                            offsets.headerEndOffset = i;
                    }
                    i++;
                }

                // An offset of 0 is treated as absent, which works because offset 0 is always the
                // status line.
                if (offsets.contentLengthOffset != 0) {
                    // The value must end with CR within 20 bytes after "Content-Length: ". For
                    // example, the header at offset 100 with "1234\r" gives a value start of 116
                    // and a CR at 120, so the value is 1234. A non-digit or a value that would
                    // exceed Integer.MAX_VALUE returns -1, and the response is treated as
                    // malformed.
                    int value_s = "Content-Length: ".length() + offsets.contentLengthOffset;
                    int value_e = 36 + offsets.contentLengthOffset;
                    if (value_e < count) {
                        i = value_s;
                        for(i = value_s; i < value_e; i++) {
                            if (session.buffer[i] == '\r')
                                break;
                        }

                        if (i != value_e) {
                            int value = 0;
                            for (int j = value_s; j < i; j++) {
                                int digit = session.buffer[j] - 48;
                                if (digit < 0 || digit > 9 || value > (Integer.MAX_VALUE - digit) / 10) {
                                    return -1;
                                }
                                value = value * 10 + digit;
                            }
                            // statusCode holds the body length from here on. A value of 0 means
                            // unknown, and readResponse and parseHeaders both size and finish the
                            // body from it.
                            session.statusCode = value;
                        }
                    }
                }
                if (offsets.transferEncodingOffset != 0) {
                    int txtColon = 19 + offsets.transferEncodingOffset;  // value right after "Transfer-Encoding: "
                    // A value of "chunked" sets connected, which isBodyComplete and the end test
                    // below treat as chunked transfer mode.
                    if (txtColon + 7 < count && session.buffer[txtColon] == 'c' &&
                            session.buffer[txtColon + 1] == 'h' && session.buffer[txtColon + 2] == 'u' &&
                            session.buffer[txtColon + 3] == 'n' && session.buffer[txtColon + 4] == 'k' &&
                            session.buffer[txtColon + 5] == 'e' && session.buffer[txtColon + 6] == 'd') {
                    	session.connected = true;
                    }
                }

                if (offsets.cacheControlOffset != 0) {
                    // the number after the last '=' of the Cache-Control line is the last-access value
                	int startOffset = "Cache-Control: ".length() + offsets.cacheControlOffset;
                	int end;
                	int lastEquals = startOffset;
                    for (end = startOffset; end < count; end++) {
                        if (session.buffer[end] == '=')
                            lastEquals = end;
                        if (session.buffer[end] == '\r')
                        	break;
                    }

                    // Digits between the last '=' and the CR are summed right to left. For
                    // example, "max-age=300\r" gives 0*1 + 0*10 + 3*100 = 300. Nothing is stored
                    // unless both a CR and an '=' were found.
                    if (end != count && lastEquals != startOffset) {
                        long lastAccess = 0;
                        long multiple = 1;
                        end--;
                        while (end > lastEquals) {
                        	long temp=lastAccess;
                            lastAccess = temp + (session.buffer[end] - 48) * multiple;
                            multiple = multiple * 10;
                            end--;
                        }
                        if (session.request != null)
                            session.request.setLastAccess(lastAccess);
                    }
                }

                if (offsets.contentEncodingOffset != 0) {
                    int valueStart = offsets.contentEncodingOffset + "Content-Encoding: ".length();
                    // Only a value starting with "gzip" sets closed, the flag run later passes to
                    // OptionalGzipInputStream.
                    boolean matchedStr = matchBytes(session.buffer, "gzip".getBytes(), valueStart, "gzip".length());
                    if(matchedStr){
                    	session.closed = true;
                    }
                }

                i = offsets.cookieOffset;

                if (offsets.headerEndOffset != 0) { //means there is \r\n\r\n, 2 crLf
                    // lastError becomes the body's start index, 4 bytes past the CR of the blank
                    // line.
                    session.lastError = offsets.headerEndOffset + 4;
                    session.chunked = true;
                }
            }
        }
        // With a known length, the body is complete once that many bytes follow the header. For
        // example, a body start of 204 and a Content-Length of 1000 finish at 1204 received bytes.
        if(session.lastError > 0 && session.statusCode > 0){
        	if (session.bodyLength >= session.lastError + session.statusCode) {
        	    return 1;
        	}
        	return 0;
        } else if(session.lastError > 0 && session.bodyLength > session.lastError && session.connected) {
	    	if (session.bodyLength < 7) {
	            return -1;
	        }
	    	int i = session.bodyLength - 7;
	        while(i + 4 < session.bodyLength) {
	            if(session.buffer[i] == 0x0d && session.buffer[i+1] == 0x0a && session.buffer[i+2] == 0x30 &&
	        		session.buffer[i+3] == 0x0d && session.buffer[i+4] == 0x0a) {
	            	return 1;
	            }
	            else {
	            	i++;
	        	}
	        }
        }
        return 0;
    }

    /**
     * Builds a GET request with a Host line, a User-Agent line and, for one specific host, a
     * Referer line. It stores the request text in session.host and writes it through a pooled
     * ByteBuffer. It returns false for a null session, URL or channel, or when the write throws.
     */
    private boolean sendRequest(ConnectionInfo session) {
        boolean errorable = true;
        int idxHttpsPro = -1;
        if (session == null) {
            errorable = false;
        } else if (session.url == null) {
            errorable = false;
        } else {
            // The position of "?" only decides whether the parsed query is appended; the path and
            // query themselves come from getParsedUrl.
            idxHttpsPro = session.url.indexOf("?");
        }
        if(errorable) {
            if(requestBuilder.length() == 0)
                requestBuilder.append("GET ");
            requestBuilder.append(session.getParsedUrl().getPath());
            if(idxHttpsPro >= 0) {
                requestBuilder.append("?");
                requestBuilder.append(session.getParsedUrl().getQuery());
            }
            requestBuilder.append(" HTTP/1.1");
            requestBuilder.append("\r\n");
            requestBuilder.append("Host: ");
            requestBuilder.append(session.getParsedUrl().getHost());
            requestBuilder.append("\r\n");
            requestBuilder.append("User-Agent: ");
            requestBuilder.append(ApiConfig.getSignature());
            if(session.getParsedUrl().getHost().equals("cc.mapservice.example")) {
                 requestBuilder.append("\r\n");
                 requestBuilder.append("Referer: ");
                 requestBuilder.append(ApiConfig.getToken());
            }
            requestBuilder.append("\r\n");            
            requestBuilder.append("\r\n");
            // session.host now holds the request text that gets sent; retrySession and
            // restartSession clear it before reconnecting.
            session.host = requestBuilder.toString();
            requestBuilder.setLength(4);

        }

        boolean result = false;
        if (errorable && session.channel != null) {
            Object buf = null;
            byte[] reqData = session.host.getBytes();
            // Waits in a loop until the pool hands out a buffer. A request longer than the
            // buffer's capacity makes put throw outside the try, and that ends in run's abort
            // handling.
            while (buf == null) {
                buf = bufferPool.acquire();
            }

            ByteBuffer bufRef = (ByteBuffer)buf;
            bufRef.clear();
            bufRef.put(reqData);
            bufRef.flip();
            try {
                session.channel.write(bufRef);
                result = true;
            } catch (Exception ex) {
                result = false;
            }

            bufRef.flip();
            bufferPool.release(bufRef);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads one batch of bytes, appends it to session.buffer (growing it when needed), then checks
     * the headers and body. Return codes: 1026 done (state 5, channel closed), 1030 more data
     * needed, 1025 failure, 1024 end of stream before any header end.
     */
    private int readResponse(ConnectionInfo session) {
        int result = 0;
        Object buf = null;
        int bytesRead = 0;
        SocketChannel ch = session.channel;
        while (buf == null) {
            buf = bufferPool.acquire();
        }

        ByteBuffer bb = (ByteBuffer)buf;
        bb.hasRemaining();
        try {
            bytesRead = ch.read(bb);
            // Any read that does not throw, even one that returns no bytes or end of stream,
            // counts as progress for the 15 s stall timeout.
            session.startTime = SystemClock.elapsedRealtime();
            // At end of stream, the response is good only if the header ended, the body passes
            // isBodyComplete and a body length is known. For chunked responses, isBodyComplete
            // fills that length in.
            if (bytesRead == -1) {
                if (session.buffer == null)
                    result = 1025;
                else if (session.bodyLength > 0 && session.lastError > 0) {
                    if (!isBodyComplete(session)) {
                        result = 1025;
                    } else if (session.statusCode > 0) {
                        session.setState(5);
                        result = 1026;
                    } else {
                        result = 1025;
                    }
                } else
                    result = 1024;
                ch.close();
            } else {
                int length = 0;
                bb.flip();

                length = bb.remaining();
                result = 0;
                if (session == null || buf == null) {
                    result = 1025;
                } else if (session.headerLength == 0) { // first chunk: allocate the receive buffer
                    // headerLength serves as the capacity of session.buffer, and a nonzero value
                    // marks it as allocated. The first array is 8193 bytes with a usable capacity
                    // of 8192.
                    session.buffer = new byte[bufferSize + 1];
                    session.headerLength = bufferSize;
                    session.retryCount = 0;                 
                    bb.get(session.buffer, session.bodyLength, length);
                    session.bodyLength += length;
                } else if ((session.bodyLength + length) >= session.headerLength) {               
                	int contentLength;
                    if (session.retryCount == 0) {
                        long needed = (long) length + session.lastError + session.statusCode + 1;
                        contentLength = (int) needed;
                        if (session.statusCode >= 0 && needed < 5242880 &&
                                (session.statusCode == 0 || needed - 1 >= (long) session.bodyLength + length)) {
                            byte[] newBuffer;
                            if (session.statusCode == 0) {  // content length unknown: use a fixed-size buffer
                                newBuffer = new byte[153600];
                                session.headerLength = 153600;
                            } else {
                                newBuffer = new byte[contentLength];
                                session.headerLength = contentLength - 1;
                            }

                            System.arraycopy(session.buffer, 0, newBuffer, 0, session.bodyLength);

                            session.buffer = newBuffer;
                            session.retryCount = 1;
                            bb.get(session.buffer, session.bodyLength, length);
                            session.bodyLength += length;
                        } else {
                            new StringBuilder("abnormal content length : ").append(session.statusCode).append(" ")
                                    .append(session.lastError).append(" ").append(length).append(" ")
                                    .append(session.url).toString();
                            result = 1025;
                        }
                    } else { // already grown once: add another bufferSize
                    	contentLength = session.bodyLength + bufferSize + 1;
                        byte[] newBuffer = new byte[contentLength];
                        System.arraycopy(session.buffer, 0, newBuffer, 0, session.bodyLength);
                        session.headerLength = session.bodyLength + bufferSize;
                        session.buffer = newBuffer;                    	
                        bb.get(session.buffer, session.bodyLength, length);
                        session.bodyLength += length;
                    }
                } else {
                    bb.get(session.buffer, session.bodyLength, length);
                    session.bodyLength += length;
                }

                bb.clear();
                // Headers are parsed again after every append. A complete header with a body that
                // fails isBodyComplete, or a malformed header, closes the channel and returns 1025
                // early, after releasing the pooled buffer itself.
                if (result != 1025) {
                    boolean isContentLengthValid = false;
                    int headerState = parseHeaders(session);
                    if(headerState == 1) {
                        boolean ret = isBodyComplete(session);
                        if(!ret) {
                        	bufferPool.release(bb);
                        	ch.close();
                        	return 1025;
                        }
                        isContentLengthValid = true;
                    } else {
                        if(headerState == -1) {
                        	bufferPool.release(bb);
                        	ch.close();
                        	return 1025;
                        }
                        isContentLengthValid = false;
                    }

                    if (isContentLengthValid == false) {
                        int linkErrorCode = 1030;
                        result = linkErrorCode;
                    } else {
                        session.setState(5);
                        ch.close();
                        result = 1026; //ready state
                    }
                }
            }
        } catch (IOException e) {
            result = 1025; //error state
        }
		// Paths that do not return early reach this line, so the pooled buffer is returned exactly
		// once.
		bufferPool.release(bb);
        return result;
    }

    /**
     * Finds the body start if it is not yet known, returning false when no blank line has arrived.
     * In chunked mode it decodes chunks in place, packing the data from the body start onward. On
     * the zero-size chunk it sets statusCode to the decoded size and bodyLength to the end of the
     * decoded data. It returns true when it runs out of size lines before reaching the zero chunk.
     */
    private static boolean isBodyComplete(ConnectionInfo session) {
        if (session.lastError == 0) {
        	int i = 0;
            for (;;) {
                if ((i + 4 >= session.bodyLength) || (session.buffer[i] == '\r' && session.buffer[(i + 1)] == '\n' &&
                    session.buffer[(i + 2)] == '\r' && session.buffer[(i + 3)] == '\n'))
                    break;
                i++;
            }

            if (i < session.bodyLength - 4) {
                session.lastError = i + 4;
            }
            else {
                return false;
            }
        }
        if(session.connected) { //transfer-encoding : chunked existed case: strip the chunk size lines in place

            int offset = session.lastError;
            int resolved = 0;   //number of resolving actually

            while(true) {
                int j = offset;
                while(j < session.bodyLength && session.buffer[j] != '\r') {
                    j++;
                }

                if(j >= session.bodyLength) {
                    return true;
                }
                // chunk size in hex
                int val = 0;
                int startIdx = offset;
                int endIdx = j-1;
                int multiple = 1;

                int i = endIdx;
                // Reads the size right to left as hexadecimal; for example "1a3" gives 3 + 10*16 +
                // 1*256 = 419. Bytes that are not hex digits add nothing but still multiply later
                // digits by 16.
                while (i >= startIdx) {
                    if ((session.buffer[i] >= 0x30) && (session.buffer[i] <= 0x39)) {
                        val += (session.buffer[i] - 0x30) * multiple;
                    }
                    if ((session.buffer[i] >= 0x61) && (session.buffer[i] <= 0x66)) {
                        val += ((session.buffer[i] - 0x61) + 10) * multiple;
                    }
                    if ((session.buffer[i] >= 0x41) && (session.buffer[i] <= 0x46)) {
                        val += ((session.buffer[i] - 0x41) + 10) * multiple;
                    }
                    multiple *= 16;
                    i--;
                }

                offset = j + 2;

                // A chunk whose data has not fully arrived fails the check. The sum is computed as
                // a long so a huge size cannot wrap to a small offset.
                if(val < 0 || ((long) offset + val) > session.bodyLength) {
                    return false;
                }

                if(val == 0){
                	session.statusCode = resolved;
                    session.bodyLength = session.lastError + session.statusCode;
                    return true;
                }
                else {
                    // Moves the chunk data down to follow the bytes already decoded. For example,
                    // "5\r\nhello\r\n0\r\n\r\n" at body start L copies "hello" to L and then skips
                    // 5 bytes of data plus the CRLF. The zero chunk then sets statusCode to 5 and
                    // bodyLength to L + 5. Source and target may overlap, which System.arraycopy
                    // allows.
                    System.arraycopy(session.buffer, offset, session.buffer, session.lastError + resolved, val);
                    resolved = resolved + val;
                    offset = offset + val;

                    offset = offset + "\r\n".length();
                }
            }
        }
        return true;
    }

    /**
     * Each caller removes the session from sessions first, so a pooled object is never also in the
     * active list. reset clears it for reuse before it goes back to the pool.
     */
    private void releaseSession(ConnectionInfo session) { 
    	if(session.channel != null) {
                try {
                    session.channel.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                session.channel = null;
            }
        session.reset();
        this.sessionPool.release(session);
    }

    /**
     * attempts counts restarts after a stalled read, and the third one fails with 1035. Earlier
     * restarts clear every piece of response state and reconnect at once. They return 1036 (keep
     * the session) unless repeated connect failures bring priority to 3, in which case they return
     * 1029.
     */
    private int restartSession(ConnectionInfo session)
    {
    	int errorNo = 1029;
        session.attempts = session.attempts + 1;
        if (session.attempts >= 3) {
            errorNo = 1035;
        } else {
            session.setState(0);
            session.host = null;
            if (session.channel != null) {
                try {
                    session.channel.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                session.channel = null;
            }
            session.buffer = null;
            session.headerLength = 0;
            session.bodyLength = 0;
            session.retryCount = 0;
            session.statusCode = 0;
            session.lastError = 0;
            session.chunked = false;
            session.responseCode = 0;
            session.connected = false;
            session.closed = false;
            session.sentBytes = 0L;

            // A fresh startTime gives the new connection a full 15 s before checkTimeout looks at
            // it again.
            session.startTime = SystemClock.elapsedRealtime();

            // This runs connect right away, so the session returns to state 1 with a new
            // registered channel, or gets 1029 when the connection could not be started.
            int error = checkSession(session, 0);
            if (error != errorNo)
            {
                session.priority = 0;
                return 1036;
            }
            session.priority++;
            if (session.priority < 3) {
                return 1036;
            }
        }
        
        return errorNo;
    }
}
