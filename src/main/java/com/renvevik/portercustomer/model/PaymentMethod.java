package com.renvevik.portercustomer.model;

import androidx.annotation.DrawableRes;

/** A selectable payment method (online, mada or cash) of the checkout screen. */
public class PaymentMethod {

    private String title;
    private int id;
    private int drawable;
    private boolean selected;

    public PaymentMethod(String title, int id, @DrawableRes int drawable, boolean selected) {
        this.title = title;
        this.id = id;
        this.drawable = drawable;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getDrawable() {
        return drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Two payment methods are equal when they have the same id; the selection state is ignored. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentMethod)) {
            return false;
        }
        return id == ((PaymentMethod) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
