/*
 * Pairs a ticket date with a count; toString joins them with a slash, so a count of 3 prints as
 * date/3.
 */
package com.valnorex.rakuten.JsonParse;

public class PlayTicketInfo {
    public String date;
    public int num;

    public PlayTicketInfo(String date, int num){
        this.date = date;
        this.num = num;
    }

    @Override
    public String toString(){
        return date + "/" + num;
    }
}
