/*
 * One past order as carried in JSON, with each field named by its @SerializedName key. Everything
 * is a String except the Integer i, so amounts, dates, the OTP and orderDetailsArray stay text
 * until a caller parses them. It carries Room column and key annotations but, unlike Item, no
 * @Entity of its own.
 */
package com.lansalio.jinnuncle.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The constructor sets every field except i, which stays null until setI is called or a
 * deserializer fills it.
 */
public class OrderHistory {
    @PrimaryKey(autoGenerate = true)
    @SerializedName("i")
    @Expose
    @ColumnInfo(name = "i")
    private Integer i;

    @SerializedName("orderId")
    @Expose
    @ColumnInfo(name = "orderId")
    private String orderId;

    /**
     * order_no is a second identifier beside orderId; both are kept exactly as given.
     */
    @SerializedName("order_no")
    @Expose
    @ColumnInfo(name = "order_no")
    private String order_no;

    /**
     * book_date and time are separate strings in whatever format the source sends; nothing here
     * parses them.
     */
    @SerializedName("book_date")
    @Expose
    @ColumnInfo(name = "book_date")
    private String book_date;

    @SerializedName("time")
    @Expose
    @ColumnInfo(name = "time")
    private String time;

    /**
     * The three amounts are independent strings; nothing here checks that finalAmount equals
     * totalAmount plus extraCharge, such as "100" and "20" giving "120".
     */
    @SerializedName("totalAmount")
    @Expose
    @ColumnInfo(name = "totalAmount")
    private String totalAmount;

    @SerializedName("extraCharge")
    @Expose
    @ColumnInfo(name = "extraCharge")
    private String extraCharge;

    @SerializedName("finalAmount")
    @Expose
    @ColumnInfo(name = "finalAmount")
    private String finalAmount;

    @SerializedName("assign_partner")
    @Expose
    @ColumnInfo(name = "assign_partner")
    private String assign_partner;

    /**
     * A String keeps leading zeros, so "0421" stays four digits rather than becoming 421.
     */
    @SerializedName("otp")
    @Expose
    @ColumnInfo(name = "otp")
    private String otp;

    /**
     * order_status is free text here; no set of allowed values is enforced.
     */
    @SerializedName("order_status")
    @Expose
    @ColumnInfo(name = "order_status")
    private String order_status;

    /**
     * Order details held as one string; a caller needing them must parse it.
     */
    @SerializedName("orderDetailsArray")
    @Expose
    @ColumnInfo(name = "orderDetailsArray")
    private String orderDetailsArray;

    /**
     * Eleven String parameters in a fixed order; swapped arguments still compile, so callers must
     * follow this order exactly.
     */
    public OrderHistory(String orderId, String order_no, String book_date,
                        String time, String totalAmount, String extraCharge,
                        String finalAmount, String assign_partner,String otp,
                        String order_status, String orderDetailsArray) {
        this.orderId = orderId;
        this.order_no = order_no;
        this.book_date = book_date;
        this.time = time;
        this.totalAmount = totalAmount;
        this.extraCharge = extraCharge;
        this.finalAmount = finalAmount;
        this.assign_partner = assign_partner;
        this.otp = otp;
        this.order_status = order_status;
        this.orderDetailsArray = orderDetailsArray;
    }

    public String getOrderDetailsArray() {
        return orderDetailsArray;
    }

    public void setOrderDetailsArray(String orderDetailsArray) {
        this.orderDetailsArray = orderDetailsArray;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getExtraCharge() {
        return extraCharge;
    }

    public void setExtraCharge(String extraCharge) {
        this.extraCharge = extraCharge;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getAssign_partner() {
        return assign_partner;
    }

    public void setAssign_partner(String assign_partner) {
        this.assign_partner = assign_partner;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public Integer getI() {
        return i;
    }

    public void setI(Integer i) {
        this.i = i;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getBook_date() {
        return book_date;
    }

    public void setBook_date(String book_date) {
        this.book_date = book_date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}
