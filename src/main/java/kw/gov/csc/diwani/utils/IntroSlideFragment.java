/*
 * Intro slide that shows a layout resource chosen by the caller. newInstance stores the id in the
 * arguments Bundle, onCreate reads it back into layoutResId, and onCreateView inflates it. It
 * reports white as its default background to AppIntro and ignores colour changes pushed to it.
 */
package kw.gov.csc.diwani.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

public class IntroSlideFragment extends Fragment implements ISlideBackgroundColorHolder {

    private int layoutResId;

    public static IntroSlideFragment newInstance(int layoutResId) {
        IntroSlideFragment sampleSlide = new IntroSlideFragment();

        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        // Passing the id through arguments rather than a constructor lets the framework restore it
        // when it recreates the fragment.
        sampleSlide.setArguments(args);

        return sampleSlide;
    }

    @Override
    public int getDefaultBackgroundColor() {
        // Return the default background color of the slide.
        return Color.parseColor("#ffffff");
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The slide keeps the background of its layout.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the argument, layoutResId stays 0.
        if (getArguments() != null && getArguments().containsKey("layoutResId"))
            layoutResId = getArguments().getInt("layoutResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(layoutResId, container, false);

        return v;
    }
}
