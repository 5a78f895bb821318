package com.jalvolia.zoom.sdk;

import android.app.Fragment;

import java.lang.ref.WeakReference;

abstract class FragmentRunnable implements Runnable {
  private WeakReference<Fragment> fragmentRef;

  FragmentRunnable(Fragment fragment) {
    this.fragmentRef = new WeakReference<>(fragment);
  }

  public void run() {
    // Skips only a live fragment that is detached; a collected fragment still runs doRun.
    if (fragmentRef.get() != null && !fragmentRef.get().isAdded())
      return;

    doRun();
  }

  abstract void doRun();
}
