/*
 * Singleton that owns map tile loading. The constructor starts an EventDispatchThread loader and a
 * WorkerThreadPool that consumes the memoryCache queue. initialize must run first with a non-null
 * TileFactory, because only then is the five-slot tile array created. It also stores the context,
 * factory and filter and builds ApiConfig identity strings from the app version and device.
 * getTile lazily creates one DatabaseHolder per index through the factory. fetchTile,
 * prefetchTile, flushCaches and clearCaches edit loadQueue and memoryCache under the instance lock
 * and may dispatch a TileSource entry to the workers, while destroy releases everything and clears
 * the static state.
 */
package com.nhn.android.tilecache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.nhn.android.maps.internal.ApiConfig;
import com.nhn.android.maps.internal.DatabaseHelper;
import com.nhn.android.maps.internal.DatabaseHolder;
import com.nhn.android.maps.internal.EventDispatchThread;
import com.nhn.android.maps.internal.MessageQueue;
import com.nhn.android.maps.internal.Preconditions;
import com.nhn.android.maps.internal.WorkerThreadPool;

public final class TileManager
{
  /**
   * Static and shared by every instance; set by initialize and cleared by destroy.
   */
  public static Context context;

  private static TileManager instance = null;

  private static TileFactory factory;

  public EventDispatchThread loader = null;

  /**
   * Queue handed to the worker pool at construction, which the pool works from.
   */
  public MessageQueue memoryCache;

  /**
   * Receives entries from addToQueue.
   */
  public MessageQueue loadQueue;

  private int tileCount;

  /**
   * One lazily created holder per index, sized tileCount; stays null until initialize receives a
   * factory.
   */
  private DatabaseHolder[] tiles = null;

  private TileSource listener;

  private WorkerThreadPool dispatcher;

  public TileManager()
  {
    this.loadQueue = new MessageQueue();
    this.loader = new EventDispatchThread(this);

    this.loader.start();
    this.dispatcher = new WorkerThreadPool();
    this.memoryCache = new MessageQueue();
    this.dispatcher.start(this.memoryCache);
  }

  /**
   * Creates the manager, and so starts its threads, on first call; after destroy the next call
   * builds a fresh one.
   */
  public static TileManager getInstance()
  {
    if (instance == null)
    {
      instance = new TileManager();
    }
    return instance;
  }

  /**
   * Hands an entry to the worker pool, so it needs the pool to exist and be started.
   */
  private void dispatchEntry(TileEntry tileEntry)
  {
    Preconditions.checkNotNull(this.dispatcher);
    this.dispatcher.dispatch(tileEntry);
  }

