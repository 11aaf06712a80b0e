/*
 * Holds one banner entry as plain public fields, plus a comparator that sorts banners by ascending
 * product_idx, so index 2 comes before index 5.
 */
package com.valnorex.rakuten.JsonParse;

import java.util.Comparator;

public class BannerList {
    public String service_code;
    public String banner_category;
    public int product_idx;
    public String banner_title;
    public String img_url;
    public String banner_url;

    static public Comparator<BannerList> getComparator(){
        return (lhs, rhs) -> (lhs.product_idx < rhs.product_idx) ? -1 : 1;
    }
}
