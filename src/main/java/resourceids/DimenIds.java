/*
 * Holds int values in public static, non-final fields, set once by the static initializer. Readers
 * get the current field value, and any code may reassign it.
 */
package resourceids;

public abstract class DimenIds
{
  public static int fast_scroll_overlay_height_default;

  public static int res_7f0700b6;

  public static int res_7f0700b8;

  public static int spinner_height;

  public static int track_spacing_default;

  public static int fast_scroll_overlay_width_default;

  public static int spacing_default;

  public static int res_7f0700cc;

  public static int thumb_height_default;

  public static int res_7f0700e4;

  /**
   * Values ascend in declaration order, and no two fields share one.
   */
  static
  {
    fast_scroll_overlay_height_default = 2131165316;

    res_7f0700b6 = 2131165366;

    res_7f0700b8 = 2131165368;

    spinner_height = 2131165376;

    track_spacing_default = 2131165377;

    fast_scroll_overlay_width_default = 2131165378;

    spacing_default = 2131165387;

    res_7f0700cc = 2131165388;

    thumb_height_default = 2131165390;

    res_7f0700e4 = 2131165412;
  }
}
