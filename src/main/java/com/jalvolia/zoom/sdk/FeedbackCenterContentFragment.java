package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A header and a message in the middle of a dialog; on the ready screen the header sits above
 * the oval and the message below it.
 */
public final class FeedbackCenterContentFragment extends Fragment {
    enum ScreenType {
        READY_OVAL,
        GENERIC
    }

    TextView headerText;
    TextView messageText;

    static FeedbackCenterContentFragment newInstance(String header, String message, ScreenType type, float ovalTop, float ovalBottom) {
        FeedbackCenterContentFragment fragment = new FeedbackCenterContentFragment();
        Bundle arguments = new Bundle();
        arguments.putString("header", header);
        arguments.putString("message", message);
        arguments.putString("type", type.name());
        arguments.putFloat("ovalTop", ovalTop);
        arguments.putFloat("ovalBottom", ovalBottom);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zoom_center_content, container, false);
        headerText = (TextView) root.findViewById(R.id.zoomCenterHeader);
        messageText = (TextView) root.findViewById(R.id.zoomCenterMessage);
        Bundle arguments = getArguments();
        headerText.setText(arguments.getString("header"));
        messageText.setText(arguments.getString("message"));
        headerText.setTypeface(ZoomFonts.headerTypeface);
        messageText.setTypeface(ZoomFonts.bodyTypeface);
        ResultUtils.styleTextView(headerText);
        ResultUtils.styleTextView(messageText);
        if (ScreenType.valueOf(arguments.getString("type")) == ScreenType.READY_OVAL) {
            float ovalTop = arguments.getFloat("ovalTop");
            float ovalBottom = arguments.getFloat("ovalBottom");
            headerText.setTranslationY(Math.max(0f, ovalTop - headerText.getTextSize() * 3f));
            messageText.setTranslationY(ovalBottom);
        }
        return root;
    }
}
