/*
 * Holds int values in public static, non-final fields, set once by the static initializer when the
 * class is first initialized. Being non-final, they are read at run time, can be overwritten by
 * any code and cannot be switch case labels.
 */
package resourceids;

public abstract class IdIds
{
  public static int res_7f080068;

  public static int res_7f080073;

  public static int res_7f080075;

  public static int res_7f08007d;

  public static int res_7f080085;

  public static int res_7f080096;

  public static int res_7f080098;

  public static int res_7f080099;

  public static int res_7f0800d5;

  public static int res_7f0800f0;

  public static int res_7f08010e;

  public static int res_7f08010f;

  public static int res_7f080110;

  public static int res_7f080113;

  public static int res_7f080145;

  public static int res_7f080146;

  public static int res_7f080148;

  public static int res_7f08014f;

  public static int res_7f080156;

  public static int res_7f080158;

  public static int res_7f080159;

  public static int res_7f08015a;

  public static int res_7f08015b;

  public static int res_7f08015e;

  public static int res_7f08015f;

  public static int res_7f080160;

  public static int res_7f080161;

  public static int res_7f080162;

  public static int res_7f080165;

  public static int res_7f080167;

  public static int res_7f080168;

  public static int res_7f08016c;

  public static int res_7f08016e;

  public static int res_7f080172;

  public static int res_7f0801d5;

  public static int res_7f0801e0;

  public static int res_7f0801e1;

  public static int res_7f080214;

  public static int res_7f080215;

  public static int res_7f080217;

  public static int res_7f080218;

  public static int res_7f080219;

  public static int res_7f08021a;

  public static int res_7f08021b;

  public static int res_7f08021c;

  public static int res_7f080225;

  public static int res_7f080231;

  /**
   * Assignments follow declaration order with strictly ascending values and no repeats. The range
   * is distinct from that of the other resourceids classes.
   */
  static
  {
    res_7f080068 = 2131230824;

    res_7f080073 = 2131230835;

    res_7f080075 = 2131230837;

    res_7f08007d = 2131230845;

    res_7f080085 = 2131230853;

    res_7f080096 = 2131230870;

    res_7f080098 = 2131230872;

    res_7f080099 = 2131230873;

    res_7f0800d5 = 2131230933;

    res_7f0800f0 = 2131230960;

    res_7f08010e = 2131230990;

    res_7f08010f = 2131230991;

    res_7f080110 = 2131230992;

    res_7f080113 = 2131230995;

    res_7f080145 = 2131231045;

    res_7f080146 = 2131231046;

    res_7f080148 = 2131231048;

    res_7f08014f = 2131231055;

    res_7f080156 = 2131231062;

    res_7f080158 = 2131231064;

    res_7f080159 = 2131231065;

    res_7f08015a = 2131231066;

    res_7f08015b = 2131231067;

    res_7f08015e = 2131231070;

    res_7f08015f = 2131231071;

    res_7f080160 = 2131231072;

    res_7f080161 = 2131231073;

    res_7f080162 = 2131231074;

    res_7f080165 = 2131231077;

    res_7f080167 = 2131231079;

    res_7f080168 = 2131231080;

    res_7f08016c = 2131231084;

    res_7f08016e = 2131231086;

    res_7f080172 = 2131231090;

    res_7f0801d5 = 2131231189;

    res_7f0801e0 = 2131231200;

    res_7f0801e1 = 2131231201;

    res_7f080214 = 2131231252;

    res_7f080215 = 2131231253;

    res_7f080217 = 2131231255;

    res_7f080218 = 2131231256;

    res_7f080219 = 2131231257;

    res_7f08021a = 2131231258;

    res_7f08021b = 2131231259;

    res_7f08021c = 2131231260;

    res_7f080225 = 2131231269;

    res_7f080231 = 2131231281;
  }
}
