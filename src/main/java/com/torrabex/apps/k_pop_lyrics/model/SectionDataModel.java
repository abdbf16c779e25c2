/*
 * A mutable holder of five strings. Each field has a setter and all but id also have a getter;
 * none is checked or given a default, so unset fields stay null.
 */
package com.torrabex.apps.k_pop_lyrics.model;

/**
 * One app of the publisher's more-apps list; link is its store id.
 */
public class SectionDataModel {
    /**
     * Set through setId but never returned by a getter.
     */
    public String id;
    public String title;
    public String logo;
    public String subtitle;
    public String link;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
