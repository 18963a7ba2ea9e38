package com.lansalio.jinnuncle.models.service_models;

/**
 * A service vendor. Only named as the element type of an order history list, which nothing fills.
 */
public class Vendor {
}
