/*
 * Holds one entry: an integer _id, the syllabaryType and lifeType category strings, the Japanese
 * text with its romanization, and its Chinese, traditional Chinese, Korean and English renderings.
 * Every field is a plain property with a getter and setter and no checks, so any of the strings
 * may be null. toString turns the whole entry into JSON.
 */
package com.norvetra.animelearn.bean;

import com.google.gson.Gson;

public class SuperBean {
    /**
     * Primitive int, so it reads as 0 until set, unlike the string fields, which start null.
     */
    private int _id;
    private String syllabaryType;
    private String lifeType;
    private String japanese;
    private String romanization;
    private String chinese;
    private String chineseTraditional;
    private String korean;
    private String english;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSyllabaryType() {
        return syllabaryType;
    }

    public void setSyllabaryType(String syllabaryType) {
        this.syllabaryType = syllabaryType;
    }

    public String getLifeType() {
        return lifeType;
    }

    public void setLifeType(String lifeType) {
        this.lifeType = lifeType;
    }

    public String getJapanese() {
        return japanese;
    }

    public void setJapanese(String japanese) {
        this.japanese = japanese;
    }

    public String getRomanization() {
        return romanization;
    }

    public void setRomanization(String romanization) {
        this.romanization = romanization;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getChineseTraditional() {
        return chineseTraditional;
    }

    public void setChineseTraditional(String chineseTraditional) {
        this.chineseTraditional = chineseTraditional;
    }

    public String getKorean() {
        return korean;
    }

    public void setKorean(String korean) {
        this.korean = korean;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    @Override
    public String toString() {
        // Builds a new Gson instance on every call, and string fields that are null are dropped
        // from the output.
        return new Gson().toJson(this);
    }
}
