/*
 * Runs a subclass's doWork on AsyncTask's background thread and then its onFinished hook on the
 * main thread. Any Throwable from either is logged rather than propagated. Only the application
 * context is kept, and it stays null when the given context is null.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

abstract class ContextAsyncTask extends AsyncTask {
  protected Context appContext = null;

  ContextAsyncTask(Context context) {
    if(context != null)
      this.appContext = context.getApplicationContext();
  }

  abstract void doWork();

  protected final Void runWork() {
    try {
      doWork();
    }
    catch(Throwable t) {
      ErrorLogger.log(t);
    }
    return null;
  }

  protected void onFinished() {
  }

  protected final void notifyFinished() {
    try {
      onFinished();
    }
    catch(Throwable t) {
      ErrorLogger.log(t);
    }
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    return runWork();
  }

  @Override
  protected void onPostExecute(Object o) {
    notifyFinished();
  }

}
