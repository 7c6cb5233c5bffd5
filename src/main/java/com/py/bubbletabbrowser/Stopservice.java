/*
 * Activity that, when created, sends ChatHeadService a start intent whose url extra is
 * "stopSignalKey", then finishes at once without setting any layout.
 */
package com.py.bubbletabbrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//Used to stop BubbleTab
public class Stopservice extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		Intent i=new Intent(this,ChatHeadService.class);
		i.putExtra("url", "stopSignalKey");
        startService(i);

		finish();
	}

}
