/*
 * Holds integer image settings for the guidance screens, namely a start image, a success image and
 * a deprecated legacy image, each starting at 0.
 */
package com.jalvolia.zoom.sdk;

public final class ZoomGuidanceImagesCustomization {
    @Deprecated
    public int legacyImage = 0;
    public int startImage = 0;
    public int successImage = 0;

    public ZoomGuidanceImagesCustomization(int firstImage, int secondImage, int thirdImage, int fourthImage, int startImage, int successImage, int seventhImage, int eighthImage, int ninthImage, int tenthImage, int legacyImage) {
        this.startImage = startImage;
        this.successImage = successImage;
        this.legacyImage = legacyImage;
    }

    public ZoomGuidanceImagesCustomization() {
    }
}
