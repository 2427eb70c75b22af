/*
 * Glide bitmap target that shows each loaded image cropped to a circle. setResource replaces the
 * default direct bitmap assignment: it wraps the bitmap in a RoundedBitmapDrawable made from the
 * activity's resources, so density scaling matches, and sets that drawable on imageView.
 */
package com.pridafen.erop;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Circular Image Target Class
 */

class CircularImageTarget extends BitmapImageViewTarget {

    final MainActivity activity;
    final ImageView imageView;
    /**
     * Glide uses view for sizing and for tracking the request, while the result is drawn into
     * imageView, so the two may be different views.
     */
    CircularImageTarget(MainActivity activity, ImageView view, ImageView imageView) {
        super(view);
        this.activity = activity;
        this.imageView = imageView;
    }
    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
        // Circular mode makes the corner radius half the shorter side, so a 200x120 bitmap is
        // drawn as a circle 120 pixels across.
        circularBitmapDrawable.setCircular(true);
        imageView.setImageDrawable(circularBitmapDrawable);
    }

}
