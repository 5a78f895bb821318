package com.jalvolia.zoom.sdk;

abstract class AbstractFaceListener implements FaceProcessor.FaceCallback {
   @Override
   public void onResult(FaceResult var1) {
   }

   @Override
   public final void onReset() {
   }
}
