/*
 * Declares a single-method interface whose invoke takes one Object and returns an Object.
 */
package r9;

public interface OneArgFunction {
    Object invoke(Object arg);
}
