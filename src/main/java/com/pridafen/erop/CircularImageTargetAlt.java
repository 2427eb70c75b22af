/*
 * Glide bitmap target with the same behavior as CircularImageTarget: each decoded bitmap is
 * wrapped in a circular RoundedBitmapDrawable built with the activity's resources and set on
 * imageView, while view is the one Glide binds the request to.
 */
package com.pridafen.erop;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class CircularImageTargetAlt extends BitmapImageViewTarget {
    final MainActivity activity;
    final ImageView imageView;
    CircularImageTargetAlt(MainActivity activity, ImageView view, ImageView imageView) {
        super(view);
        this.activity = activity;
        this.imageView = imageView;
    }
    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
        // Without this call the drawable would keep square corners.
        circularBitmapDrawable.setCircular(true);
        imageView.setImageDrawable(circularBitmapDrawable);
    }

}
