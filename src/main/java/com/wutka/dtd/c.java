/*
 * Pairs an int with a string. equals and hashCode use only the int, so instances differing only in
 * the string are equal.
 */
package com.wutka.dtd;

public final class c {

    public final int a;

    public final String b;

    public c(int i, String n) {
        a   = i;
        b = n;
    }

    public final boolean equals(Object o) {
        if ((this == o) || ((o instanceof c)
                            && (((c) o).a == this.a))) {
            return true;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return a;
    }
}
