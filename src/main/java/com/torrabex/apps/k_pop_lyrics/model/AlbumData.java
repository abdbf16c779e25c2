/*
 * Holds six values fixed by the constructor; only interrupted can change later, through its
 * setter. Title, duration and cover have getters, while name and fourth are available only as
 * public fields.
 */
package com.torrabex.apps.k_pop_lyrics.model;

/**
 * One downloaded audio file of the downloads screen; cover is the file's path.
 */
public class AlbumData {
    public String name;
    public String cover;
    public String title;
    public String fourth;
    public String duration;
    /**
     * Has no getter, so any reader uses the public field directly.
     */
    public boolean interrupted;

    public AlbumData(String name, String cover, String title, String fourth, String duration, boolean interrupted) {
        this.name = name;
        this.cover = cover;
        this.title = title;
        this.fourth = fourth;
        this.duration = duration;
        this.interrupted = interrupted;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getCover() {
        return cover;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
