/*
 * Holds int values in public static fields, each set once by the static initializer when the class
 * is first initialized. The class is abstract and has no instances, so the fields are read through
 * the class name. The fields are not final, so readers always see the field's current value, any
 * code can overwrite them, and they cannot serve as switch case labels.
 */
package resourceids;

public abstract class AttrIds
{
  public static int fontFamily;

  public static int colorAccent;

  public static int colorControlNormal;

  public static int title;

  public static int alpha;

  public static int status_bar_expanded;

  public static int expanded_menu_color;

  public static int emojiViewTextSize;

  public static int preference_all;

  public static int preference_appearance;

  public static int preference_autoplay;

  public static int preference_directions;

  public static int expandedTitleTextAppearance;

  public static int preference_locationicon;

  public static int preference_must_map;

  public static int foregroundInsidePadding;

  public static int buttonBarStyle;

  public static int preference_position_pin;

  public static int attachedToBottom;

  public static int preference_show_all;

  public static int queryPatterns;

  public static int scrimVisibleHeightTrigger;

  public static int toolbarId;

  public static int fontProviderPackage;

  public static int motionEffect_alpha;

  public static int emojiViewTextColor;

  public static int emojiViewLabelTextColor;

  public static int layout_scrollEffect;

  public static int contentScrim;

  public static int layout_keyline;

  public static int motionEffect_end;

  /**
   * emojiCompatEnabled also exists in BoolIds with a different value, so references must name the
   * class they mean.
   */
  public static int emojiCompatEnabled;

  public static int preference;

  public static int snackbarButtonStyle;

  public static int res_7f03034d;

  public static int emojiEditTextHorizontalScrolling;

  public static int emojiViewHeight;

  public static int title_image;

  public static int maxButtonHeight;

  public static int buttonBarButtonStyle;

  public static int res_7f0303ab;

  public static int res_7f0303f2;

  public static int emojiChecked;

  public static int emojiHorizontalScrolling;

  public static int layout_scrollFlags;

  public static int motionEffect_move;

  public static int res_7f03040d;

  public static int res_7f03040e;

  public static int res_7f03040f;

  public static int motionEffect_translationY;

  public static int fontStyle;

  public static int preference_starting_position;

  public static int motionEffect_strict;

  public static int baseColorPrimary;

  /**
   * Assignments follow declaration order with strictly ascending values and no repeats. None of
   * the values falls in the range used by the other resourceids classes.
   */
  static
  {
    fontFamily = 2130903094;

    colorAccent = 2130903102;

    colorControlNormal = 2130903166;

    title = 2130903168;

    alpha = 2130903221;

    status_bar_expanded = 2130903251;

    expanded_menu_color = 2130903290;

    emojiViewTextSize = 2130903291;

    preference_all = 2130903293;

    preference_appearance = 2130903309;

    preference_autoplay = 2130903318;

    preference_directions = 2130903325;

    expandedTitleTextAppearance = 2130903331;

    preference_locationicon = 2130903454;

    preference_must_map = 2130903456;

    foregroundInsidePadding = 2130903457;

    buttonBarStyle = 2130903458;

    preference_position_pin = 2130903460;

    attachedToBottom = 2130903528;

    preference_show_all = 2130903632;

    queryPatterns = 2130903633;

    scrimVisibleHeightTrigger = 2130903784;

    toolbarId = 2130903785;

    fontProviderPackage = 2130903798;

    motionEffect_alpha = 2130903806;

    emojiViewTextColor = 2130903820;

    emojiViewLabelTextColor = 2130903870;

    layout_scrollEffect = 2130903873;

    contentScrim = 2130903874;

    layout_keyline = 2130903876;

    motionEffect_end = 2130903878;

    emojiCompatEnabled = 2130903879;

    preference = 2130903880;

    snackbarButtonStyle = 2130903884;

    res_7f03034d = 2130903885;

    emojiEditTextHorizontalScrolling = 2130903886;

    emojiViewHeight = 2130903888;

    title_image = 2130903891;

    maxButtonHeight = 2130903892;

    buttonBarButtonStyle = 2130903919;

    res_7f0303ab = 2130903979;

    res_7f0303f2 = 2130904050;

    emojiChecked = 2130904051;

    emojiHorizontalScrolling = 2130904052;

    layout_scrollFlags = 2130904074;

    motionEffect_move = 2130904075;

    res_7f03040d = 2130904077;

    res_7f03040e = 2130904078;

    res_7f03040f = 2130904079;

    motionEffect_translationY = 2130904080;

    fontStyle = 2130904163;

    preference_starting_position = 2130904193;

    motionEffect_strict = 2130904204;

    baseColorPrimary = 2130904251;
  }
}
