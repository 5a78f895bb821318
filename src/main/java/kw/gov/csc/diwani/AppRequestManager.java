package kw.gov.csc.diwani;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out AppRequestBuilder instances and keeps its
 * request options as AppRequestOptions.
 */

@SuppressWarnings("unused")
public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                RequestManagerTreeNode requestTracker, Context context) {
        super(glide,lifecycle,requestTracker,context);
    }

    /**
     * Calls the superclass method and casts the result to AppRequestBuilder.
     */
    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Calls the superclass method and casts the result to AppRequestBuilder.
     */
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Creates an AppRequestBuilder for the given resource class.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // The casts in the other overrides hold only if the superclass obtains its builders
        // through this method.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Calls the superclass method and casts the result to AppRequestBuilder.
     */
    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are not yet AppRequestOptions are wrapped into one.
        if (toSet instanceof AppRequestOptions) {
            // Wrapping keeps the stored options an AppRequestOptions, so later chained calls can
            // cast them. apply copies toSet into a fresh instance and leaves toSet itself
            // untouched.
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }
}
