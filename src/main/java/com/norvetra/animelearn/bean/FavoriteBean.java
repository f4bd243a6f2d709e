/*
 * Pairs an item id with a keepAble flag, as a plain holder filled through either constructor or
 * the setters.
 */
package com.norvetra.animelearn.bean;

public class FavoriteBean {
    /**
     * Boxed types, so both fields stay null after the no-argument constructor until set.
     */
    private Integer id;
    private Boolean keepAble;

    public FavoriteBean() {
        super();
    }

    public FavoriteBean(Integer id, Boolean keepAble) {
        super();
        this.id = id;
        this.keepAble = keepAble;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getKeepAble() {
        return keepAble;
    }

    public void setKeepAble(Boolean keepAble) {
        this.keepAble = keepAble;
    }

}
