/*
 * Declares a single-method interface whose invoke takes nothing and returns an Object.
 */
package r9;

public interface NoArgFunction {
    Object invoke();
}
