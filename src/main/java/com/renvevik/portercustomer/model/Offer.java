/*
 * Mutable discount offer made of an id, a name, one image, a list of images, an int type, an
 * active flag held as an int, and an int discount value, all filled through setters after the
 * empty constructor.
 */
package com.renvevik.portercustomer.model;

import java.util.ArrayList;

/** A discount campaign shown on the home screen. */
public class Offer {

    private int id;
    private String name;
    private String image;
    /**
     * The image list is stored as given, not copied.
     */
    private ArrayList<String> images;
    private int type;
    /**
     * An int rather than a boolean; it has a setter but no getter here.
     */
    private int active;
    private int discount_value;

    public Offer() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(int discount_value) {
        this.discount_value = discount_value;
    }
}
