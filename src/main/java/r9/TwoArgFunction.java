/*
 * Declares a single-method interface whose invoke takes two Objects and returns one Object.
 */
package r9;

public interface TwoArgFunction {
    Object invoke(Object first, Object second);
}
