/*
 * AsyncTask over Page whose doInBackground returns null; its page field starts as null.
 */
package com.py.bubbletabbrowser;

import android.os.AsyncTask;

public class async_favicongetir extends AsyncTask<Page, Void, Page> {

    Page page=null;

    @Override
    protected Page doInBackground(Page... params) {
        return  null;
    }

}
