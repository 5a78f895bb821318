/*
 * Base FaceCallback whose result and reset handlers both do nothing; onReset cannot be overridden.
 */
package com.jalvolia.zoom.sdk;

abstract class AbstractFaceListener implements FaceProcessor.FaceCallback {
   @Override
   public void onResult(FaceResult result) {
   }

   @Override
   public final void onReset() {
   }
}
