/*
 * Glide bitmap target for rows whose ringtone has an image URL. Each bitmap Glide delivers,
 * whether the thumbnail or the full image, is wrapped in a circular RoundedBitmapDrawable built
 * with the adapter context's resources and set on the holder's ringtoneImage. Placeholder and
 * error drawables go through the base class's drawable path rather than setResource, so they are
 * not clipped.
 */
package com.pridafen.erop.adapter;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class RingtoneImageTarget extends BitmapImageViewTarget {
    final RingtonesRecyclerViewAdapter adapter;
    final RingtonesRecyclerViewAdapter.ViewHolder holder;

    RingtoneImageTarget(RingtonesRecyclerViewAdapter adapter, ImageView ringtoneImage, RingtonesRecyclerViewAdapter.ViewHolder holder) {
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
