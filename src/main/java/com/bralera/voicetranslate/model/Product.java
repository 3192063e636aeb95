/*
 * Mutable holder of a shop product's name, description and image address. As a BmobObject
 * subclass, the backend library can load and save it. Each field stays null until it is set.
 */
package com.bralera.voicetranslate.model;

import cn.bmob.v3.BmobObject;

/**
 * A shop product stored on the backend.
 */
public class Product extends BmobObject {
    private String product_name;
    private String product_content;
    private String product_image_url;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_content() {
        return product_content;
    }

    public void setProduct_content(String product_content) {
        this.product_content = product_content;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }
}
