/*
 * Holds one delivery address and carries it between Android components as a Parcelable. The
 * protected constructor reads the fields in exactly the order writeToParcel writes them, so adding
 * or reordering a field means changing both places together. City and country exist twice, as text
 * (city, country) and as int ids (cityId, countryId). Api.addressParams sends the text pair as
 * country_id and city_id, so the text fields are the ones that reach the server. In the empty
 * constructor the ints and doubles start at 0 and the strings at null.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A saved delivery address of the user. */
public class AddressModel implements Parcelable {

    private int id;
    private int userId;
    private String name;
    private String addressName;
    private String address;
    private String email;
    private String mobile;
    /**
     * The text fields city and country are the values Api sends as city_id and country_id.
     */
    private String city;
    private String country;
    /**
     * Parcelled with the rest, but Api's address calls send the text field city instead of this
     * id.
     */
    private int cityId;
    private int countryId;
    /**
     * Stays 0.0 until set, since no constructor gives it another value.
     */
    private double lat;
    private double lng;

    public AddressModel() {
    }

    /**
     * Each read must match the write at the same place in writeToParcel; one mismatch shifts every
     * later field. readString returns null where null was written, so a missing email round-trips
     * as null.
     */
    protected AddressModel(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        name = in.readString();
        addressName = in.readString();
        address = in.readString();
        email = in.readString();
        mobile = in.readString();
        city = in.readString();
        country = in.readString();
        cityId = in.readInt();
        countryId = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    /**
     * Parcel finds this object by its exact name CREATOR, which must be public and static, when it
     * rebuilds an AddressModel.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(addressName);
        dest.writeString(address);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeInt(cityId);
        dest.writeInt(countryId);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Api.updateNewAddresse puts this id into the update-address path.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
