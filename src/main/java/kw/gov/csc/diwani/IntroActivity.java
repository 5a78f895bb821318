/*
 * Shows the first-run walkthrough of four slides, each built from a layout resource. It applies
 * colours, Arabic labels and a font loaded from assets to the skip and done buttons. Skip and done
 * both clear the first-time flag in SessionManager, then open MainActivity and finish, so the
 * walkthrough does not stay in the back stack. On every slide change, the layout id stored in the
 * new slide's arguments is read back to choose the bar colour.
 */
package kw.gov.csc.diwani;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import kw.gov.csc.diwani.utils.IntroSlideFragment;
import kw.gov.csc.diwani.utils.SessionManager;

public class IntroActivity extends AppIntro
{
    /**
     * Created in onCreate before any button can be pressed, so the skip and done handlers can rely
     * on it being set.
     */
    SessionManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new SessionManager(getApplicationContext());

        addSlide(IntroSlideFragment.newInstance(R.layout.fragment_intro1));
        addSlide(IntroSlideFragment.newInstance(R.layout.fragment_intro2));
        addSlide(IntroSlideFragment.newInstance(R.layout.fragment_intro3));
        addSlide(IntroSlideFragment.newInstance(R.layout.fragment_intro4));

        setBarColor(Color.parseColor("#52a5f2"));
        setSeparatorColor(Color.parseColor("#ffffff"));

        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/saudi.otf");

        // These casts fail at runtime unless the AppIntro base class has already created its skip
        // and done buttons as AppCompatButton instances. Styling them here works only because
        // super.onCreate ran first.
        AppCompatButton skipButton = (AppCompatButton) this.skipButton;
        skipButton.setText("تخطي");
        skipButton.setTextColor(Color.parseColor("#ffffff"));
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        skipButton.setTypeface(typeface);

        AppCompatButton doneButton = (AppCompatButton) this.doneButton;
        doneButton.setText("ابدا التطبيق");
        doneButton.setTextColor(Color.parseColor("#ffffff"));
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        doneButton.setTypeface(typeface);

        setNextArrowColor(Color.parseColor("#ffffff"));
        showSkipButton(true);
        setProgressButtonEnabled(true);

        setVibrate(true);
        setVibrateIntensity(30);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        // The flag is cleared before leaving so that a later launch can tell the walkthrough was
        // already seen; onSkipPressed below does exactly the same.
        prefs.setFirstTime(false);

        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        prefs.setFirstTime(false);

        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {

        super.onSlideChanged(oldFragment, newFragment);

        // Only IntroSlideFragment slides are added in onCreate, so the cast holds. newFragment is
        // marked @Nullable, hence the null check.
        IntroSlideFragment fragment = (IntroSlideFragment) newFragment;
        if(fragment != null) {
            Bundle data = fragment.getArguments();

            // The id stored under layoutResId says which of the four slides is now shown. Every
            // known slide currently gets colorPrimary, and an unrecognised id leaves the bar
            // colour unchanged.
            switch (data.getInt("layoutResId")) {
                case R.layout.fragment_intro1:
                    setBarColor(getColor(R.color.colorPrimary));
                    break;
                case R.layout.fragment_intro2:
                    setBarColor(getColor(R.color.colorPrimary));
                    break;
                case R.layout.fragment_intro3:
                    setBarColor(getColor(R.color.colorPrimary));
                    break;
                case R.layout.fragment_intro4:
                    setBarColor(getColor(R.color.colorPrimary));
                    break;
                default:
                    break;
            }
        }
    }
}
