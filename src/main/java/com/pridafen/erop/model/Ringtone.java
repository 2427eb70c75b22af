/*
 * Mutable bean describing one ringtone: display text, image and audio locations, a download id and
 * several UI flags, each reached through plain accessors. The no-argument constructor sets
 * nothing, so strings start null, numbers 0 and flags false until set. The adapter reads the
 * title, tag, image URL, description and download id, plus the selected, offline and
 * settings-visible flags, to draw each card.
 */
package com.pridafen.erop.model;

public class Ringtone {

    private String title;
    private String tag;
    private String audioExtension;
    private String localPath;
    private String url;
    /**
     * Null or empty makes the adapter load the default image instead.
     */
    private String imageUrl;
    /**
     * Null or empty hides the card's description button.
     */
    private String description;
    private String audioHost;
    private String color;
    private String audioName;
    private String keyword;
    /**
     * The adapter reads it only when offline is false; 0 and nonzero lead to different buttons.
     */
    private long downloadId;
    private int rank;
    private int id;
    /**
     * True gives the card the selected background and a stop icon on the play button.
     */
    private boolean selected;
    /**
     * True shows the delete button, hides download and cancel, and adds the offline label to the
     * tag line.
     */
    private boolean offline;
    /**
     * Decides whether the card's settings container is shown or gone.
     */
    private boolean settingsVisible;
    private boolean favorite;
    private boolean played;

    public Ringtone() {

    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSettingsVisible(boolean settingsVisible) {
        this.settingsVisible = settingsVisible;
    }


    public String getLocalPath() {
        return localPath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isPlayed() {
        return played;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSettingsVisible() {
        return settingsVisible;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getDescription() {
        return description;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioExtension() {
        return audioExtension;
    }

    public String getAudioHost() {
        return audioHost;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAudioExtension(String audioExtension) {
        this.audioExtension = audioExtension;
    }

    public void setAudioHost(String audioHost) {
        this.audioHost = audioHost;
    }

    public void setId(int id) {
        this.id = id;
    }


}
