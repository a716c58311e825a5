/*
 * Lets callers ask whether a drawer is visible and move to a position.
 */
package com.norrario.android.fragments;

public interface SwipeFragment {
    public boolean isDrawerVisible();
    public void swipeTo(int pos);
}
