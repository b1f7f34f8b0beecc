/*
 * Null-tolerant equality, hashing, string, comparison and null-check helpers mirroring
 * java.util.Objects, in a class that cannot be instantiated.
 */
package com.qx.wz.magic.util;

import java.util.Arrays;
import java.util.Comparator;

final public class ObjectUtil {
    /**
     * Throwing here blocks instances even through reflection.
     */
    private ObjectUtil() {
        throw new AssertionError("No java.util.Objects instances for you!");
    }

    /**
     * Two nulls are equal, and a null a with a non-null b is unequal without calling equals.
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Delegates to Arrays.hashCode, so hash() with no arguments returns 1.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static String toString(Object o) {
        return String.valueOf(o);
    }

    public static String toString(Object o, String nullDefault) {
        return (o != null) ? o.toString() : nullDefault;
    }

    /**
     * The same reference, including both null, gives 0 without calling the comparator.
     */
    public static <T> int compare(T a, T b, Comparator<? super T> c) {
        return (a == b) ? 0 : c.compare(a, b);
    }


    /**
     * Calling getClass on null throws NullPointerException with no message, and checkNonNull uses
     * the same trick.
     */
    public static <T> T requireNonNull(T obj) {
        obj.getClass();
        return obj;
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static <T> void checkNonNull(T obj) {
        obj.getClass();
    }

    public static <T> void checkNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean nonNull(Object obj) {
        return obj != null;
    }
}
