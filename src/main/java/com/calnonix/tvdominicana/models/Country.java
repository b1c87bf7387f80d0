/*
 * Plain data holder for a country, its code and name, with both fields starting as empty strings
 * instead of null.
 */
package com.calnonix.tvdominicana.models;

import java.io.Serializable;

public class Country implements Serializable {

    public String country_code = "";
    public String country_name = "";

}
