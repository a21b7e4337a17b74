package com.renvevik.portercustomer.model;

/** A selectable quantity value of the product screen. */
public class Quantity {

    private int value;
    private boolean selected;

    public Quantity() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Two quantities are equal when they have the same value; the selection state is ignored. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Quantity)) {
            return false;
        }
        return value == ((Quantity) o).value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
