/*
 * A request whose loadData marks entries in a Vector of ConnectionInfo as cancelled, scanning from
 * the last element to the first and skipping entries without a request. An entry is cancelled when
 * showAll is set, when its request's Y equals level, or when its request's X equals type. The
 * setters must be called before loadData to take effect.
 */
package com.nhn.android.maps.internal;

import java.util.Vector;

final class TileLoadFilter extends ApiRequest
{
  private int level = -1;
  private int type = -1;
  private boolean showAll;
  private boolean bypass;

  @Override
  public final void loadData(Object data, int count, int code)
  {
    Preconditions.checkNotNull(data);
    Vector connections = (Vector) data;
    for (int i = -1 + connections.size(); ; i--)
    {
      if (i < 0)
        return;
      ConnectionInfo info = (ConnectionInfo) connections.get(i);
      if (info.request == null)
        continue;
      if (this.showAll)
        info.cancelled = true;
      if ((this.level != -1) && (info.request.getY() == this.level))
        info.cancelled = true;
      if ((this.type != -1) && (info.request.getX() == this.type))
        info.cancelled = true;
      // Without showAll or bypass the scan stops at the first cancelled entry, including one
      // cancelled earlier. For example, in three entries where only the last matches level, only
      // that one is marked.
      if ((!info.cancelled) || (this.showAll) || (this.bypass))
        continue;
      return;
    }
  }

  public final void setLevel(int level)
  {
    this.level = level;
    this.bypass = false;
  }

  public final void appendKey()
  {
    this.showAll = true;
  }

  /**
   * Type 8 with bypass on cancels every matching entry, but a later setLevel turns bypass off
   * again.
   */
  public final void restrictToType()
  {
    this.type = 8;
    this.bypass = true;
  }
}
