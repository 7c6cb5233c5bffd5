/*
 * Empty Activity subclass that keeps all inherited Activity behavior unchanged.
 */
package com.py.bubbletabbrowser;

import android.app.Activity;

public class FakeActivity extends Activity {
}
