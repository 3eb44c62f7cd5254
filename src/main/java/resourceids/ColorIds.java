/*
 * Holds int values in public static, non-final fields, set once by the static initializer when the
 * class is first initialized. Fields are listed without blank lines, but each is still read at run
 * time through the class name. Any code can overwrite them, and they cannot be switch case labels.
 */
package resourceids;

public abstract class ColorIds
{
  public static int res_7f060060;
  public static int res_7f06006f;
  public static int res_7f060073;
  public static int res_7f060074;
  public static int res_7f060079;
  public static int res_7f060088;
  public static int res_7f060089;
  public static int res_7f06008f;
  public static int res_7f0600af;
  public static int res_7f0600b0;
  public static int res_7f0600b3;
  public static int res_7f0600b4;
  public static int res_7f0600b5;
  public static int res_7f0600f0;
  public static int res_7f0600f2;
  public static int res_7f0600f4;
  public static int res_7f0600f5;
  public static int res_7f060150;
  public static int res_7f06022a;
  public static int res_7f06022b;
  public static int res_7f06022c;
  public static int res_7f060232;
  public static int res_7f060267;
  public static int res_7f060268;
  public static int res_7f060269;
  public static int res_7f06026a;
  public static int res_7f06026b;
  public static int res_7f06026c;
  public static int res_7f06026d;
  public static int res_7f06026e;
  public static int res_7f06026f;
  public static int res_7f060270;
  public static int res_7f06027c;
  public static int res_7f06027d;
  public static int res_7f0602c9;
  public static int res_7f0602ca;
  public static int res_7f0602cc;
  public static int res_7f0602d0;
  public static int res_7f0602d1;
  public static int res_7f0602d2;
  public static int res_7f0602de;
  public static int res_7f0602df;
  public static int res_7f0602e0;
  public static int res_7f0602e1;
  public static int res_7f0602e2;
  public static int res_7f0602f8;
  public static int res_7f0602fa;
  public static int res_7f06030c;
  public static int res_7f060317;
  public static int res_7f060339;
  public static int res_7f060346;
  public static int res_7f060353;
  public static int res_7f060354;
  public static int res_7f060355;
  public static int res_7f060356;

  /**
   * The values ascend strictly in declaration order, with none repeated. They sit in a range
   * separate from every other resourceids class, so a value from here is never mistaken for one
   * from those classes.
   */
  static
  {
    res_7f060060 = 2131099744;
    res_7f06006f = 2131099759;
    res_7f060073 = 2131099763;
    res_7f060074 = 2131099764;
    res_7f060079 = 2131099769;
    res_7f060088 = 2131099784;
    res_7f060089 = 2131099785;
    res_7f06008f = 2131099791;
    res_7f0600af = 2131099823;
    res_7f0600b0 = 2131099824;
    res_7f0600b3 = 2131099827;
    res_7f0600b4 = 2131099828;
    res_7f0600b5 = 2131099829;
    res_7f0600f0 = 2131099888;
    res_7f0600f2 = 2131099890;
    res_7f0600f4 = 2131099892;
    res_7f0600f5 = 2131099893;
    res_7f060150 = 2131099984;
    res_7f06022a = 2131100202;
    res_7f06022b = 2131100203;
    res_7f06022c = 2131100204;
    res_7f060232 = 2131100210;
    res_7f060267 = 2131100263;
    res_7f060268 = 2131100264;
    res_7f060269 = 2131100265;
    res_7f06026a = 2131100266;
    res_7f06026b = 2131100267;
    res_7f06026c = 2131100268;
    res_7f06026d = 2131100269;
    res_7f06026e = 2131100270;
    res_7f06026f = 2131100271;
    res_7f060270 = 2131100272;
    res_7f06027c = 2131100284;
    res_7f06027d = 2131100285;
    res_7f0602c9 = 2131100361;
    res_7f0602ca = 2131100362;
    res_7f0602cc = 2131100364;
    res_7f0602d0 = 2131100368;
    res_7f0602d1 = 2131100369;
    res_7f0602d2 = 2131100370;
    res_7f0602de = 2131100382;
    res_7f0602df = 2131100383;
    res_7f0602e0 = 2131100384;
    res_7f0602e1 = 2131100385;
    res_7f0602e2 = 2131100386;
    res_7f0602f8 = 2131100408;
    res_7f0602fa = 2131100410;
    res_7f06030c = 2131100428;
    res_7f060317 = 2131100439;
    res_7f060339 = 2131100473;
    res_7f060346 = 2131100486;
    res_7f060353 = 2131100499;
    res_7f060354 = 2131100500;
    res_7f060355 = 2131100501;
    res_7f060356 = 2131100502;
  }
}
