package geometry;

/**
 * A point on a plane, in double precision.
 */
public class Point {
  public final double x;
  public final double y;

  public Point(final double x, final double y) {
    this.x = x;
    this.y = y;
  }
}
