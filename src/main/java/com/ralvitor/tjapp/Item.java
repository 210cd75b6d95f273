/*
 * Describes one product with ten String fields: row number, product code, name, brand, barcode,
 * pack quantity, extra-order flag, type, discontinued flag and arrival date. The constructor
 * stores them as given except mtype, which is trimmed, so comparisons against single letters such
 * as D or S match padded input. Each getter and setter reads or replaces one field only.
 */
package com.ralvitor.tjapp;

public class Item {
    private String number; // Ex: 1
    private String mcode; // 商代 Ex: L1600
    private String mname; // 商品名稱
    private String mbrand; // 品牌 Ex: Marushin
    /**
     * No length or digit check is done here; any string is kept as given.
     */
    private String munpc; // 條形碼 Ex: 491xxxxxxxxxxx 長度小於13, // 或超過13 就用文字型態的方式顯示
    private String mqty; //小包裝-->Ex: 24
    private String is_extra_order; // 是否為加叫
    private String mtype; // 商品 (店頭-D, 庫存-S) D or S
    private String stop_production; // 停產 (Y or N)
    /**
     * Kept as raw text; nothing here parses or checks the date layout.
     */
    private String start_day; // 到廠日80110, 8+年份+月份+日期

    /**
     * mtype must not be null, since trim() is called on it and would throw NullPointerException;
     * every other argument may be null. For example, " S " is stored as "S".
     */
    public Item( String number, String mcode, String mname, String mbrand, String munpc, String mqty, String is_extra_order, String mtype, String stop_production, String start_day) {
        this.number = number;
        this.mcode = mcode;
        this.mname = mname;
        this.mbrand = mbrand;
        this.munpc = munpc;
        this.mqty = mqty;
        this.is_extra_order = is_extra_order;
        this.mtype = mtype.trim();  // 去除多餘空白
        this.stop_production = stop_production;
        this.start_day = start_day;
    }
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }
    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }
    public String getMbrand() {
        return mbrand;
    }

    public void setMbrand(String mbrand) {
        this.mbrand = mbrand;
    }

    public String getMunpc() {
        return munpc;
    }

    public void setMunpc(String munpc) {
        this.munpc = munpc;
    }

    public String getMqty() {
        return mqty;
    }

    public void setMqty(String mqty) {
        this.mqty = mqty;
    }

    public String getIs_extra_order() {
        return is_extra_order;
    }

    public void setIs_extra_order(String is_extra_order) {
        this.is_extra_order = is_extra_order;
    }

    public String getMtype() {
        return mtype;
    }

    /**
     * Unlike the constructor, this stores mtype untrimmed, so " D" set here keeps its leading
     * space.
     */
    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getStop_production() {
        return stop_production;
    }

    public void setStop_production(String stop_production) {
        this.stop_production = stop_production;
    }




    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }









}
