/*
 * Mutable country record of an int id and a name, filled through setters after the empty
 * constructor.
 */
package com.renvevik.portercustomer.model;

/** A country entry of the country spinner. */
public class CountryModel {

    private int id;
    private String name;

    public CountryModel() {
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
}
