/*
 * Converts between latitude/longitude and points on a square Mercator world map of side worldSize.
 * toWorldPoint and toLatLng are inverses of each other.
 */
package geo.projection;

import com.google.android.gms.maps.model.LatLng;

import geometry.Point;

/**
 * Projects geographic coordinates to world points and backwards.
 */
public final class MercatorProjection {

  public final double worldSize;

  public MercatorProjection(final double worldSize) {
    this.worldSize = worldSize;
  }

  public final LatLng toLatLng(final Point worldPointF) {
    // Worked example: x = worldSize/2 gives longitude 0, and x = 0 gives -180. For latitude, y =
    // worldSize/2 makes n = 0, and 2·atan(1) is 90°, so latitude is 0; y = 0 gives about 85.05°.
    final double lng = (worldPointF.x / worldSize - 0.5) * 360;
    final double n = (0.5 - worldPointF.y / worldSize) * 2.0d * Math.PI;
    final double lat = 90.0d - Math.toDegrees(Math.atan(Math.exp(-n)) * 2.0d);
    return new LatLng(lat, lng);
  }

  public final WorldPoint toWorldPoint(final LatLng center) {
    double siny = Math.sin(Math.toRadians(center.latitude));

    final double x = worldSize * (0.5 + center.longitude / 360);
    // y grows southward. Latitude 0 maps to worldSize/2, and as latitude nears 90 the log term
    // grows without bound, pushing y toward negative infinity.
    final double y = worldSize * (Math.log((1 + siny) / (1 - siny)) * 0.5 / -(2 * Math.PI) + 0.5);

    return new WorldPoint(x, y);
  }
}
