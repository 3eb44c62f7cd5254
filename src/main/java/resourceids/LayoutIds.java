/*
 * Holds three int values in public static, non-final fields, set once by the static initializer.
 */
package resourceids;

public abstract class LayoutIds
{
  public static int res_7f090002;

  public static int res_7f090027;

  static
  {
    res_7f090002 = 2131296258;

    res_7f090027 = 2131296295;

    res_7f090033 = 2131296307;
  }

  /**
   * Declared after the static block. Java lets the block assign it by simple name, and with no
   * initializer of its own the field keeps that value.
   */
  public static int res_7f090033;
}
