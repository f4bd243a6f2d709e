/*
 * Holds one record with an integer _id, a Japanese string, its pronunciation and a comment, each
 * read and written through plain getters and setters; toString renders the record as JSON.
 */
package com.norvetra.animelearn.bean;

import com.google.gson.Gson;

public class AdvancedBean {
    private int _id;
    private String japanese;
    private String pronunciation;
    private String comment;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getJapanese() {
        return japanese;
    }

    public void setJapanese(String japanese) {
        this.japanese = japanese;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // Gson serializes the fields by reflection, so the text holds _id plus any string fields
        // that are not null, since Gson leaves nulls out by default.
        return new Gson().toJson(this);
    }
}
