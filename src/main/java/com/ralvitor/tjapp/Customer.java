/*
 * Holds one customer record as 24 string fields covering identity, store profile, contacts, market
 * notes and ordering habits, with a plain getter and setter for each. Values arrive through the
 * all-fields constructor or the setters and are stored exactly as passed, with no trimming,
 * parsing or null checks, so empty or null entries pass through unchanged. CustomerAdapter reads
 * number, ccode, cclass, csales and cname from each instance to fill one list row; the other
 * fields are reachable only through their getters.
 */
package com.ralvitor.tjapp;

public class Customer {
    /**
     * Row number held as text; CustomerAdapter hands it straight to setText with no conversion or
     * label.
     */
    private String number;
    private String ccode; //客代 Ex: A0238
    private String cname; //客戶全名
    private String cshort; //簡稱
    private String cclass; //等級
    private String csales; //業務
    private String open_hours; //營業時間
    private String tj_code; //TJ編號
    /**
     * Free text: nothing in this class limits it to the two codes named beside it, so any other
     * value, empty or null, is kept as well.
     */
    private String check_good_type; //驗期類型 (NDC / NTO)
    /**
     * A string flag rather than a boolean, so whatever code the caller supplies is stored verbatim
     * and no true/false meaning is applied here.
     */
    private String is_dm_promo; //是否DM, P
    private  String store_type; //店型
    private String chain_type; //連鎖
    private String contact_person; // 聯絡人, 採購
    private String line_id; //LINE ID
    private String email_new; //email
    private String store_env; //環境描述
    private String main_customers; //主要客戶
    private String dealer; //經銷商
    private String competitors; //競爭對手
    private String direct_dealers; //直營 (Ex: ND)
    private String order_way; // 下單方式 (Ex: line, email, 訂貨單)
    private String order_cycle; // 訂單週期 (Ex: 每天, 六, 日)
    private String must_check_goods; //必進商品
    private String remark_new; //重點資訊


    /**
     * All 24 parameters are Strings bound by position, so two swapped arguments still compile and
     * silently land in the wrong fields. Callers must follow the declaration order, for example
     * ccode second, cname third and cshort fourth. Nothing is checked or normalised, and a null
     * argument simply leaves that field null.
     */
    public Customer( String number, String ccode, String cname, String cshort, String cclass, String csales, String open_hours, String tj_code, String check_good_type, String is_dm_promo, String store_type, String chain_type, String contact_person, String line_id, String email_new, String store_env, String main_customers, String dealer, String competitors, String direct_dealers, String order_way, String order_cycle, String must_check_goods, String remark_new) {
        this.number = number;
        this.ccode = ccode;
        this.cname = cname;
        this.cshort = cshort;
        this.cclass = cclass;
        this.csales = csales;
        this.open_hours = open_hours;
        this.tj_code = tj_code;
        this.check_good_type = check_good_type;
        this.is_dm_promo = is_dm_promo;
        this.store_type = store_type;
        this.chain_type = chain_type;
        this.contact_person = contact_person;
        this.line_id = line_id;
        this.email_new = email_new;

        this.store_env = store_env;
        this.main_customers = main_customers;
        this.dealer = dealer;
        this.competitors = competitors;
        this.direct_dealers = direct_dealers;

        this.order_way = order_way;
        this.order_cycle = order_cycle;
        this.must_check_goods = must_check_goods;
        this.remark_new = remark_new;
    }

    /**
     * Returned as stored, null included; CustomerAdapter shows it without any prefix.
     */
    public String getNumber() {
        return number;
    }

    /**
     * Each setter replaces a single field and touches no other, so the class keeps no cross-field
     * rules and updates may happen in any order.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCshort() {
        return cshort;
    }

    public void setCshort(String cshort) {
        this.cshort = cshort;
    }

    /**
     * CustomerAdapter shows this after a fixed class label.
     */
    public String getCclass() {
        return cclass;
    }

    public void setCclass(String cclass) {
        this.cclass = cclass;
    }

    /**
     * CustomerAdapter shows this after a fixed salesperson label.
     */
    public String getCsales() {
        return csales;
    }

    public void setCsales(String csales) {
        this.csales = csales;
    }

    public String getOpen_hours() {
        return open_hours;
    }

    public void setOpen_hours(String open_hours) {
        this.open_hours = open_hours;
    }

    public String getTj_code() {
        return tj_code;
    }

    public void setTj_code(String tj_code) {
        this.tj_code = tj_code;
    }

    public String getCheck_good_type() {
        return check_good_type;
    }

    public void setCheck_good_type(String check_good_type) {
        this.check_good_type = check_good_type;
    }

    public String getIs_dm_promo() {
        return is_dm_promo;
    }

    public void setIs_dm_promo(String is_dm_promo) {
        this.is_dm_promo = is_dm_promo;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public String getChain_type() {
        return chain_type;
    }

    public void setChain_type(String chain_type) {
        this.chain_type = chain_type;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getLine_id() {
        return line_id;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
    }

    public String getEmail_new() {
        return email_new;
    }

    /**
     * Stored as given; no address format check is made here.
     */
    public void setEmail_new(String email_new) {
        this.email_new = email_new;
    }

    public String getStore_env() {
        return store_env;
    }

    public void setStore_env(String store_env) {
        this.store_env = store_env;
    }

    public String getMain_customers() {
        return main_customers;
    }

    public void setMain_customers(String main_customers) {
        this.main_customers = main_customers;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getCompetitors() {
        return competitors;
    }

    public void setCompetitors(String competitors) {
        this.competitors = competitors;
    }

    public String getDirect_dealers() {
        return direct_dealers;
    }

    public void setDirect_dealers(String direct_dealers) {
        this.direct_dealers = direct_dealers;
    }

    public String getOrder_way() {
        return order_way;
    }

    public void setOrder_way(String order_way) {
        this.order_way = order_way;
    }

    public String getOrder_cycle() {
        return order_cycle;
    }

    public void setOrder_cycle(String order_cycle) {
        this.order_cycle = order_cycle;
    }

    public String getMust_check_goods() {
        return must_check_goods;
    }

    public void setMust_check_goods(String must_check_goods) {
        this.must_check_goods = must_check_goods;
    }

    public String getRemark_new() {
        return remark_new;
    }

    /**
     * Overwrites the previous key-information text entirely; nothing is appended to it.
     */
    public void setRemark_new(String remark_new) {
        this.remark_new = remark_new;
    }

}
