/*
 * Boolean helpers: a three-way compare that ranks false below true, and a linear scan testing
 * whether an array holds a value.
 */
package com.google.common.primitives;

public abstract class a_2 {
    public static int a(boolean value, boolean other) {
        return value == other ? 0 : value ? 1 : -1;
    }

    public static boolean b(boolean[] array, boolean target) {
        for (boolean value : array) {
            if (value == target) {
                return true;
            }
        }
        return false;
    }
}
