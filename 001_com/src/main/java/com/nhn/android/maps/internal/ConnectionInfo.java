/*
 * Mutable record for one tile download over HTTP: target URL, host and port, socket channel and
 * buffer, header and body lengths, status and error codes, counters for time, attempts and bytes,
 * and the TileEntry being fetched. setRequest derives url, parsedUrl and port from a TileEntry.
 * reset puts every field back to its declared starting value so one instance can serve the next
 * request. Most fields are public and written directly by callers, while state goes through
 * getState and setState.
 */
package com.nhn.android.maps.internal;

import java.net.URL;
import java.nio.channels.SocketChannel;

import com.nhn.android.tilecache.TileEntry;

/**
 * HTTP 接触のための、パラメータを保持するクラス
 */
public final class ConnectionInfo {
	
    // フレーム情報
    public SocketChannel channel; // データのやり取りに利用者
    public String url;            // URL
    public String host;           // ホスト名
    /**
     * Default HTTP port; setRequest and reset both fall back to 80.
     */
    public int port = 80;	      // ポート
    
    // データ情報
    public byte[] buffer = null;  // 接続、緩衝
    
    // 長さ情報
    public int headerLength = 0;  // ヘッダ長さ
    public int bodyLength = 0;    // ボディの長さ
    public int retryCount = 0;    // 接触時の再試行数
    
    // ステータス情報
    public int statusCode = 0;    // ステータス
    public int lastError = 0;     // 接触先エラーコード
    public boolean chunked = false;  // スライス状況

    // 全体情報
    public int responseCode = 0;  // 全体としてのステータスコード
    
    public boolean connected = false; // 接続されたかどうかのフラグ
    public boolean closed = false;    // 完了フラグ
    
    public long startTime = 0;
    public int attempts = 0;
    public int priority = 0;
    public long sentBytes = 0;
    public long receivedBytes = 0;
    
    // リクエスト
    public TileEntry request;
    public boolean cancelled = false;
    
    /**
     * URL接続時に利用するクラス
     * 接触をする前に解析して保管しておきます。
     */
    private URL parsedUrl;
    
    /**
     * 現在の接触状態
     */
    private int state = 0;
    
    public ConnectionInfo() {
    }

    /**
     * 現在の接触状態を返す。
     * @return 接触状態コード
     */
    public final int getState() {
    	return state;
    }
    
    /**
     * 現在の接触状態を設定
     * @param state 接触状態コード
     */
    public final void setState(int state) {
    	this.state = state;
    }
    
    /**
     * データのリクエスト
     * @param request リクエスト
     */
    public final void setRequest(TileEntry request) {
        this.url = request.getUrl();
        try {
			this.parsedUrl = new URL(request.getUrl());
		} catch (Exception e) {
			new StringBuilder("makeInfo url ").append(this.url).toString();
		}
        this.request = request;
    	// URL.getPort returns -1 when the URL names no port, so a URL without one gives 80 while
    	// one ending in :8080 keeps 8080.
    	this.port = this.parsedUrl.getPort();
    	if (this.port <= 0) {
    		this.port = 80;
    	}
    }
    
    /**
     * URLをパースした結果を返します。
     * @return 解析されたURLインスタンス
     */
    public final URL getParsedUrl() {
    	return parsedUrl;
    }
    
    /**
     * 各値を初期化します。
     */
    public final void reset() {
    	
    	// URLを解析するオブジェクト
    	this.parsedUrl = null;
    	
    	// URL接続時の状態
    	this.state = 0;
    	
    	// フレーム情報
        this.url = null;
        this.host = null;
        this.host = null;
        // port returns to 80, matching its initializer, rather than to 0 like the other numbers.
        this.port = 80;
        
        this.channel = null;
        this.buffer = null;
        this.headerLength = 0;
        this.bodyLength = 0;
        
        this.retryCount = 0;    // 接触時の再試行数
        
        // ステータス情報
        this.statusCode = 0;    // ステータス
        this.lastError = 0;     // 接触先エラーコード
        this.chunked = false;   // スライス状況
        
        this.responseCode = 0;  // ステータスコード
        
        this.connected = false; // 接続されたかどうかのフラグ
        this.closed = false;    // 完了フラグ
        
        // その他
        this.startTime = 0;
        this.attempts = 0;
        this.priority = 0;
        this.sentBytes = 0;
        this.receivedBytes = 0;
        
        // データオブジェクトから切り取った特性情報保持
        this.request = null;
        this.cancelled = false;
    }
}
