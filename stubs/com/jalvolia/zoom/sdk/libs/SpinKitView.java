// Stand-in for SpinKit's SpinKitView (github.com/ybq/Android-SpinKit), bundled in the SDK under
// com.jalvolia.zoom.sdk.libs and not served by any registry here: a plain ProgressBar.
package com.jalvolia.zoom.sdk.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
