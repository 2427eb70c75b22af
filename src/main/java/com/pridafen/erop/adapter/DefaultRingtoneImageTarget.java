/*
 * Glide bitmap target used when a row has no image URL. It turns the loaded default bitmap into a
 * circular drawable and sets it on the row's image view. Resources come from the adapter's
 * context, and the drawable goes to the holder's ringtoneImage instead of through the base class's
 * own bitmap setter.
 */
package com.pridafen.erop.adapter;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class DefaultRingtoneImageTarget extends BitmapImageViewTarget {
    final RingtonesRecyclerViewAdapter adapter;
    final RingtonesRecyclerViewAdapter.ViewHolder holder;

    DefaultRingtoneImageTarget(RingtonesRecyclerViewAdapter adapter, ImageView ringtoneImage,
                               RingtonesRecyclerViewAdapter.ViewHolder holder) {
        super(ringtoneImage);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(adapter.context.getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        holder.ringtoneImage.setImageDrawable(circularBitmapDrawable);
    }

}
