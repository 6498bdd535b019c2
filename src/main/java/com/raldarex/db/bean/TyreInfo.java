/*
 * Holds one tyre size row, with width, aspect ratio, wheel diameter, speed rating and load rating
 * all kept as strings, plus a Long id and a lookup key. TyreInfoDao stores it in table_tyre and
 * rebuilds it through the seven-argument constructor or the setters.
 */
package com.raldarex.db.bean;

/**
 * 胎宽信息
 */
public class TyreInfo {
    /**
     * Null until the row is inserted; TyreInfoDao then sets it from the new row id.
     */
    private Long id;// 主鍵

    /**
     * Stored under a unique index in table_tyre.
     */
    private String key; // key

    private String width;// 宽度

    private String aspectratio;// 扁平比

    private String wheeldiameter;// 轮胎直径

    private String speedrating;// SpeedRating text

    private String loadrating;// LoadRating text

    /**
     * Argument order is the table's column order, which TyreInfoDao.readEntity relies on.
     */
    public TyreInfo(Long id, String key, String width, String aspectratio,
            String wheeldiameter, String speedrating, String loadrating) {
        this.id = id;
        this.key = key;
        this.width = width;
        this.aspectratio = aspectratio;
        this.wheeldiameter = wheeldiameter;
        this.speedrating = speedrating;
        this.loadrating = loadrating;
    }

    /**
     * Leaves every field null, including id.
     */
    public TyreInfo() {
    }

    public String getAspectratio() {
        return this.aspectratio;
    }

    public Long getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public String getLoadrating() {
        return this.loadrating;
    }

    public String getSpeedrating() {
        return this.speedrating;
    }

    public String getWheeldiameter() {
        return this.wheeldiameter;
    }

    public String getWidth() {
        return this.width;
    }

    public void setAspectratio(String aspectratio) {
        this.aspectratio = aspectratio;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoadrating(String loadrating) {
        this.loadrating = loadrating;
    }

    public void setSpeedrating(String speedrating) {
        this.speedrating = speedrating;
    }

    public void setWheeldiameter(String wheeldiameter) {
        this.wheeldiameter = wheeldiameter;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * A null string field prints inside its quotes, as key='null'.
     */
    @Override
    public String toString() {
        return "TyreInfo{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", width='" + width + '\'' +
                ", aspectratio='" + aspectratio + '\'' +
                ", wheeldiameter='" + wheeldiameter + '\'' +
                ", speedrating='" + speedrating + '\'' +
                ", loadrating='" + loadrating + '\'' +
                '}';
    }
}
