package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

/**
 * One app of the promotion list: its name, logo address, description and store link.
 */
public class AppsModel {
    String appname;
    String logo;
    String description;
    String applink;

    public AppsModel(String appname, String logo, String description, String applink) {
        this.appname = appname;
        this.logo = logo;
        this.description = description;
        this.applink = applink;
    }

    public String getAppname() {
        return appname;
    }

    public String getLogo() {
        return logo;
    }

    public String getApplink() {
        return applink;
    }
}
