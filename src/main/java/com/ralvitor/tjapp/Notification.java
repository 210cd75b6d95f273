/*
 * Holds one notification as six strings fixed by the constructor, each read back through its own
 * getter. No field has a setter.
 */
package com.ralvitor.tjapp;

public class Notification {
    private String number;
    private String idno;
    private String in_date;
    private String title;
    private String imagefile;
    private String remark;

    /**
     * Nothing is parsed or checked here. in_date stays raw text and nulls are kept as given.
     */
    public Notification(String number, String idno, String in_date, String title, String imagefile, String remark) {
        this.number = number;
        this.idno = idno;
        this.in_date = in_date;
        this.title = title;
        this.imagefile = imagefile;
        this.remark = remark;
    }

    public String getNumber() {
        return number;
    }

    public String getIdno() {
        return idno;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getTitle() {
        return title;
    }

    public String getImagefile() {
        return imagefile;
    }

    public String getRemark() {
        return remark;
    }
}
