/*
 * A plain bean with no logic: every field starts null, or 0 for no, until a setter or a direct
 * write fills it, and each field except uid has a getter and setter pair. It implements
 * Serializable, so it can be passed as a Serializable intent extra. With no serialVersionUID
 * declared, Java derives one from the class's fields, so adding or removing a field changes it.
 */
package com.torrabex.apps.k_pop_lyrics.model;

import java.io.Serializable;

/**
 * One song with its three lyric texts and its audio address. The song lists fill it from the
 * server's answer, the favourites store from its table; it travels in intents.
 */
public class DramaSound implements Serializable {
    /**
     * Has a setter but no getter; any reader uses the public field.
     */
    public String uid;
    public String id;
    /**
     * A primitive int, so an unset number reads as 0, not null.
     */
    public int no;
    public String title;
    public String artist;
    public String video;
    public String korean;
    public String romanization;
    public String english;
    public String audio;
    public String image;
    public String drama_name;
    /**
     * Held as a string, like new_released; nothing here gives either field a boolean meaning.
     */
    public String is_ost;
    public String new_released;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getKorean() {
        return korean;
    }

    public void setKorean(String korean) {
        this.korean = korean;
    }

    public String getRomanization() {
        return romanization;
    }

    public void setRomanization(String romanization) {
        this.romanization = romanization;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDrama_name() {
        return drama_name;
    }

    public void setDrama_name(String drama_name) {
        this.drama_name = drama_name;
    }

    public String getIs_ost() {
        return is_ost;
    }

    public void setIs_ost(String is_ost) {
        this.is_ost = is_ost;
    }

    public String getNew_released() {
        return new_released;
    }

    public void setNew_released(String new_released) {
        this.new_released = new_released;
    }
}
