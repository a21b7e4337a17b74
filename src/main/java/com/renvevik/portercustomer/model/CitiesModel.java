/*
 * Mutable city record of an int id, a name and a translation, built empty and then filled through
 * setters; each field has a matching getter and setter.
 */
package com.renvevik.portercustomer.model;

/** A city entry of the city spinners. */
public class CitiesModel {

    private int id;
    private String name;
    private String translation;

    public CitiesModel() {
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

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
