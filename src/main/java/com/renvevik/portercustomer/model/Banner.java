package com.renvevik.portercustomer.model;

/** A header slider image of the home screen. */
public class Banner {

    private int id;
    private String image;

    public Banner() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
