/*
 * AsyncTask that holds a Page through getpage and setpage; doInBackground returns null, and
 * mIcon11 starts as null.
 */
package com.py.bubbletabbrowser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class DownloadImageTask extends AsyncTask<Page, Void, Bitmap> {

    Bitmap mIcon11 = null;
    Page p;

    @Override
    protected Bitmap doInBackground(Page... params)
    {

        return null;
    }

    public Page getpage(){
        return p;
    }
    public void setpage(Page pa){
        p=pa;
    }

}
