/*
 * Returns the largest of one or more longs in a single scan; an empty argument list fails
 * checkArgument with IllegalArgumentException.
 */
package com.google.common.primitives;

import com.google.common.base.Preconditions;

public abstract class d_2 {


    public static long a(long... array) {
        int length = array.length;
        Preconditions.checkArgument(length > 0);
        long max = array[0];
        for (int index = 1; index < array.length; index++) {
            long value = array[index];
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


}
