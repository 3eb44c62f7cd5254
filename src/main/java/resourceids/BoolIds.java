/*
 * Holds int values in public static, non-final fields, set once by the static initializer. They
 * can be reassigned and are never case labels. emojiCompatEnabled here differs from the field of
 * the same name in AttrIds.
 */
package resourceids;

public abstract class BoolIds
{
  public static int res_7f050051;

  public static int res_7f050055;

  public static int useDefaultMargins;

  public static int preload;

  public static int allowStacking;

  public static int res_7f0502d6;

  public static int emojiCompatEnabled;

  public static int res_7f050423;

  public static int res_7f050424;

  public static int res_7f050427;

  static
  {
    res_7f050051 = 2131034193;

    res_7f050055 = 2131034197;

    useDefaultMargins = 2131034198;

    preload = 2131034199;

    allowStacking = 2131034200;

    res_7f0502d6 = 2131034838;

    emojiCompatEnabled = 2131035144;

    res_7f050423 = 2131035171;

    res_7f050424 = 2131035172;

    res_7f050427 = 2131035175;
  }
}
