/*
 * Converts YUV_420_888 frames that producers write to the Surface from getSurface into RGBA_8888
 * byte arrays for a registered Callback. Each delivered buffer triggers onBufferAvailable, which
 * latches it, runs the YUV-to-RGB intrinsic into rgbaAllocation, copies the pixels out and passes
 * them on with the converter's size. The callback can be set or cleared at any time, and destroy
 * releases the RenderScript context.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.ImageFormat;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Size;
import android.view.Surface;

final class FrameConverter implements Allocation.OnBufferAvailableListener {
    private final Allocation rgbaAllocation;
    private final Size size;
    private final Allocation inputAllocation;
    private ScriptIntrinsicYuvToRGB yuvToRgb;
    private Callback callback;
    private final RenderScript renderScript;
    
    FrameConverter(Context context, Size size) {
        renderScript = RenderScript.create(context);

        // Create allocation for receiving yuv input (default, think camera frames)
        Type.Builder yuvDefaultTypeBuilder = new Type.Builder(renderScript, Element.YUV(renderScript))
                .setX(size.getWidth()).setY(size.getHeight()).setYuvFormat(ImageFormat.YUV_420_888);
        // USAGE_IO_INPUT lets a producer write frames through getSurface, and USAGE_SCRIPT lets
        // the intrinsic read them.
        inputAllocation = Allocation.createTyped(renderScript, yuvDefaultTypeBuilder.create(), Allocation.USAGE_IO_INPUT | Allocation.USAGE_SCRIPT);
        inputAllocation.setOnBufferAvailableListener(bufferListener);

        // Yuv script
        this.size = size;
        yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.createPixel(renderScript, Element.DataType.UNSIGNED_8, Element.DataKind.PIXEL_YUV));
        yuvToRgb.setInput(inputAllocation);

        // Create allocation for rgba output
        Type.Builder rgbaOutputTypeBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                .setX(size.getWidth()).setY(size.getHeight());
        rgbaAllocation = Allocation.createTyped(renderScript, rgbaOutputTypeBuilder.create(), Allocation.USAGE_SCRIPT);
    }

    /**
     * Field initializers run before the constructor body, so this field already holds the
     * converter when the constructor registers it as listener.
     */
    private final Allocation.OnBufferAvailableListener bufferListener = this;

    final void clearCallback() {
        callback = null;
    }
    // Frees the context with its allocations and script, once the converter is dropped.
    final void destroy() {
        renderScript.destroy();
    }
    final Surface getSurface() {
        return inputAllocation.getSurface();
    }
    final void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onBufferAvailable(Allocation allocation) {
        // Latches the newest buffer on every call, even with no callback set, so each delivered
        // frame is taken in.
        inputAllocation.ioReceive();
        // Read once into a local, so a clearCallback from another thread between the check and the
        // call cannot cause a null dereference.
        final Callback currentCallback = callback;
        if (currentCallback != null) {
            yuvToRgb.forEach(rgbaAllocation);
            // Sized from the output allocation, so a 640x480 frame gives 640 * 480 * 4 = 1,228,800
            // bytes. A new array is made per frame, so the callback may keep it.
            byte[] data = new byte[rgbaAllocation.getBytesSize()];
            rgbaAllocation.copyTo(data);
            currentCallback.onFrameConverted(data, size);
        }
    }

    interface Callback {
        void onFrameConverted(byte[] imageBytes, Size size);
    }
}
