/*
 * Text entry with a title flag and an empty job action that subclasses can override.
 */
package com.py.bubbletabbrowser;

public class OptionItem
{
	OptionItem(String s)
    {
        text = s;
    }

    String text;
    boolean is_title = false;
    public void job() { }
}
