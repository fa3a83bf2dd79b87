/*
 * Profile fields of a customer, all kept as strings. The notification settings are text rather
 * than booleans, so callers compare string values. The _id and phone can only be read, since there
 * are no setters for them, while the names, email and notification settings can be changed.
 */
package com.obvedex.clavo.model;

public class CustomerProfileInfoModel {

    private String _id;
    private String phone;
    private String firstName;
    private String lastName;
    private String email;
    private String emailNotification;
    private String pushNotification;

    public String get_id() {
        return _id;
    }

    public String getPhone() {
        return phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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

    public String getEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(String emailNotification) {
        this.emailNotification = emailNotification;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(String pushNotification) {
        this.pushNotification = pushNotification;
    }
}
