package com.lansalio.jinnuncle.models;

/**
 * One food order of the user. productArray holds its lines as JSON text, in the shape the order
 * detail screen parses.
 */
public class OrderDetail {
    private String orderId, orderFrom, dateTime, totalAmount, deliveryStatus, productArray;

    public OrderDetail(String orderId, String orderFrom, String dateTime, String totalAmount,
                       String deliveryStatus, String productArray) {
        this.orderId = orderId;
        this.orderFrom = orderFrom;
        this.dateTime = dateTime;
        this.totalAmount = totalAmount;
        this.deliveryStatus = deliveryStatus;
        this.productArray = productArray;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getProductArray() {
        return productArray;
    }
}
