/*
 * Int helpers: checked and saturating long-to-int casts, a three-way compare, array search, and
 * conversion between int arrays and lists. Lists are fixed-size views over a slice [start, end) of
 * an int array. c wraps the caller's array without copying, subList returns views that share it,
 * and k copies a view's slice out directly. Writes through set reach the shared array, so a list
 * from c and its array change together.
 */
package com.google.common.primitives;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import com.google.common.base.Preconditions;

public abstract class b_2 extends IntsMethodsForWeb {
    /**
     * Returns the absolute index of the first match in [start, end), or -1.
     */
    private static int h(int[] array, int target, int start, int end) {
        for (int index = start; index < end; index++) {
            if (array[index] == target) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Scans from end - 1 down to start, so it finds the last match.
     */
    private static int i(int[] array, int target, int start, int end) {
        for (int index = end - 1; index >= start; index--) {
            if (array[index] == target) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Index i maps to array[start + i]. Only non-empty views are ever built, and isEmpty and
     * toString rely on that.
     */
    private static class a_2 extends AbstractList implements RandomAccess, Serializable {
        private static final long serialVersionUID = 0;
        final int[] array;
        final int end;
        final int start;

        a_2(int[] backingArray) {
            this(backingArray, 0, backingArray.length);
        }

        public Integer get(int index) {
            Preconditions.checkElementIndex(index, size());
            return Integer.valueOf(this.array[this.start + index]);
        }

        public int hashCode() {
            int result = 1;
            for (int position = this.start; position < this.end; position++) {
                // f returns the value unchanged, so this equals the standard List hash of 31 * h +
                // element hash, starting from 1.
                result = (result * 31) + b_2.f(this.array[position]);
            }
            return result;
        }

        public int indexOf(Object obj) {
            if (obj instanceof Integer) {
                int found = b_2.h(this.array, ((Integer) obj).intValue(), this.start, this.end);
                if (found >= 0) {
                    // Converts the absolute index to a view index: start 2 and a match at array
                    // index 5 gives 3.
                    int offset = this.start;
                    return found - offset;
                }
            }
            return -1;
        }

        public int lastIndexOf(Object obj) {
            if (obj instanceof Integer) {
                int found = b_2.i(this.array, ((Integer) obj).intValue(), this.start, this.end);
                if (found >= 0) {
                    int offset = this.start;
                    return found - offset;
                }
            }
            return -1;
        }

        public List subList(int fromIndex, int toIndex) {
            Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
            // Equal bounds would give an empty view, which this class never holds, so the shared
            // empty list is used.
            if (fromIndex == toIndex) {
                return Collections.emptyList();
            }
            int[] backingArray = this.array;
            // Shifts view bounds into the array: start 2, fromIndex 1 and toIndex 3 cover array
            // indexes 3 and 4.
            int offset = this.start;
            return new a_2(backingArray, fromIndex + offset, offset + toIndex);
        }

        a_2(int[] backingArray, int start, int end) {
            this.array = backingArray;
            this.start = start;
            this.end = end;
        }

        public boolean contains(Object obj) {
            return (obj instanceof Integer) && b_2.h(this.array, ((Integer) obj).intValue(), this.start, this.end) != -1;
        }

        int[] i() {
            return Arrays.copyOfRange(this.array, this.start, this.end);
        }

        public boolean isEmpty() {
            return false;
        }

        public Integer h(int index, Integer num) {
            Preconditions.checkElementIndex(index, size());
            int[] backingArray = this.array;
            int offset = this.start;
            int oldValue = backingArray[offset + index];
            // checkNotNull throws NullPointerException for a null element; the old value was read
            // first so it can be returned.
            backingArray[index + offset] = ((Integer) Preconditions.checkNotNull(num)).intValue();
            return Integer.valueOf(oldValue);
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Same-type lists compare slices directly without boxing; other lists fall back to
            // AbstractList's element-wise check.
            if (obj instanceof a_2) {
                a_2 intList = (a_2) obj;
                int size = size();
                if (intList.size() != size) {
                    return false;
                }
                for (int index = 0; index < size; index++) {
                    if (this.array[this.start + index] != intList.array[intList.start + index]) {
                        return false;
                    }
                }
                return true;
            }
            return super.equals(obj);
        }

        public Object set(int index, Object obj) {
            return h(index, (Integer) obj);
        }

        public int size() {
            return this.end - this.start;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder(size() * 5);
            sb.append('[');
            // The first element goes in without a separator; this read needs a non-empty view.
            sb.append(this.array[this.start]);
            int position = this.start;
            while (true) {
                position++;
                if (position < this.end) {
                    sb.append(", ");
                    sb.append(this.array[position]);
                } else {
                    return sb.append(']').toString();
                }
            }
        }
    }

    public static int e(int a, int b) {
        // a < b gives -1; otherwise 1 drops to 0 only when a equals b.
        if (a < b) {
            return -1;
        }
        int result = 1;
        if (a <= b) {
            result = 0;
        }
        return result;
    }

    public static List c(int... backingArray) {
        if (backingArray.length == 0) {
            return Collections.emptyList();
        }
        return new a_2(backingArray);
    }

    public static int[] k(Collection collection) {
        // Copies only the view's slice, so the result never shares the backing array.
        if (collection instanceof a_2) {
            return ((a_2) collection).i();
        }
        Object[] array = collection.toArray();
        int length = array.length;
        int[] array2 = new int[length];
        for (int index = 0; index < length; index++) {
            // Elements must be non-null Numbers; intValue narrows wider types such as Long.
            array2[index] = ((Number) Preconditions.checkNotNull(array[index])).intValue();
        }
        return array2;
    }


    public static int f(int value) {
        return value;
    }


    public static int d(long value) {
        // 2147483648L casts to -2147483648, which differs from the input, so checkArgument throws
        // IllegalArgumentException.
        int result = (int) value;
        Preconditions.checkArgument(((long) result) == value, "Out of range: %s", value);
        return result;
    }

    public static int g(int[] array, int target) {
        return h(array, target, 0, array.length);
    }

    public static int j(long value) {
        // Clamps instead of wrapping: 3000000000L gives Integer.MAX_VALUE and -3000000000L gives
        // Integer.MIN_VALUE.
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }
}
