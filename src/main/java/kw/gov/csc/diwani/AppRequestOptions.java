package kw.gov.csc.diwani;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return this type instead of the base options type.
 */

@SuppressWarnings("unused")
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Each override only narrows the return type. The cast relies on the superclass returning this
     * instance or a copy of it; any other type would throw ClassCastException at the call.
     */
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull DownsampleStrategy transformation) {
        return (AppRequestOptions) super.downsample(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions T() {
        // Unlike the other overrides, this ignores the superclass result and returns this instance
        // directly.
        super.T();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions W() {
        return (AppRequestOptions) super.W();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions X() {
        return (AppRequestOptions) super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions c0(@DrawableRes int drawableRes) {
        return (AppRequestOptions) super.c0(drawableRes);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // The generic Y ties the value's type to the option's type at compile time.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions o0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.o0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions p0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.p0(transformation);
    }

    @Override
    @NonNull
    public AppRequestOptions t0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.t0(isTransformationRequired);
    }

    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }
}
