/*
 * One section of the home list: an int type, a title, a sort number, an action text and four lists
 * (banners, categories, offers, products) that callers fill through setters. The static comparator
 * orders sections by sortNumber, so a list of sections can be sorted into display order.
 */
package com.renvevik.portercustomer.model;

import java.util.ArrayList;
import java.util.Comparator;

/** A section of the home screen list (header slider, categories, offers or products). */
public class NewHomeItemsModel {

    private int type;
    private String title;
    /**
     * Has a setter but no getter; compareSortNumber reads the field directly.
     */
    private int sortNumber;
    /**
     * Only a getter exists, and no method of this class assigns this field.
     */
    private String actionText;
    /**
     * The four lists are stored as given, not copied, so the section shares them with the caller.
     */
    private ArrayList<Banner> headerImages;
    private ArrayList<Categories> categories;
    private ArrayList<Offer> offers;
    private ArrayList<ProductModel> products;

    public NewHomeItemsModel() {
    }

    /** Orders sections by ascending sort number. */
    public static Comparator<NewHomeItemsModel> compareSortNumber = new Comparator<NewHomeItemsModel>() {
        @Override
        public int compare(NewHomeItemsModel o1, NewHomeItemsModel o2) {
            if (o1.sortNumber < o2.sortNumber) {
                return -1;
            } else if (o1.sortNumber == o2.sortNumber) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public String getActionText() {
        return actionText;
    }

    public ArrayList<Banner> getHeaderImages() {
        return headerImages;
    }

    public void setHeaderImages(ArrayList<Banner> headerImages) {
        this.headerImages = headerImages;
    }

    public ArrayList<Categories> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Categories> categories) {
        this.categories = categories;
    }

    public ArrayList<Offer> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<Offer> offers) {
        this.offers = offers;
    }

    public ArrayList<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductModel> products) {
        this.products = products;
    }
}
