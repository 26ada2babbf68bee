package com.pelriTia;

/**
 * Ids of the bindable properties: 0 for "all" and 1 for the layouts' single variable, viewModel.
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
