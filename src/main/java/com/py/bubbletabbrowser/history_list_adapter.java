/*
 * Binds a list of either history_class or favourites_class entries to history_row views for an
 * AdapterView. The flag hist_or_fav, set in the constructor, fixes which kind the list holds, and
 * getView casts each element by it, so every element must match the flag. Favicons are stored as
 * encoded bytes. They are decoded with BitmapFactory and scaled by getResizedBitmap to a square
 * faviconsize pixels wide. Rows are recycled, so each branch writes all three text views and the
 * image.
 */
package com.py.bubbletabbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class history_list_adapter extends BaseAdapter
{
	LayoutInflater mInflater;
	/**
	 * Holds history_class items when hist_or_fav is true and favourites_class items otherwise;
	 * getView casts by that flag.
	 */
	ArrayList hist_or_fav_list;
	Context c;
	boolean hist_or_fav;
	/**
	 * Side in pixels of the square favicon bitmap, also used to restore the image view's size.
	 */
	int faviconsize;
	
	history_list_adapter(Context ctemp)
	{
		
	}
	
	history_list_adapter(Context ctemp,ArrayList htltemp,int rs,boolean history_or_fav)
	{
		c=ctemp;
		hist_or_fav_list=htltemp;
		faviconsize=rs;
		hist_or_fav=history_or_fav;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        
	}

	@Override
	public int getCount() 
	{
		return hist_or_fav_list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return  hist_or_fav_list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int pos, View kutu, ViewGroup vg) {
        
        if (kutu == null) 
        {
           // Inflation happens only when no recycled row is passed in; later calls reuse the old
           // view and overwrite its contents.
           kutu = mInflater.inflate(R.layout.history_row, null);
        }

        if(hist_or_fav==true)
        {
	        history_class h=(history_class)hist_or_fav_list.get(pos);
	        // A history entry with bos set is drawn as a "more" row: the more string as title,
	        // empty site and date, and the image shrunk to zero size so only the text remains.
	        if(h.bos==true)
	        {
	        	TextView hrbas = ((TextView)kutu.findViewById(R.id.hrbaslik));
	    		hrbas.setText(c.getString(R.string.more));
	    		
	    		TextView hrst = ((TextView)kutu.findViewById(R.id.hrsite));
	    		hrst.setText("");
	    		
	    		TextView hrstarih = ((TextView)kutu.findViewById(R.id.hrstarih));

	    		hrstarih.setText("");
	    		
	    		ImageView favim = ((ImageView)kutu.findViewById(R.id.hrresim));
	    		favim.setImageResource(R.drawable.bg);
	    		favim.getLayoutParams().height=0;
	    		favim.getLayoutParams().width=0;
	    		
	        }
	        else
	        {
	    		TextView hrbas = ((TextView)kutu.findViewById(R.id.hrbaslik));
	    		hrbas.setText(h.title);
	    		
	    		TextView hrst = ((TextView)kutu.findViewById(R.id.hrsite));
	    		hrst.setText(h.url);
	    		
	    		TextView hrstarih = ((TextView)kutu.findViewById(R.id.hrstarih));

	    		hrstarih.setText(h.datetime);
	    		
	    		ImageView favim = ((ImageView)kutu.findViewById(R.id.hrresim));
	    		// decodeByteArray returns null for bytes it cannot decode; getResizedBitmap passes
	    		// that null on, and the image is left empty.
	    		Bitmap favicon = BitmapFactory.decodeByteArray(h.favicon, 0, h.favicon.length);

	    		favim.setImageBitmap(getResizedBitmap(favicon,faviconsize,faviconsize));
	    		// A recycled "more" row has the image at zero size, so it is set back here.
	    		favim.getLayoutParams().height=faviconsize;
	    		favim.getLayoutParams().width=faviconsize;
	    		
	        }
        }
        else
        {
	        favourites_class f=(favourites_class)hist_or_fav_list.get(pos);
			
			TextView hrbas = ((TextView)kutu.findViewById(R.id.hrbaslik));
			hrbas.setText(f.title);

			TextView hrst = ((TextView)kutu.findViewById(R.id.hrsite));
			hrst.setText(f.url);
			
			ImageView favim = ((ImageView)kutu.findViewById(R.id.hrresim));
			Bitmap favicon = BitmapFactory.decodeByteArray(f.favicon, 0, f.favicon.length);

			favim.setImageBitmap(getResizedBitmap(favicon,faviconsize,faviconsize));
			
			TextView hrstarih = ((TextView)kutu.findViewById(R.id.hrstarih));

			// Favourites have no date, so this line shows the tag label, the tag and the domain,
			// separated by ": " and two spaces.
			hrstarih.setText(c.getString(R.string.tag)+": "+f.tag+"  "+f.domain);
        }
	    
	    
	    return kutu;
	 }
	
	/**
	 * Scales bm to exactly newWidth by newHeight, ignoring aspect ratio, without filtering. For
	 * example, a 16x32 icon with both targets 48 gets scale factors 3.0 and 1.5. Null input
	 * returns null.
	 */
	Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) 
	{
		  if(bm!=null)
		  {
			int width = bm.getWidth();
		    int height = bm.getHeight();
		    float scaleWidth = ((float) newWidth) / width;
		    float scaleHeight = ((float) newHeight) / height;
		    Matrix matrix = new Matrix();
		    matrix.postScale(scaleWidth, scaleHeight);
		    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0,width, height, matrix, false);
		    
		    return resizedBitmap;
		  }
		  else
		  {
		  	  return null;
		  }
	}
}
