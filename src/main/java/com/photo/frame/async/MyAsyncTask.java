package com.photo.frame.async;

import android.os.AsyncTask;

/**
 * The app's name for android.os.AsyncTask: work in doInBackground off the main thread, results in
 * onPostExecute on it.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
