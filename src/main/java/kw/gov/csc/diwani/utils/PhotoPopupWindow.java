/*
 * Full-screen zoomable image viewer shown in a popup. The constructor inflates the layout, wires
 * the close button, and fills the PhotoView either at once from a supplied bitmap or by loading
 * the URL through Glide while a spinner runs. In both paths a tiny blurred copy of the image
 * becomes the backdrop, or on API levels below 16 a dominant palette colour. The popup appears
 * centred over the anchor as soon as it is constructed.
 */
package kw.gov.csc.diwani.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.bumptech.glide.load.engine.GlideException;
import com.github.chrisbanes.photoview.PhotoView;

import kw.gov.csc.diwani.R;

public class PhotoPopupWindow extends PopupWindow {

    Context context;
    View contentView;
    PhotoView photoView;
    ViewGroup container;
    ProgressBar progressBar;

    public PhotoPopupWindow(Context ctx, int rotate, View anchor, String url, Bitmap bitmap) {
        super(((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_photo_full, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (android.os.Build.VERSION.SDK_INT >= 21)
            setElevation(5.0f);

        context = ctx;
        contentView = getContentView();
        final ImageButton ibClose = (ImageButton) contentView.findViewById(R.id.ib_close);
        // Being focusable lets the back key and outside touches dismiss the popup.
        setOutsideTouchable(true);
        setFocusable(true);


        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        photoView = (PhotoView) contentView.findViewById(R.id.image);
        progressBar = (ProgressBar) contentView.findViewById(R.id.loading);
        // Allows zooming up to six times the fitted size.
        photoView.setMaximumScale(6);

        // The backdrop is set on the PhotoView's parent, so it fills the area behind the image.
        container = (ViewGroup) photoView.getParent();

        if (bitmap != null) {
            progressBar.setVisibility(View.GONE);
            // Scaling to 50x50 before StackBlur keeps the blur cheap; the drawable is then
            // stretched over the whole container.
            if (Build.VERSION.SDK_INT >= 16)
                container.setBackground(new BitmapDrawable(context.getResources(), StackBlur.blur(Bitmap.createScaledBitmap(bitmap, 50, 50, true))));
            else
                applyPalette(androidx.palette.graphics.Palette.from(bitmap).generate());

            photoView.setImageBitmap(bitmap);
        } else {

            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);

            // DiskCacheStrategy.ALL caches both source and decoded data, so reopening the same URL
            // can skip the network.
            com.bumptech.glide.Glide.with(ctx).asBitmap().load(url).listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException exception, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                    // On failure the spinner stops and turns light grey; returning false lets
                    // Glide continue its normal failure handling for the target.
                    progressBar.setIndeterminate(false);
                    progressBar.setBackgroundColor(Color.LTGRAY);
                    return false;
                }

                @Override
                public boolean onResourceReady(final Bitmap bitmap, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                    if (Build.VERSION.SDK_INT >= 16)
                        container.setBackground(new BitmapDrawable(context.getResources(), StackBlur.blur(Bitmap.createScaledBitmap(bitmap, 50, 50, true))));
                    else
                        applyPalette(androidx.palette.graphics.Palette.from(bitmap).generate());

                    photoView.setImageBitmap(bitmap);

                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide still deliver the bitmap to photoView as its
                    // target.
                    return false;
                }


            }).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(photoView);

        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);

    }

    /**
     * Colours the PhotoView's grandparent, one level above the blurred container, with the
     * dominant swatch, or grey if none is found.
     */
    public void applyPalette(androidx.palette.graphics.Palette palette) {
        if (palette != null)
            ((ViewGroup) photoView.getParent().getParent()).setBackgroundColor(palette.getDominantColor(Color.GRAY));
    }
}
