/*
 * Plain data holder for one featured item: id, names, two image addresses, link, type, category
 * and description. Every field starts as an empty string instead of null, and the class is
 * Serializable, so an instance can be put into an Intent or Bundle.
 */
package com.calnonix.tvdominicana.models;

import java.io.Serializable;

public class Featured implements Serializable {

    public String featured_id = "";
    public String featured_name = "";
    public String featured_image = "";
    public String featured_mini_image = "";
    public String featured_url = "";
    public String featured_type = "";
    public String category_name = "";
    public String featured_description = "";

}
