/*
 * Holds one row of item data as eight strings, all set together by the constructor and exposed
 * through plain getters and setters with no checks or conversion. AdjustItemListAdapter reads
 * number, mcode, mname, munpc, munpc_a and date_a from it to fill a list row.
 */
package com.ralvitor.tjapp;

public class AdjustPriceItem {
    private String number ;
    private String mcode ;
    private String mname ;
    private String in_date ;
    private String munpc ;
    private String munpc_a ;
    private String date_a ;
    private String idno ;


    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile; the order
     * is number, mcode, mname, in_date, munpc, munpc_a, date_a, idno.
     */
    public AdjustPriceItem( String number, String mcode, String mname, String in_date, String munpc, String munpc_a,  String date_a,String idno ) {
        this.number = number;
        this.mcode = mcode;
        this.mname = mname;
        this.in_date = in_date;
        this.munpc = munpc;
        this.munpc_a = munpc_a;
        this.date_a = date_a;
        this.idno = idno;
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

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public String getMunpc() {
        return munpc;
    }

    public void setMunpc(String munpc) {
        this.munpc = munpc;
    }

    public String getMunpc_a() {
        return munpc_a;
    }

    public void setMunpc_a(String munpc_a) {
        this.munpc_a = munpc_a;
    }

    /**
     * Returns the full stored text; the adapter cuts it to month and day, so it needs at least
     * five characters.
     */
    public String getDate_a() {
        return date_a;
    }

    public void setDate_a(String date_a) {
        this.date_a = date_a;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

}
