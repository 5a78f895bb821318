// Stand-in for AppIntro's ISlideBackgroundColorHolder (com.github.apl-devs:appintro 4.1.0): the served AppIntro is
// built on the old support library, whose Fragment and AppCompat types the app's androidx code cannot use.
package com.github.paolorotolo.appintro;

/** A slide that tells its default background colour and can take another. */
public interface ISlideBackgroundColorHolder {

    int getDefaultBackgroundColor();

    void setBackgroundColor(int backgroundColor);
}
