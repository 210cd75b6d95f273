/*
 * Holds one scanned or listed barcode entry: two ints and eleven strings, all set by the
 * constructor and exposed through getters and setters without validation. Flags and codes stay as
 * text and are interpreted by BarcodeItemListAdapter, which compares is_extra_order and
 * stop_production with the exact string True and maps mtype to a label.
 */
package com.ralvitor.tjapp;

public class BarcodeItem {
    private int id;
    private String number;
    private String mbarcode;
    private String mname;
    private String color;
    private String colorName;
    private String mqty;
    /**
     * Compared case-sensitively with "True" by the adapter, so "true" or "1" does not trigger the
     * green highlight.
     */
    private String is_extra_order;
    /**
     * Single-character code; the adapter trims it and matches "1" to "9" or "A", so it must not be
     * null.
     */
    private String mtype;
    /**
     * Same text-flag rule as is_extra_order: only the exact value "True" marks the row number red.
     */
    private String stop_production;
    private String input_qty;
    private String remark;
    /**
     * Numeric row number that the adapter displays; it is separate from the string number field
     * and is not derived from it.
     */
    private int int_number;

    /**
     * The parameter order differs from the field order: int_number comes second, before number,
     * and both ints are easy to swap with each other.
     */
    public BarcodeItem(int id, int int_number, String number, String mbarcode, String mname, String color ,String colorName, String mqty, String is_extra_order, String mtype, String stop_production, String input_qty, String remark ) {
        this.id = id;
        this.int_number = int_number;
        this.number = number;
        this.mbarcode = mbarcode;
        this.mname = mname;
        this.color = color;
        this.colorName = colorName;
        this.mqty = mqty;
        this.is_extra_order = is_extra_order;
        this.mtype = mtype;
        this.stop_production = stop_production;
        this.input_qty = input_qty;
        this.remark = remark;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }

    public String getMbarcode(){return mbarcode;}
    public void  setMbarcode(String mbarcode){this.mbarcode = mbarcode;}

    public String getMname() {
        return mname;
    }
    public void setMname(String mname) {
        this.mname = mname;
    }


    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }

    public String getColorName(){return colorName;}
    public void  setColorName(String colorName){this.colorName = colorName;}

    public String getMqty() {
        return mqty;
    }
    public void setMqty(String mqty) {
        this.mqty = mqty;
    }


    public String getIs_extra_order(){return is_extra_order;}
    public void  setIs_extra_order(String  is_extra_order){this.is_extra_order = is_extra_order;}


    public String getMtype() {
        return mtype;
    }
    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getStop_production(){return stop_production;}
    public void  setStop_production(String stop_production){this.stop_production = stop_production;}

    public String getInput_qty() {
        return input_qty;
    }
    public void setInput_qty(String input_qty) {
        this.input_qty = input_qty;
    }

    public String getRemark(){return remark;}
    public void  setRemark(String remark){this.remark = remark;}

    public int getInt_number() {
        return int_number;
    }
    public void setInt_number(int int_number) {
        this.int_number = int_number;
    }
}
