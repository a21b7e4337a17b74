package com.renvevik.portercustomer.model;

/** A product option (condition) that can be chosen for a cart item. */
public class OptionsCartModel {

    private int id;
    private String option_name;

    public OptionsCartModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }
}
