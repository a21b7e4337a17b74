/*
 * Immutable intro page made of a title, a description and a drawable resource id for its image;
 * all three are set once in the constructor and read through getters.
 */
package com.renvevik.portercustomer.model;

import androidx.annotation.DrawableRes;

/** A page of the intro slider. */
public class IntroModel {

    private String title;
    private String description;
    private int screen_image;

    public IntroModel(String title, String description, @DrawableRes int screen_image) {
        this.title = title;
        this.description = description;
        this.screen_image = screen_image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getScreen_image() {
        return screen_image;
    }
}
