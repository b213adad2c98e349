package com.drabelix.invitationcardmaker.card.wedding.birthday.api;

/**
 * One entry of the ad-id server's list: the ad's name and its unit id. Gson fills the fields.
 */
public class AdsModel {
    private String name;
    /**
     * The field is named after the JSON key, so Gson maps it without an annotation.
     */
    private String ads_id;

    public String getName() {
        return name;
    }

    public String getAds_id() {
        return ads_id;
    }
}
