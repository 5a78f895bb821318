/*
 * Wraps a Runnable as a ContextAsyncTask without a context. The Runnable runs off the main thread
 * and its failures are logged. Completion calls only the inherited, empty onFinished.
 */
package com.jalvolia.zoom.sdk;

final class RunnableAsyncTaskAlt extends ContextAsyncTask {
  private Runnable runnable;

  RunnableAsyncTaskAlt(Runnable runnable) {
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
