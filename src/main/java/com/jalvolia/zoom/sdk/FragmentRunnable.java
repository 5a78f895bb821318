/*
 * Base for delayed work tied to a fragment. It holds the fragment weakly so a pending post does
 * not keep it alive. run calls doRun only while that fragment still exists and is added.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

import java.lang.ref.WeakReference;

abstract class FragmentRunnable implements Runnable {
  private WeakReference<Fragment> fragmentRef;

  FragmentRunnable(Fragment fragment) {
    this.fragmentRef = new WeakReference<>(fragment);
  }

  public void run() {
    // Skips a fragment that is gone or detached.
    Fragment fragment = fragmentRef.get();
    if (fragment == null || !fragment.isAdded())
      return;

    doRun();
  }

  abstract void doRun();
}
