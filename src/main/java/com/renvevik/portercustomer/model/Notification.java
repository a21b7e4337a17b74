package com.renvevik.portercustomer.model;

/** A server notification shown once in a dialog; also stored in the local database. */
public class Notification {

    private String id;
    private String title;
    private String titleEN;
    private String details;
    private String detailsEN;
    private String active;
    private String clientsView;

    public Notification() {
    }

    /**
     * The id as a decimal string. SplashMainActivity compares ids both with equals(String) and
     * with ==, so the string is interned: equal ids are then the same object.
     */
    public String getId() {
        return id;
    }

    public void setId(int id) {
        this.id = String.valueOf(id).intern();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetailsEN() {
        return detailsEN;
    }

    public void setDetailsEN(String detailsEN) {
        this.detailsEN = detailsEN;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getClientsView() {
        return clientsView;
    }

    public void setClientsView(String clientsView) {
        this.clientsView = clientsView;
    }
}
