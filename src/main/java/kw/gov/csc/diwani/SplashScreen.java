/*
 * Shows the app title in the bundled saudi.otf font for splashDelay milliseconds, then opens
 * MainActivity, passing on the incoming "type" extra, and finishes so back does not return here.
 */
package kw.gov.csc.diwani;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class SplashScreen extends Activity {

    /**
     * 1000 means one second; the Handler posts to the main thread's queue, where onCreate runs.
     */
    private static int splashDelay = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView appTitle = (TextView) findViewById(R.id.appTitle);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/saudi.otf");
        appTitle.setTypeface(typeface);

        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {

                Intent intent = new Intent(SplashScreen.this,MainActivity.class);
                intent.putExtra("type",getIntent().getStringExtra("type"));
                startActivity(intent);
                finish();
            }
        }, splashDelay);
    }
}
