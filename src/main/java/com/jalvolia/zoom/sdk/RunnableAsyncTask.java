/*
 * Adapts a plain Runnable to ContextAsyncTask so it runs on the background thread with any
 * Throwable logged. No context is kept, and completion runs only the empty default onFinished.
 */
package com.jalvolia.zoom.sdk;

final class RunnableAsyncTask extends ContextAsyncTask {
  private Runnable runnable;

  RunnableAsyncTask(Runnable runnable) {
    super(null);
    this.runnable = runnable;
  }

  final void doWork() {
    runnable.run();
  }

  @Override
  protected final Object doInBackground(Object[] objects) {
    return super.runWork();
  }

  @Override
  protected final void onPostExecute(Object o) {
    super.notifyFinished();
  }

}
