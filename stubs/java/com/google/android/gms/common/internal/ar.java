// Stand-in for Play services' precondition helper (not served): the null check.
package com.google.android.gms.common.internal;

public final class ar {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