  public static boolean isContextNull()
  {
    if (context == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the cached holder for id, creating it through the factory if the slot is empty.
   */
  private DatabaseHolder loadTile(int id)
  {
    Preconditions.checkNotNull(tiles);

    DatabaseHolder od = tiles[id];
    try
    {
      // Without a factory nothing can be created, so the current slot value, possibly null, is
      // returned.
      if (TileManager.factory == null)
      {
        return od;
      }
      TileFactory of = TileManager.factory;
      if (tiles != null)
      {

        // Created only once per slot; later calls return the same holder until destroy.
        if (tiles[id] == null)
        {
          DatabaseHolder nt = TileManager.factory.createTile(context, id);
          int _count = tileCount;
          // tileCount is 5 after initialize, so valid ids are 0 to 4.
          if (id >= 0 && id < _count)
          {
            Preconditions.checkNotNull(tiles);

            tiles[id] = nt;
          }
          else
          {
            throw new ArrayIndexOutOfBoundsException(
                Integer.toString(id) + " is out of bound ("
                    + Integer.toString(0) + ", " + Integer.toString(_count));
          }
        }
        Preconditions.checkNotNull(tiles[id]);
      }
      return tiles[id];
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On any failure the slot is emptied and null is returned, so the next getTile asks the
      // factory again.
      tiles[id] = null;
    }
    return null;
  }

  /**
   * Empties both queues, then dispatches the source's current entry, all inside the instance lock
   * so fetch and prefetch cannot interleave.
   */
  private void clearCaches()
  {
    synchronized (this)
    {
      Preconditions.checkNotNull(this.loadQueue);
      this.loadQueue.clear();
      Preconditions.checkNotNull(this.memoryCache);
      this.memoryCache.clear();

      if (this.listener != null)
      {
        TileEntry tileEntry = this.listener.getCurrentEntry();
        dispatchEntry(tileEntry);
      }
    }
  }

  public final DatabaseHolder getTile(int id)
  {
    return loadTile(id);
  }

  /**
   * Must be called before getTile. The array is created only once, so later calls keep existing
   * holders but replace the factory and filter.
   */
  public final void initialize(Context ctx, TileFilter flt, TileFactory f)
  {
    ApiConfig.setUri(ctx.getPackageName());
    if (f != null)
    {
      DatabaseHelper.initDbDirectories();
      if (tiles == null)
      {
        tileCount = 5;
        tiles = new DatabaseHolder[5];
      }
    }
    this.loader.setListener(flt);
    context = ctx;
    TileManager.factory = f;
    String pkgName = ctx.getPackageName();
    ApiConfig.setUri(pkgName);

    // Used when the package manager cannot find this package.
    String vStr = "x.x";
    try
    {
      PackageInfo pi = ctx.getPackageManager().getPackageInfo(pkgName, 0);
      vStr = pi.versionName;
    }
    catch (NameNotFoundException ex)
    {
    }

    // Builds a string such as appName/1.0 (android <release>; <model>).
    StringBuilder buf = new StringBuilder();
    buf.append(ApiConfig.appName).append("/").append(vStr)
        .append(" (android ").append(android.os.Build.VERSION.RELEASE)
        .append("; ").append(android.os.Build.MODEL).append(")");
    ApiConfig.setSignature(buf.toString());

    buf.setLength(0);
    buf.append("client://").append(ApiConfig.appName);
    ApiConfig.setToken(buf.toString());

    buf.setLength(0);
    buf.append("android_NaverMap_").append(vStr);
    ApiConfig.setCaller(buf.toString());

    buf.setLength(0);
    buf.append("nApps (android ").append(android.os.Build.VERSION.RELEASE)
        .append("; ").append(android.os.Build.MODEL).append("; ")
        .append(ApiConfig.appName).append("; ").append(vStr).append(")");
    ApiConfig.setSessionId(buf.toString());
  }

  public final void setListener(TileSource tl)
  {
    this.listener = tl;
  }

  /**
   * The argument must be a TileEntry; anything else throws ClassCastException.
   */
  public final void addToQueue(Object o)
  {
    TileEntry entry = (TileEntry) o;
    Preconditions.checkNotNull(this.loadQueue);

    this.loadQueue.offer(entry);
  }

  /**
   * Drops stale entries from both queues, then dispatches the source's next entry.
   */
  public final void flushCaches()
  {
    synchronized (this)
    {
      Preconditions.checkNotNull(this.loadQueue);

      this.loadQueue.removeStale();
      Preconditions.checkNotNull(this.memoryCache);
      this.memoryCache.removeStale();

      if (this.listener != null)
      {
        TileEntry tileEntry = this.listener.getNextEntry();
        dispatchEntry(tileEntry);
      }
    }
  }

  /**
   * Stops at the first queue whose removeByType returns true. Only when neither queue reports the
   * id is the source's entry at that index dispatched.
   */
  public final void fetchTile(int id)
  {
    synchronized (this)
    {
      Preconditions.checkNotNull(this.loadQueue);
      if (!this.loadQueue.removeByType(id))
      {
        Preconditions.checkNotNull(this.memoryCache);
        if (!this.memoryCache.removeByType(id))
        {

          if (this.listener != null)
          {
            TileEntry tileEntry = this.listener.getEntryAt(id);
            dispatchEntry(tileEntry);
          }
        }
      }
    }
  }

  /**
   * Works like fetchTile's queue removal but never dispatches a new entry.
   */
  public final void prefetchTile(int id)
  {
    synchronized (this)
    {
      Preconditions.checkNotNull(this.loadQueue);
      if (!this.loadQueue.removeByType(id))
      {
        Preconditions.checkNotNull(this.memoryCache);
        this.memoryCache.removeByType(id);
      }
    }
  }

  /**
   * Clears the caches while the dispatcher still exists, since clearCaches may dispatch. It then
   * stops the pool, closes each tile's database and nulls all statics.
   */
  public final void destroy()
  {
    clearCaches();
    if (this.dispatcher != null)
    {
      this.dispatcher.stop();
      this.dispatcher = null;
    }
    for (int i = 0; i < tileCount; i++)
    {
      Preconditions.checkNotNull(tiles);

      if (tiles[i] != null)
      {
        tiles[i].database.close();
        tiles[i] = null;
      }
    }
    tiles = null;

    this.loader.requestStop();
    this.loader = null;
    this.memoryCache = null;
    this.loadQueue = null;
    context = null;
    instance = null;
    TileManager.factory = null;
  }
}
