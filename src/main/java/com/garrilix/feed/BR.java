package com.garrilix.feed;

/** Ids of the data-binding variables, as the data-binding compiler would generate them. */
public class BR {
    /**
     * _all (0) stands for every property in data-binding change notices.
     */
    public static final int _all = 0;
    public static final int click = 1;
    public static final int controller = 2;
    public static final int fragment = 3;
    public static final int proxy = 4;
    public static final int resource = 5;
    public static final int resultState = 6;
    public static final int viewModel = 7;
    public static final int vm = 8;
}
