/*
 * Holds three text values, set once in the constructor and read through getters; nothing here
 * checks or parses them.
 */
package com.lansalio.jinnuncle.models;

/**
 * One menu category of a vendor.
 */
public class RestuarantProductCategory {
    private String categoryId, categoryName, categoryImage;

    public RestuarantProductCategory(String categoryId, String categoryName, String categoryImage) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
