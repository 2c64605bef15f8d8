package geo.projection;

import geometry.Point;

/**
 * World point is a point in the greater-than-0 range where {@code [0,0]} point is located in the
 * northwest corner of the Mercator projection world map.
 */
@Deprecated
public final class WorldPoint extends Point {

  /**
   * x grows eastward and y southward from the map's northwest corner.
   */
  public WorldPoint(final double x, final double y) {
    super(x, y);
  }
}
