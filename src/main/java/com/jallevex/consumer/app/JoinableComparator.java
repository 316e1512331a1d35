/*
 * Orders Joinable entries by title in String natural order, which is case-sensitive.
 */
package com.jallevex.consumer.app;

import java.util.Comparator;

public final class JoinableComparator implements Comparator<QueueFragment.Joinable> {
    @Override
    public int compare(final QueueFragment.Joinable o1, final QueueFragment.Joinable o2) {
        return o1.title.compareTo(o2.title);
    }
}
