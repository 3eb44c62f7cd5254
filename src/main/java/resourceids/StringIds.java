/*
 * Holds int values in public static, non-final fields, set once by the static initializer. Any
 * code may overwrite them, and they cannot be switch case labels.
 */
package resourceids;

public abstract class StringIds
{
  public static int res_7f0f0023;

  public static int res_7f0f002e;

  public static int res_7f0f002f;

  public static int res_7f0f0030;

  public static int res_7f0f0031;

  public static int res_7f0f0046;

  public static int res_7f0f0047;

  public static int res_7f0f00c1;

  public static int res_7f0f00c2;

  public static int res_7f0f00c3;

  public static int res_7f0f00c4;

  public static int res_7f0f00d1;

  public static int res_7f0f00d2;

  public static int res_7f0f00d7;

  public static int res_7f0f00d8;

  public static int res_7f0f00e0;

  public static int res_7f0f00e7;

  public static int res_7f0f00e8;

  public static int res_7f0f00e9;

  public static int res_7f0f00ea;

  public static int res_7f0f00eb;

  public static int res_7f0f010c;

  public static int res_7f0f011a;

  /**
   * Values ascend in declaration order with no repeats, in a range separate from the other
   * resourceids classes.
   */
  static
  {
    res_7f0f0023 = 2131689507;

    res_7f0f002e = 2131689518;

    res_7f0f002f = 2131689519;

    res_7f0f0030 = 2131689520;

    res_7f0f0031 = 2131689521;

    res_7f0f0046 = 2131689542;

    res_7f0f0047 = 2131689543;

    res_7f0f00c1 = 2131689665;

    res_7f0f00c2 = 2131689666;

    res_7f0f00c3 = 2131689667;

    res_7f0f00c4 = 2131689668;

    res_7f0f00d1 = 2131689681;

    res_7f0f00d2 = 2131689682;

    res_7f0f00d7 = 2131689687;

    res_7f0f00d8 = 2131689688;

    res_7f0f00e0 = 2131689696;

    res_7f0f00e7 = 2131689703;

    res_7f0f00e8 = 2131689704;

    res_7f0f00e9 = 2131689705;

    res_7f0f00ea = 2131689706;

    res_7f0f00eb = 2131689707;

    res_7f0f010c = 2131689740;

    res_7f0f011a = 2131689754;
  }
}
