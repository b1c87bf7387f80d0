/*
 * Holds one category's fields as strings, each defaulting to "" rather than null.
 */
package com.calnonix.tvdominicana.models;

import java.io.Serializable;

public class Category implements Serializable {

    public String cid = "";
    public String category_name = "";
    public String category_image = "";
    public String radio_count = "";

}
