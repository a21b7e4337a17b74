/*
 * Mutable profile of the logged-in user: id, first and last name, email, two phone and two
 * telephone numbers, a password with its repeat, and an address, set through setters after the
 * empty constructor. The contact-name accessors read and write lastName, so the last name and the
 * contact name are one stored value.
 */
package com.renvevik.portercustomer.model;

/** The logged-in user's profile. */
public class UserModel {

    private int id;
    private String name;
    private String lastName;
    private String email;
    /**
     * phone1, phone2, telephone1 and telephone2 are four separate fields, and nothing here links
     * or checks them.
     */
    private String phone1;
    private String phone2;
    private String telephone1;
    private String telephone2;
    /**
     * Both password values are plain strings, and this class never compares them.
     */
    private String password;
    private String repeatPassword;
    // nothing sets the address: the profile form shows it empty
    private String address = "";

    public UserModel() {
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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getTelephone1() {
        return telephone1;
    }

    public void setTelephone1(String telephone1) {
        this.telephone1 = telephone1;
    }

    public String getTelephone2() {
        return telephone2;
    }

    public void setTelephone2(String telephone2) {
        this.telephone2 = telephone2;
    }

    // the contact name is the last name (saved as LAST_NAME_PREFS, sent as last_name)
    public String getConatctName() {
        return lastName;
    }

    /**
     * Writes lastName, so setLastName and setConatctName overwrite each other; if the contact name
     * is set after the last name, only the contact name remains.
     */
    public void setConatctName(String conatctName) {
        this.lastName = conatctName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRepeatPassword() {
        return repeatPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }

    public String getAddress() {
        return address;
    }
}
