/*
 * Holds one customer's sales figures for a period: the customer's number and name, the assigned
 * target, the achieved amount and rate, the previous period's amount and a growth rate. Every
 * figure is stored as a String exactly as given, so no arithmetic, rounding or formatting happens
 * here. The rates are not derived from the amounts. CustomerSaleAmountListAdapter reads all seven
 * fields to fill one row per object.
 */
package com.ralvitor.tjapp;

public class CustomerSaleAmount
{
    private String customer_no;
    private String customer_name;
    private String assigned_amount;
    private String achieved_amount;
    /**
     * Not computed from assigned_amount and achieved_amount; changing either amount leaves this
     * value as it was.
     */
    private String achieved_rate;
    private String previous_period_amount;
    /**
     * Stored independently of previous_period_amount and achieved_amount, so it is not
     * recalculated when they change.
     */
    private String grow_rate;

   /**
    * Seven String parameters bound by position; an argument out of order still compiles and ends
    * up in the wrong column of the row.
    */
   public CustomerSaleAmount(String customer_no, String customer_name, String assigned_amount, String achieved_amount, String achieved_rate, String previous_period_amount, String grow_rate ) {

        this.customer_no = customer_no;
        this.customer_name = customer_name;
        this.assigned_amount = assigned_amount;
        this.achieved_amount = achieved_amount;
        this.achieved_rate = achieved_rate;
        this.previous_period_amount = previous_period_amount;
        this.grow_rate = grow_rate;
    }
    public String getCustomer_no() {
        return customer_no;
    }

    public void setCustomer_no(String customer_no) {
        this.customer_no = customer_no;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getAssigned_amount() {
        return assigned_amount;
    }

    public void setAssigned_amount(String assigned_amount) {
        this.assigned_amount = assigned_amount;
    }
    public String getAchieved_amount() {
        return achieved_amount;
    }
    public void setAchieved_amount(String achieved_amount) {
        this.achieved_amount = achieved_amount;
    }
    public String getAchieved_rate() {
        return achieved_rate;
    }
    public void setAchieved_rate(String achieved_rate) {
        this.achieved_rate = achieved_rate;
    }
    public String getPrevious_period_amount() {
        return previous_period_amount;
    }
    public void setPrevious_period_amount(String previous_period_amount) {
        this.previous_period_amount = previous_period_amount;
    }
    public String getGrow_rate() {
        return grow_rate;
    }
    public void setGrow_rate(String grow_rate) {
        this.grow_rate = grow_rate;
    }
}
