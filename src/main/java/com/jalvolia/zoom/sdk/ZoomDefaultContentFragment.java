package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The engine's default instruction content: header, subheader, body, footer and note, filled in
 * that order from PhoenixNative's default content items.
 */
public final class ZoomDefaultContentFragment extends Fragment {
    TextView headerText;
    TextView subheaderText;
    TextView bodyText;
    TextView footerText;
    TextView noteText;

    public ZoomDefaultContentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zoom_default_content, container, false);
        headerText = (TextView) root.findViewById(R.id.zoomDefaultHeader);
        subheaderText = (TextView) root.findViewById(R.id.zoomDefaultSubheader);
        bodyText = (TextView) root.findViewById(R.id.zoomDefaultBody);
        footerText = (TextView) root.findViewById(R.id.zoomDefaultFooter);
        noteText = (TextView) root.findViewById(R.id.zoomDefaultNote);
        TextView[] views = {headerText, subheaderText, bodyText, footerText, noteText};
        List<Object> items = PhoenixNative.getDefaultContentItems();
        for (int i = 0; i < views.length; i++) {
            views[i].setText(i < items.size() ? String.valueOf(items.get(i)) : null);
            ResultUtils.styleTextView(views[i]);
        }
        return root;
    }
}
