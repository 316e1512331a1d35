/*
 * Maps each QueueFragment.DisplayType ordinal to a case number: QUEUE 1, TRANSACTION_TYPE 2,
 * RESOURCE 3, and any other constant 0, the int array default.
 */
package com.jallevex.consumer.app;

/**
 * Ordinal lookup table for QueueFragment.DisplayType.
 *
 */
public abstract class DisplayTypeSwitchMap {
    public static final int[] caseByOrdinal = new int[QueueFragment.DisplayType.values().length];

    static {
        // A missing constant raises NoSuchFieldError, which is swallowed so its slot stays 0
        // instead of failing class initialisation.
        try {
            caseByOrdinal[QueueFragment.DisplayType.QUEUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[QueueFragment.DisplayType.TRANSACTION_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[QueueFragment.DisplayType.RESOURCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
