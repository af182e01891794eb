package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Nested under investCategory in ProductDetailModel. name stays null when the key is absent.
 */
public class InvestCategoryModel {
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
