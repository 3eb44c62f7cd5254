/*
 * Two int keys that ViewTagsKt uses for view tags.
 */
package talveria;

public abstract class ViewTagIds {

    public static int retainTagId = 2131230965;
    public static int disposerTagId = 2131231146;
}
