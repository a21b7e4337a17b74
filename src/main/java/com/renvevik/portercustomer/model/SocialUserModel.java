/*
 * Holds the email, first name, last name, phone, access token and platform name from a social
 * sign-in as mutable strings that the user can complete. Because it is Parcelable it can be passed
 * between screens in an Intent or Bundle. writeToParcel and the Parcel constructor both handle the
 * six strings in the order email, name, lastName, phone, accessToken, socialPlatform.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The profile returned by a social login, completed by the user before registering. */
public class SocialUserModel implements Parcelable {

    private String email;
    private String name;
    private String lastName;
    private String phone;
    /**
     * The access token is written into the Parcel with the rest of the profile, so it goes
     * wherever the object is passed.
     */
    private String accessToken;
    private String socialPlatform;

    public SocialUserModel() {
    }

    /**
     * Strings are read back by position, not by name, so this order must match writeToParcel
     * exactly; swapping two lines would, for example, put the phone into lastName with no error.
     */
    protected SocialUserModel(Parcel in) {
        email = in.readString();
        name = in.readString();
        lastName = in.readString();
        phone = in.readString();
        accessToken = in.readString();
        socialPlatform = in.readString();
    }

    public static final Creator<SocialUserModel> CREATOR = new Creator<SocialUserModel>() {
        @Override
        public SocialUserModel createFromParcel(Parcel in) {
            return new SocialUserModel(in);
        }

        @Override
        public SocialUserModel[] newArray(int size) {
            return new SocialUserModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(phone);
        dest.writeString(accessToken);
        dest.writeString(socialPlatform);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSocialPlatform() {
        return socialPlatform;
    }

    public void setSocialPlatform(String socialPlatform) {
        this.socialPlatform = socialPlatform;
    }
}
