/*
 * Holds four int values in public static, non-final fields, set once by the static initializer to
 * consecutive numbers.
 */
package resourceids;

public abstract class DrawableIds
{
  public static int res_7f02001e;

  public static int ic_drag_indicator;

  public static int animated_logo;

  public static int ic_elevation_indicator;

  static
  {
    res_7f02001e = 2130837534;

    ic_drag_indicator = 2130837535;

    animated_logo = 2130837536;

    ic_elevation_indicator = 2130837537;
  }
}
