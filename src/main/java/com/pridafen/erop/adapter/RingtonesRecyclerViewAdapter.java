/*
 * Binds a list of Ringtone models to cards inflated from card_type2 and routes clicks on a card's
 * buttons and on the card itself to one callback. Each bind reads one ringtone's fields to pick
 * the title, the tag line, the card colour and the play or stop icon. It also decides which of the
 * settings, download, cancel, delete and description controls show, then starts a Glide load that
 * ends in one of the two circular image targets. Clicks carry the adapter position and the clicked
 * view, so one handler serves all controls.
 */
package com.pridafen.erop.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridafen.erop.R;
import com.pridafen.erop.model.Ringtone;
import com.pridafen.erop.util.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class RingtonesRecyclerViewAdapter extends RecyclerView.Adapter<RingtonesRecyclerViewAdapter.ViewHolder> {


    /**
     * Held by reference from the constructor, so changes the caller makes to this list are what
     * getItemCount and onBindViewHolder see.
     */
    private List<Ringtone> ringtones;
    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallback;
    /**
     * Read by the two image targets in this package to get resources for their circular drawables.
     */
    Context context;
    /**
     * Overwritten on each bind with the ringtone at the bound position; only onBindViewHolder
     * reads it.
     */
    private Ringtone currentRingtone;


    /**
     * Receives the adapter position and the exact view that was tapped, so one implementation can
     * handle every control on a card.
     */
    public interface ItemClickCallback {
        void onItemClick(int position, View view);

    }

    /**
     * Looks up every child view once when the holder is created and registers itself as the click
     * listener of ten buttons and the card container, so rebinding never queries the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View itemView;
        private CardView containerPiste;
        private LinearLayout containerSettings, containerNotification, containerRingtone, containerAlarm;
        private TextView titleText, offlineText;
        ImageView ringtoneImage;
        private ImageButton shareButton, ringtoneButton, notificationButton, alarmButton, downloadButton, cancelButton, deleteButton, playButton, settingsButton,
                descriptionButton;
        private View viewRingtone, viewNotification,viewAlarm;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            containerAlarm = itemView.findViewById(R.id.containerAlarm);
            containerNotification = itemView.findViewById(R.id.containerNotification);
            containerRingtone = itemView.findViewById(R.id.containerRingtone);
            viewAlarm = itemView.findViewById(R.id.viewAlarm);
            viewNotification = itemView.findViewById(R.id.viewNotification);
            viewRingtone = itemView.findViewById(R.id.viewRingtone);
            containerSettings = itemView.findViewById(R.id.containerSettings);
            containerPiste = itemView.findViewById(R.id.containerPiste);
            ringtoneImage = itemView.findViewById(R.id.ivRingtone);
            playButton = itemView.findViewById(R.id.ibPlay);
            descriptionButton = itemView.findViewById(R.id.ibDescription);
            shareButton = itemView.findViewById(R.id.ibShare);
            alarmButton = itemView.findViewById(R.id.ibAlarm);
            ringtoneButton = itemView.findViewById(R.id.ibRingtone);
            notificationButton = itemView.findViewById(R.id.ibNotification);
            downloadButton = itemView.findViewById(R.id.ibDownload);
            settingsButton = itemView.findViewById(R.id.ibSettings);
            cancelButton = itemView.findViewById(R.id.ibCancel);
            deleteButton = itemView.findViewById(R.id.ibDelete);
            titleText = itemView.findViewById(R.id.tvTitle);
            offlineText = itemView.findViewById(R.id.tvOffline);
            descriptionButton.setOnClickListener(this);
            ringtoneButton.setOnClickListener(this);
            notificationButton.setOnClickListener(this);
            alarmButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            settingsButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            containerPiste.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) if the item was removed
            // while a layout is pending; itemClickCallback must already be set, since it is
            // dereferenced without a check.
            itemClickCallback.onItemClick(getAdapterPosition(), v);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for every position, so all rows share one view type and one pool of recycled
        // holders.
        return 2;
    }

    public RingtonesRecyclerViewAdapter(ArrayList<Ringtone> ringtones, Context context) {
        this.ringtones = ringtones;
        // The inflater is built once from the given context and reused for every card.
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the card's layout params are resolved against it.
        View view = inflater.inflate(R.layout.card_type2, parent, false);
        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        currentRingtone = ringtones.get(position);
        holder.titleText.setText(currentRingtone.getTitle());

        // Load the image URL if there is one, otherwise the default image, drawn as a circle.
        if (currentRingtone.getImageUrl() == null || currentRingtone.getImageUrl().equals("")) {
            GlideApp.with(context).asBitmap()
                    .load(R.drawable.default_ringtone_img)
                    .into(new DefaultRingtoneImageTarget(this, holder.ringtoneImage, holder));
        } else {
            // Only this branch sets the image view visible; the default-image branch leaves
            // visibility as it is.
            holder.ringtoneImage.setVisibility(View.VISIBLE);
            // Requests a thumbnail at 0.2 of the full size alongside the full image and caches
            // both original and transformed data on disk. The default image shows while loading
            // and on failure.
            GlideApp.with(context).asBitmap()
                    .load(currentRingtone.getImageUrl())
                    .thumbnail(0.2f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_ringtone_img).error(R.drawable.default_ringtone_img)
                    .into(new RingtoneImageTarget(this, holder.ringtoneImage, holder));

        }

        // Each check below sets both the shown and the hidden state, because a recycled holder may
        // still carry visibility and colours from another ringtone.
        if (currentRingtone.isSettingsVisible()) {
            holder.containerSettings.setVisibility(View.VISIBLE);
        } else {
            holder.containerSettings.setVisibility(View.GONE);
        }

        if (currentRingtone.isSelected()) {
            holder.containerPiste.setCardBackgroundColor(ContextCompat.getColor(context, R.color.ringtone_card_view_selected_bg));
            holder.playButton.setImageResource(R.drawable.ic_stop_black_24dp);
        } else {
            holder.containerPiste.setCardBackgroundColor(ContextCompat.getColor(context, R.color.ringtone_card_view_bg));
            holder.playButton.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        }

        if (currentRingtone.isOffline()) {
            // For tag "Pop" the text is "Pop ( " followed by the offline string and " )"; a null
            // tag prints as "null".
            holder.offlineText.setText(currentRingtone.getTag() + " ( " + context.getString(R.string.offline) + " )");
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
        } else {
            holder.offlineText.setText(currentRingtone.getTag());
            holder.deleteButton.setVisibility(View.GONE);
            // A ringtone that is not offline but has a nonzero download id shows cancel instead of
            // download. An id of 0 shows download.
            if (currentRingtone.getDownloadId() != 0) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
            }

        }
        // Null and empty descriptions both hide the button; a description of only spaces still
        // shows it.
        if (currentRingtone.getDescription()== null || currentRingtone.getDescription().equals("")){
            holder.descriptionButton.setVisibility(View.GONE);
        }else{
            holder.descriptionButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so the caller must notify the adapter after
        // changing it.
        return ringtones.size();
    }


    /**
     * Replaces any earlier callback; holders read this one field at click time, so setting it
     * after holders exist still takes effect.
     */
    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

}
