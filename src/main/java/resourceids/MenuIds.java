/*
 * Holds int values in public static, non-final fields, set once by the static initializer. Any
 * code may overwrite them, and they cannot be switch case labels.
 */
package resourceids;

public abstract class MenuIds
{
  public static int res_7f0b002f;

  public static int res_7f0b0030;

  public static int res_7f0b0031;

  public static int res_7f0b003a;

  public static int res_7f0b003b;

  public static int res_7f0b003c;

  public static int res_7f0b0053;

  public static int res_7f0b0054;

  public static int res_7f0b006a;

  public static int res_7f0b006c;

  public static int res_7f0b006d;

  public static int res_7f0b006e;

  public static int res_7f0b0078;

  public static int res_7f0b0079;

  public static int res_7f0b007a;

  public static int res_7f0b007c;

  public static int res_7f0b007e;

  public static int res_7f0b0081;

  public static int res_7f0b0082;

  public static int res_7f0b0083;

  public static int res_7f0b0084;

  public static int res_7f0b0087;

  public static int res_7f0b0088;

  /**
   * Values ascend in declaration order with no repeats, in a range separate from the other
   * resourceids classes.
   */
  static
  {
    res_7f0b002f = 2131427375;

    res_7f0b0030 = 2131427376;

    res_7f0b0031 = 2131427377;

    res_7f0b003a = 2131427386;

    res_7f0b003b = 2131427387;

    res_7f0b003c = 2131427388;

    res_7f0b0053 = 2131427411;

    res_7f0b0054 = 2131427412;

    res_7f0b006a = 2131427434;

    res_7f0b006c = 2131427436;

    res_7f0b006d = 2131427437;

    res_7f0b006e = 2131427438;

    res_7f0b0078 = 2131427448;

    res_7f0b0079 = 2131427449;

    res_7f0b007a = 2131427450;

    res_7f0b007c = 2131427452;

    res_7f0b007e = 2131427454;

    res_7f0b0081 = 2131427457;

    res_7f0b0082 = 2131427458;

    res_7f0b0083 = 2131427459;

    res_7f0b0084 = 2131427460;

    res_7f0b0087 = 2131427463;

    res_7f0b0088 = 2131427464;
  }
}
