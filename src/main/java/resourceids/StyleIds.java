/*
 * Holds int values in public static, non-final fields, set once by the static initializer. Readers
 * get the current field value at run time.
 */
package resourceids;

public abstract class StyleIds
{
  public static int res_7f1001cc;

  public static int res_7f10025e;

  public static int res_7f10032a;

  public static int res_7f10036b;

  public static int res_7f10036d;

  public static int res_7f10036f;

  public static int res_7f100374;

  public static int res_7f100375;

  public static int res_7f100403;

  public static int res_7f10042e;

  public static int res_7f100436;

  public static int res_7f100444;

  public static int res_7f10044e;

  public static int res_7f10044f;

  public static int res_7f100452;

  public static int res_7f100456;

  public static int res_7f100457;

  public static int res_7f100492;

  public static int res_7f10049a;

  /**
   * Values ascend in declaration order with no repeats, in a range separate from the other
   * resourceids classes.
   */
  static
  {
    res_7f1001cc = 2131755468;

    res_7f10025e = 2131755614;

    res_7f10032a = 2131755818;

    res_7f10036b = 2131755883;

    res_7f10036d = 2131755885;

    res_7f10036f = 2131755887;

    res_7f100374 = 2131755892;

    res_7f100375 = 2131755893;

    res_7f100403 = 2131756035;

    res_7f10042e = 2131756078;

    res_7f100436 = 2131756086;

    res_7f100444 = 2131756100;

    res_7f10044e = 2131756110;

    res_7f10044f = 2131756111;

    res_7f100452 = 2131756114;

    res_7f100456 = 2131756118;

    res_7f100457 = 2131756119;

    res_7f100492 = 2131756178;

    res_7f10049a = 2131756186;
  }
}
