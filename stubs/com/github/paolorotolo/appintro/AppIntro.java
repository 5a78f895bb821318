// Stand-in for AppIntro (com.github.apl-devs:appintro 4.1.0): the served AppIntro is built on the old support
// library, whose Fragment and AppCompat types the app's androidx code cannot use. An AppCompatActivity with a
// ViewPager of the added slides, page dots, and skip / next / done buttons (layout res/layout/appintro_layout.xml).
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import kw.gov.csc.diwani.R;

public abstract class AppIntro extends AppCompatActivity {

    protected View skipButton;
    protected View doneButton;

    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private ImageButton nextButton;
    private LinearLayout indicatorContainer;
    private boolean showSkip = true;
    private boolean progressButtonEnabled = true;
    private boolean vibrate = false;
    private int vibrateIntensity = 20;
    private int currentPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appintro_layout);
        pager = findViewById(R.id.view_pager);
        skipButton = findViewById(R.id.skip);
        doneButton = findViewById(R.id.done);
        nextButton = findViewById(R.id.next);
        indicatorContainer = findViewById(R.id.indicator_container);

        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                slideChanged(position);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                onSkipPressed(currentSlide());
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                onDonePressed(currentSlide());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // As the library: the first slide is announced once the pager has laid out its pages.
        pager.post(new Runnable() {
            @Override
            public void run() {
                if (currentPosition != pager.getCurrentItem()) {
                    slideChanged(pager.getCurrentItem());
                }
            }
        });
    }

    public void addSlide(Fragment fragment) {
        fragments.add(fragment);
        adapter.notifyDataSetChanged();
        updateControls();
    }

    public void setBarColor(int color) {
        findViewById(R.id.bottom).setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        findViewById(R.id.bottom_separator).setBackgroundColor(color);
    }

    public void setNextArrowColor(int color) {
        nextButton.setColorFilter(color);
    }

    public void showSkipButton(boolean showButton) {
        showSkip = showButton;
        updateControls();
    }

    /** Shows or hides the next and done buttons. */
    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        this.progressButtonEnabled = progressButtonEnabled;
        updateControls();
    }

    public void setVibrate(boolean vibrationEnabled) {
        vibrate = vibrationEnabled;
    }

    /** The length of the vibration on a button press, in milliseconds. */
    public void setVibrateIntensity(int intensity) {
        vibrateIntensity = intensity;
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    }

    private Fragment currentSlide() {
        int position = pager.getCurrentItem();
        return position < fragments.size() ? fragments.get(position) : null;
    }

    private void slideChanged(int position) {
        Fragment old = currentPosition >= 0 && currentPosition < fragments.size() ? fragments.get(currentPosition) : null;
        currentPosition = position;
        updateControls();
        onSlideChanged(old, position < fragments.size() ? fragments.get(position) : null);
    }

    private void updateControls() {
        int position = pager.getCurrentItem();
        boolean last = position >= fragments.size() - 1;
        skipButton.setVisibility(showSkip && !last ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);

        indicatorContainer.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < fragments.size(); i++) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.appintro_indicator_dot);
            dot.setAlpha(i == position ? 1f : 0.4f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicatorContainer.addView(dot, lp);
        }
    }

    private void vibrate() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(vibrateIntensity);
            }
        }
    }
}
