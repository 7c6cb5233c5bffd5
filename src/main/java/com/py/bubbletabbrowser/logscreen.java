/*
 * Shows stored rows of the btb_log table, filtered by the level chosen in a spinner. Choosing any
 * spinner entry other than None calls read_log. read_log queries the database, fills a plain text
 * list and rebuilds log_list in the same row order. Tapping a list item fills the det panel with
 * that entry's fields from log_list and shows it with the close button b, which hides both again.
 * log_list is replaced on every read_log call, and the click listener reads it at tap time.
 */
package com.py.bubbletabbrowser;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class logscreen extends Activity
{
	Context c = this;
	/**
	 * Holds the last selected spinner text; it starts as Error and is overwritten on each
	 * selection.
	 */
	String type = "Error";
    Button b;
    LinearLayout det;
    ListView lv;
    /**
     * One btb_log row as read by read_log, kept so the detail panel can show fields the list line
     * leaves out.
     */
    class log
    {
    	int id;
    	String level;
    	String error_string;
    	String error_msg;
    	String error_loc_msg;
    	String dev_msg;
    	String date;
    }
    ArrayList<log> log_list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.logscreen);
		
		final Spinner s = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.spinner_veriler, android.R.layout.simple_spinner_item);
		
		b=(Button)findViewById(R.id.kapa);
		det = (LinearLayout)findViewById(R.id.det);
		
		// The detail panel and its close button start hidden.
		det.setVisibility(View.GONE);
    	b.setVisibility(View.GONE);
				        
    	b.setOnClickListener(new View.OnClickListener() {
	        
	        public void onClick(View v) {
	                det.setVisibility(View.GONE);
	        	b.setVisibility(View.GONE);
	        }
    	});		

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		s.setAdapter(adapter);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				Toast.makeText(c, "" + parent.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
				type = parent.getSelectedItem().toString();
				// A Spinner also reports its first entry when it is first laid out, so a list
				// loads without a tap unless that entry is None. Choosing None leaves the previous
				// list on screen.
				if(!(parent.getSelectedItem().toString().equals("None")))
				{
	                read_log(parent.getSelectedItem().toString());
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		new Thread()
		{
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						
					}
				});
				
			}
		};
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	void read_log(String s)
	{
		
		
        btbdb vt = new btbdb(c);
        SQLiteDatabase db = vt.getReadableDatabase();
        Cursor cursor = null;

        try 
        {
                String[] qry = 
                { 
                "_id", "level", "error_string", "error_msg", "error_loc_msg", "dev_msg", "date"
                };
                // LIKE with the level wrapped in % matches any level containing s as a substring,
                // so Error also matches a level such as FatalError; SQLite's LIKE ignores ASCII
                // case.
                cursor = db.query("btb_log", qry , " level LIKE ?" , new String[] { "%"+s+"%" } ,null , null , null );
        } 
        catch (Exception xe) 
        {
            // On failure cursor stays null and the list below is shown empty.
            xe.printStackTrace();
        }
        
        
        List<String> error_row = new ArrayList<String>();
      
        log_list = new ArrayList<log>();
        
        if (cursor != null) 
        {
            while (cursor.moveToNext()) 
            {
                // Each visible line reads dev_msg--error_msg--date; a null column appears as the
                // text null.
                error_row.add(cursor.getString(cursor.getColumnIndex("dev_msg")) +"--"+ cursor.getString(cursor.getColumnIndex("error_msg"))+"--"+ cursor.getString(cursor.getColumnIndex("date")));
                
            	log l = new log();
                l.level = cursor.getString(cursor.getColumnIndex("level"));
                l.error_string = cursor.getString(cursor.getColumnIndex("error_string"));
                l.error_msg = cursor.getString(cursor.getColumnIndex("error_msg"));
                l.error_loc_msg = cursor.getString(cursor.getColumnIndex("error_loc_msg"));
                l.dev_msg = cursor.getString(cursor.getColumnIndex("dev_msg"));
                l.date = cursor.getString(cursor.getColumnIndex("date"));
                // kept in the same order as error_row so list positions match
                log_list.add(l);
            }

        }	
 

        
        String[] simpleArray = new String[error_row.size()];
        error_row.toArray(simpleArray);
        // The adapter and click listener are rebuilt on each call and replace those already on the
        // same ListView.
        ArrayAdapter<String> veriAdaptoru=new ArrayAdapter<String>(    
                c,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                simpleArray);
  
        lv = (ListView)findViewById(R.id.logpage_lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) 
			{
				
				
				// Clears the previous entry's lines so only the tapped entry is shown.
				det.removeAllViews();
				TextView t1 = new TextView(c);
				
				
				
				t1.setText("ERROR MSG: "+log_list.get(pos).error_msg);
				det.addView(t1);
				
				TextView t2 = new TextView(c);
				t2.setText("ERROR: "+log_list.get(pos).error_string);
				det.addView(t2);
				
				TextView t3 = new TextView(c);
				t3.setText("ERROR LOC: "+log_list.get(pos).error_loc_msg);
				det.addView(t3);

				TextView t4 = new TextView(c);
				t4.setText("DATE: "+log_list.get(pos).date);
				det.addView(t4);				
				
				// The panel and close button are shown together, and b's listener hides them
				// together.
				det.setVisibility(View.VISIBLE);
        		b.setVisibility(View.VISIBLE);
			}});
        lv.setAdapter(veriAdaptoru);        
        
        // The cursor is closed only after its strings were copied into simpleArray and log_list,
        // so the list no longer depends on it.
        if (cursor != null)
        {
            cursor.close();
        }
        // A new btbdb is opened and closed on every read.
        db.close();
	}	
}
