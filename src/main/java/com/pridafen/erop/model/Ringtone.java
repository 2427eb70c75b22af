package com.pridafen.erop.model;

/**
 * Plain model filled through setters. The no-argument constructor leaves strings null, numbers 0
 * and flags false.
 */
public class Ringtone {

    private String title;
    private String name;
    private String tag;
    private String summary;
    private String url;
    /**
     * When null or empty, the adapter draws the bundled default image instead.
     */
    private String imageUrl;
    /**
     * When null or empty, the adapter hides the description button.
     */
    private String description;
    private String genre;
    private String downloadUrl;
    private String filePath;
    private String author;
    /**
     * In the adapter, 0 on a ringtone that is not offline shows download; any other value shows
     * cancel.
     */
    private long fileSize;
    private int rank;
    private int version;
    /**
     * Display state for the list: selected sets the card colour and stop icon, and settingsVisible
     * shows the settings row.
     */
    private boolean selected;
    /**
     * When true, the adapter shows only delete and appends the offline label to the name.
     */
    private boolean offline;
    private boolean settingsVisible;
    private boolean installed;
    private boolean liked;

    public Ringtone() {

    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSettingsVisible(boolean settingsVisible) {
        this.settingsVisible = settingsVisible;
    }


    public String getSummary() {
        return summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSettingsVisible() {
        return settingsVisible;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDescription() {
        return description;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getVersion() {
        return version;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public String getGenre() {
        return genre;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setVersion(int version) {
        this.version = version;
    }


}
