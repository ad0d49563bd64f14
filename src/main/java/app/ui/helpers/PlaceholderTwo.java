/*
 * Declares an empty abstract class with no members or behavior.
 */
package app.ui.helpers;

public abstract class PlaceholderTwo {
}
