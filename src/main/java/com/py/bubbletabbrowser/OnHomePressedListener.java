/*
 * Callback contract for a home key press and a home key long press.
 */
package com.py.bubbletabbrowser;

public interface OnHomePressedListener
{
    public void onHomePressed();
    public void onHomeLongPressed();
}
