/*
 * Page kinds; StackPagerAdapter uses their ordinals as view type codes.
 */
package app.quarelor;

public enum PageType {
    Question,
    Result;
}
