/*
 * Keeps in-memory content shared through Globals: news ticker entries, login bonus times, image
 * sizes, counters and the agreement list.
 */
package com.valnorex.rakuten.global;

import com.valnorex.rakuten.JsonParse.TickerNewsList;

import java.util.ArrayList;

public class Contents {

    public ArrayList<TickerNewsList.News> newsList;

    public ArrayList<String> bonusLoginTime;

    public int banner_width, banner_height, product_img_width, product_img_height;

    public int event_no = 0;

    public int notice_no = 0;

    public int delivery_no = 0;

    public ArrayList<String> agreement_list;
    
    /**
     * bonusLoginTime is left null here, unlike the other lists, so callers must assign it before
     * use.
     */
    public Contents(){
    	newsList = new ArrayList<>();
    	
    	banner_width = 0;
    	banner_height = 0;
    	
    	product_img_width = 0;
    	product_img_height = 0;

    	agreement_list = new ArrayList<>();
    }
}
