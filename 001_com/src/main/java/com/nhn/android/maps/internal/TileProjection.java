/*
 * Converts between geographic coordinates, an integer pixel space and tile addresses for a fixed
 * map area bounded by minLatLon and maxLatLon. The static block sets up a Transverse Mercator
 * projection on an ellipsoid, with an origin, scale 0.9996 and false easting and northing. It also
 * precomputes the meridian-arc coefficients shared by latLonToPixel and pixelToLatLon. Map units
 * are easting and northing in metres times 10 plus fixed offsets. Per-zoom tables give the map
 * units one 256-pixel tile spans and the tile count per zoom. The tile methods turn map units into
 * column, row and in-tile offset and can build a tile path from a TileNameSource.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.geo.IntPoint;

import java.util.Formatter;

public final class TileProjection
{
  public static final IntSize tileSize;
  public static final LonLatPoint minLatLon;
  public static final LonLatPoint maxLatLon;
  public static final IntPoint minPixel;
  public static final IntPoint maxPixel;
  /**
   * Indexed by zoom minus 1. Each row holds tile columns and rows, doubling per zoom from 4 by 3
   * at zoom 1 to 32768 by 24576 at zoom 14.
   */
  static final int[][] zoomTileCounts;
  /**
   * Map units covered by one tile, indexed by zoom minus 1, halving from 5242880 at zoom 1 to 640
   * at zoom 14. For example, at zoom 14 one screen pixel is 640/256 = 2.5 units.
   */
  static final int[] zoomPixelWidths;
  private static boolean precise = true;
  /**
   * Upper bound used by isValidZoom, clampZoom and getMaxZoom. Both tables have 14 entries, so a
   * larger value would index past their ends.
   */
  private static int maxZoom = 14;
  /**
   * Origin longitude and latitude are in radians, since latLonToPixel subtracts the longitude from
   * a radian value.
   */
  private static double originLongitude;
  private static double originLatitude;
  private static double scaleFactor;
  private static double falseEasting;
  private static double falseNorthing;
  private static double aSquared;
  private static double bSquared;
  private static double ePrimeSquared;
  private static double eSquared;
  private static double meridianA;
  private static double meridianB;
  private static double meridianC;
  private static double meridianD;
  private static double meridianArcAtOrigin;

  static
  {
    tileSize = new IntSize(256, 256);
    minLatLon = new LonLatPoint(120.0D, 31.0D);
    maxLatLon = new LonLatPoint(139.0D, 43.0D);
    minPixel = new IntPoint(342830384, 142479225);
    maxPixel = new IntPoint(359377608, 156191544);
    zoomTileCounts = new int[][] { { 4, 3 }, { 8, 6 }, { 16, 12 }, { 32, 24 }, { 64, 48 }, { 128, 96 }, { 256, 192 }, { 512, 384 }, { 1024, 768 }, { 2048, 1536 }, { 4096, 3072 }, { 8192, 6144 }, { 16384, 12288 }, { 32768, 24576 } };
    zoomPixelWidths = new int[] { 5242880, 2621440, 1310720, 655360, 327680, 163840, 81920, 40960, 20480, 10240, 5120, 2560, 1280, 640 };
    originLongitude = 2.2252947962927703D;
    originLatitude = 0.6632251157578453D;
    scaleFactor = 0.9996D;
    falseEasting = 1000000.0D;
    falseNorthing = 2000000.0D;
    // squared semi-major and semi-minor axes of the ellipsoid
    aSquared = 4.0680631590769E13D;
    bSquared = 4.040829998332806E13D;
    // Second eccentricity squared, (a² − b²)/b², used in the C terms; the next line gives the
    // first eccentricity squared, (a² − b²)/a².
    ePrimeSquared = (aSquared - bSquared) / bSquared;
    eSquared = (aSquared - bSquared) / aSquared;
    // Series coefficients in e² for meridian arc length, used by meridianArc and by the iterative
    // inverse in pixelToLatLon.
    meridianA = 1.0D - 0.25D * eSquared * (1.0D + eSquared / 16.0D * (3.0D + eSquared * 1.25D));
    meridianB = 0.375D * eSquared * (1.0D + 0.25D * eSquared * (1.0D + eSquared * 0.46875D));
    meridianC = eSquared * (0.05859375D * eSquared) * (1.0D + eSquared * 0.75D);
    meridianD = 0.011393229166666666D * (eSquared * (eSquared * eSquared));
    // Meridian distance in metres from the equator to the origin latitude. The forward projection
    // subtracts it so the origin latitude maps to falseNorthing, and the inverse adds it back.
    meridianArcAtOrigin = 6378137.0D * meridianArc(meridianA, meridianB, meridianC, meridianD, originLatitude);
  }
  
  /**
   * Moves an angle outside (−π, π) by a single 2π step. For example, 3.5 becomes 3.5 − 6.283 =
   * −2.783. Only one step is taken, so inputs beyond 3π in size stay outside that range.
   */
  private static double wrapRadians(double angle)
  {
    if (Math.abs(angle) < 3.141592653589793D) {
      return angle;
    }
    int sign;
    if (angle < 0.0D) {
      sign = -1;
    } else {
      sign = 1;
    }
    return angle - 6.283185307179586D * sign;
  }
  
  /**
   * Straight-line chord distance in metres between two points given as longitude x and latitude y
   * in degrees. Each point is converted to earth-centred Cartesian coordinates on the ellipsoid,
   * then the Euclidean distance is taken, so the result is shorter than the surface path.
   */
  public static double distanceMeters(double x1, double y1, double x2, double y2)
  {
    double sinX1 = Math.sin(0.017453292519943295D * x1);
    double cosX1 = Math.cos(0.017453292519943295D * x1);
    double sinY1 = Math.sin(0.017453292519943295D * y1);
    double cosY1 = Math.cos(0.017453292519943295D * y1);
    double sinX2 = Math.sin(0.017453292519943295D * x2);
    double cosX2 = Math.cos(0.017453292519943295D * x2);
    double sinY2 = Math.sin(0.017453292519943295D * y2);
    double cosY2 = Math.cos(0.017453292519943295D * y2);
    // Prime-vertical radius N = a/√(1 − e² sin²φ), with the squared eccentricity written as a
    // literal.
    double radius1 = 6378137.0D / Math.sqrt(1.0D - sinY1 * (0.006694380022918163D * sinY1));
    double radius2 = 6378137.0D / Math.sqrt(1.0D - sinY2 * (0.006694380022918163D * sinY2));
    // earth-centered cartesian coordinates of both points
    double px1 = cosX1 * (radius1 * cosY1);
    double py1 = sinX1 * (cosY1 * radius1);
    double pz1 = sinY1 * (6356752.3141403D * (6356752.3141403D * radius1) / 4.0680631590769E13D);
    double px2 = cosX2 * (radius2 * cosY2);
    double py2 = sinX2 * (radius2 * cosY2);
    double pz2 = sinY2 * (6356752.3141403D * (6356752.3141403D * radius2) / 4.0680631590769E13D);
    return Math.sqrt((px2 - px1) * (px2 - px1) + (py2 - py1) * (py2 - py1) + (pz2 - pz1) * (pz2 - pz1));
  }
  
  /**
   * Truncated series for meridian arc length divided by the semi-major axis; callers multiply by
   * 6378137 to get metres.
   */
  private static double meridianArc(double a, double b, double c, double d, double latitude)
  {
    return a * latitude - b * Math.sin(2.0D * latitude) + c * Math.sin(4.0D * latitude) - d * Math.sin(6.0D * latitude);
  }
  
  /**
   * Finds the longitude east of x, at latitude y, that lies distance metres away. It starts about
   * 0.01 degrees east, measures, and rescales the offset by distance/measured. It returns once
   * within 1 m or after five measurements, giving the last estimate. For a distance of 0 the
   * second measurement returns x.
   */
  public static double inverseLongitude(double x, double y, float distance)
  {
    double result = x + 0.009999999776482582D;
    for (int i = 0;; i++)
    {
      double measured = distanceMeters(x, y, result, y);
      if (Math.abs(measured - distance) < 1.0D)
        return result;
      result = x + (result - x) * distance / measured;
      if (i + 1 >= 5)
      {
        return result;
      }
    }
  }
  
  public static double distanceBetween(LonLatPoint first, LonLatPoint second)
  {
    return distanceMeters(first.longitude, first.latitude, second.longitude, second.latitude);
  }
  
  /**
   * Comparisons are strict, so a point exactly on an edge counts as outside; x is longitude and y
   * is latitude.
   */
  public static boolean isInsideBounds(double x, double y)
  {
    if ((x > minLatLon.longitude) && (x < maxLatLon.longitude) && (y > minLatLon.latitude) && (y < maxLatLon.latitude)) {
      return true;
    }
    return false;
  }
  
  public static boolean isValidZoom(int zoom)
  {
    return (zoom > 0) && (zoom <= maxZoom);
  }
  
  public static int getMinZoom()
  {
    return 1;
  }
  
  public static int getMaxZoom()
  {
    return maxZoom;
  }
  
  /**
   * Zoom 0 or below becomes 1 and anything above maxZoom becomes maxZoom, so 20 gives 14.
   */
  public static int clampZoom(int zoom)
  {
    if (zoom <= 0) {
      zoom = 1;
    }
    if (zoom > maxZoom) {
      zoom = maxZoom;
    }
    return zoom;
  }
  
  /**
   * Builds a TileInfo from the arguments and lets fillTileName derive its column, row and offsets.
   * It returns their position in screen pixels for the whole zoom level, at 256 per tile.
   */
  public static IntPoint tileToPixelOrigin(int zoom, int x, int y)
  {
    return tileCoordToPixel(fillTileName(new TileInfo(zoom, x, y), null));
  }
  
  /**
   * Inverse of the split in fillTileName: map unit = origin + column × width + offset × width /
   * 256. For example, zoom 14, column 2 and offset 128 give 340901120 + 1280 + 320 = 340902720.
   */
  public static TileInfo tileToPixel(TileInfo tile)
  {
    int column = tile.column;
    int row = tile.row;
    int zoom = tile.zoom;
    int offsetX = tile.offsetX;
    int offsetY = tile.offsetY;
    tile.x = (340901120 + column * zoomPixelWidths[(zoom - 1)] + offsetX * zoomPixelWidths[(zoom - 1)] / 256);
    tile.y = (141928960 + row * zoomPixelWidths[(zoom - 1)] + offsetY * zoomPixelWidths[(zoom - 1)] / 256);
    return tile;
  }
  
  /**
   * Pixel position across the whole zoom level. For example, column 3 with offset 10 gives 778.
   */
  public static IntPoint tileCoordToPixel(TileInfo tile)
  {
    return new IntPoint(256 * tile.column + tile.offsetX, 256 * tile.row + tile.offsetY);
  }
  
  public static int tilesToPixelsX(int tiles)
  {
    return tiles * 256;
  }
  
  public static int tilesToPixelsY(int tiles)
  {
    return tiles * 256;
  }
  
  /**
   * Reads the point as screen pixels for the zoom, splits it into tile and offset, and converts
   * that to map units with tileToPixel. For example, x 778 at zoom 14 gives column 3 and offset
   * 10, so 340901120 + 1920 + 25 = 340903065.
   */
  public static IntPoint pixelToTileCoord(IntPoint point, int zoom)
  {
    TileInfo tile = new TileInfo();
    tile.zoom = zoom;
    tile.column = (point.x / 256);
    tile.row = (point.y / 256);
    tile.offsetX = (point.x - 256 * tile.column);
    tile.offsetY = (point.y - 256 * tile.row);
    TileInfo result = tileToPixel(tile);
    return new IntPoint(result.x, result.y);
  }
  
  // Transverse Mercator forward projection into the map's integer pixel space
  public static IntPoint latLonToPixel(LonLatPoint point)
  {
    double lambda = point.longitude * 0.017453292519943295D;
    double phi = point.latitude * 0.017453292519943295D;
    // Longitude difference from the origin meridian, brought into a single turn.
    double deltaLambda = wrapRadians(lambda - originLongitude);
    double sinPhi = Math.sin(phi);
    double cosPhi = Math.cos(phi);
    double lonTerm = cosPhi * deltaLambda;
    double lonTermSq = Math.pow(lonTerm, 2.0D);
    double c = ePrimeSquared * Math.pow(cosPhi, 2.0D);
    double tanPhi = Math.tan(phi);
    double t = Math.pow(tanPhi, 2.0D);
    // nu is the prime-vertical radius, and arc is the meridian distance in metres from the equator
    // to phi.
    double nu = 6378137.0D / Math.sqrt(1.0D - eSquared * Math.pow(sinPhi, 2.0D));
    double arc = 6378137.0D * meridianArc(meridianA, meridianB, meridianC, meridianD, phi);
    double easting = lonTerm * (nu * scaleFactor) * (1.0D + lonTermSq / 6.0D
        * (c + (1.0D - t) + lonTermSq / 20.0D * (5.0D - 18.0D * t + Math.pow(t, 2.0D) + 72.0D * c - 58.0D * ePrimeSquared)))
        + falseEasting;
    double northing = scaleFactor * (arc - meridianArcAtOrigin + nu * tanPhi * (lonTermSq * (0.5D + lonTermSq / 24.0D * (5.0D - t + 9.0D * c + 4.0D * Math.pow(c, 2.0D)
        + lonTermSq / 30.0D * (61.0D - 58.0D * t + Math.pow(t, 2.0D) + c * 600.0D - 330.0D * ePrimeSquared))))) + falseNorthing;
    // Metres are scaled by 10, shifted by fixed offsets and truncated by the int cast. For
    // example, an easting of 1000000 m gives 3.4E8 + 1.0E7 = 350000000.
    return new IntPoint((int) (3.4E8D + easting * 10.0D), (int) (1.3E8D + northing * 10.0D));
  }
  
  // Inverse Transverse Mercator projection; null when the footprint latitude does not converge
  public static LonLatPoint pixelToLatLon(IntPoint point)
  {
    int x = point.x;
    int y = point.y;
    // Undoes the offsets and scaling of latLonToPixel; 340000000 and 130000000 match its 3.4E8 and
    // 1.3E8.
    double easting = (x - 340000000) / 10.0D;
    double northing = (y - 130000000) / 10.0D;
    double dx = easting - falseEasting;
    double dy = northing - falseNorthing;
    // mu is the target meridian distance divided by the semi-major axis. The loop solves
    // meridianArc(phi) = mu by fixed-point steps, starting at phi = mu.
    double mu = (meridianArcAtOrigin + dy / scaleFactor) / 6378137.0D;
    int i = 0;
    double phi = mu;
    while (true)
    {
      double delta = (mu + meridianB * Math.sin(2.0D * phi) - meridianC * Math.sin(4.0D * phi) + meridianD * Math.sin(6.0D * phi)) / meridianA - phi;
      phi += delta;
      if (Math.abs(delta) <= 1.0E-10D) {
        break;
      }
      // At most seven updates are made; if the last step is still above 1e-10 radians, the result
      // is null.
      if (i >= 6) {
        return null;
      }
      i++;
    }
    double sinPhi = Math.sin(phi);
    double cosPhi = Math.cos(phi);
    double tanPhi = Math.tan(phi);
    double c = ePrimeSquared * Math.pow(cosPhi, 2.0D);
    double cSq = Math.pow(c, 2.0D);
    double t = Math.pow(tanPhi, 2.0D);
    double tSq = Math.pow(t, 2.0D);
    double w = 1.0D - eSquared * Math.pow(sinPhi, 2.0D);
    double nu = 6378137.0D / Math.sqrt(w);
    double rho = nu * (1.0D - eSquared) / w;
    // d is the easting from the central meridian divided by nu and the scale factor, feeding both
    // series below.
    double d = dx / (nu * scaleFactor);
    double dSq = Math.pow(d, 2.0D);
    double latitude = phi - dSq * (tanPhi * nu) / rho * (0.5D - dSq / 24.0D * (5.0D + 3.0D * t + 10.0D * c - 4.0D * cSq
        - 9.0D * ePrimeSquared - dSq / 30.0D * (61.0D + 90.0D * t + 298.0D * c + 45.0D * tSq - 252.0D * ePrimeSquared - 3.0D * cSq)));
    // The longitude correction is divided by cos(phi) and wrapped before both values are turned
    // from radians to degrees.
    double longitude = wrapRadians(originLongitude + d * (1.0D - dSq / 6.0D * (c + (1.0D + 2.0D * t)
        - dSq / 20.0D * (5.0D - c * 2.0D + t * 28.0D - cSq * 3.0D + 8.0D * ePrimeSquared + 24.0D * tSq))) / cosPhi);
    return new LonLatPoint(longitude * 57.29577951308232D, 57.29577951308232D * latitude);
  }
  
  /**
   * Splits map-unit x and y into column, row and an offset scaled to 0..255 inside the tile, using
   * the width for tile.zoom, which must be 1 to 14. For example, at zoom 14 an x 1600 past the
   * origin gives column 2 and offset 256 × 320 / 640 = 128.
   */
  public static TileInfo fillTileName(TileInfo tile, TileNameSource config)
  {
    tile.column = ((tile.x - 340901120) / zoomPixelWidths[(-1 + tile.zoom)]);
    tile.row = ((tile.y - 141928960) / zoomPixelWidths[(-1 + tile.zoom)]);
    tile.offsetX = (256 * ((tile.x - 340901120) % zoomPixelWidths[(-1 + tile.zoom)]) / zoomPixelWidths[(-1 + tile.zoom)]);
    tile.offsetY = (256 * ((tile.y - 141928960) % zoomPixelWidths[(-1 + tile.zoom)]) / zoomPixelWidths[(-1 + tile.zoom)]);
    if (config != null)
    {
      // Tiles are grouped into 64 by 64 blocks, and blocks into 16 by 16 groups, which become
      // directory levels of the path.
      int blockX = tile.column / 64;
      int blockY = tile.row / 64;
      int groupX = blockX / 16;
      int groupY = blockY / 16;
      // Spreads tiles over four server indexes by (column + row) mod 4.
      int server = (tile.column + tile.row) % 4;
      // When the source does not fill in the tile itself, the key is formatted here: base URL,
      // two-digit zoom, then group, block and tile pairs padded to five digits, and the file
      // extension.
      if (!config.buildTileUrl(tile, server))
      {
        Formatter formatter = new Formatter();
        Object[] args = new Object[9];
        args[0] = config.getBaseUrl(server);
        args[1] = Integer.valueOf(tile.zoom);
        args[2] = Integer.valueOf(groupX);
        args[3] = Integer.valueOf(groupY);
        args[4] = Integer.valueOf(blockX);
        args[5] = Integer.valueOf(blockY);
        args[6] = Integer.valueOf(tile.column);
        args[7] = Integer.valueOf(tile.row);
        args[8] = config.getFileExtension();
        formatter.format("%s%02d/%05d-%05d/%05d-%05d/%05d-%05d.%s", args);
        tile.key = formatter.toString();
      }
    }
    return tile;
  }
  
  public static IntSize getTileSize()
  {
    return tileSize;
  }
  
  /**
   * Full zoom-level size in pixels. For example, zoom 1 gives 1024 by 768.
   */
  public static IntSize getTileSizeAt(int zoom)
  {
    return new IntSize(256 * getTileCountX(zoom), 256 * getTileCountY(zoom));
  }
  
  /**
   * zoom must be 1 to 14, since the table is indexed at zoom − 1 and zoom 0 would throw
   * ArrayIndexOutOfBoundsException.
   */
  public static int getTileCountX(int zoom)
  {
    return zoomTileCounts[(zoom - 1)][0];
  }
  
  public static int getTileCountY(int zoom)
  {
    return zoomTileCounts[(zoom - 1)][1];
  }
  
  /**
   * Takes and releases the class monitor, waiting while another thread holds it, then returns
   * false on every call.
   */
  public static boolean isBusy()
  {
    synchronized (TileProjection.class)
    {
    }
    return false;
  }
}
