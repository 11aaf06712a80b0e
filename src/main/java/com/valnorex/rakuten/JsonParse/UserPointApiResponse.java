/*
 * Holds a point balance response with play tickets kept as raw [date, count] pairs, converted into
 * PlayTicketInfo objects on demand.
 */
package com.valnorex.rakuten.JsonParse;

import java.util.ArrayList;

public class UserPointApiResponse {

    public int result;
    public String message;
    public int user_point;
    public ArrayList<ArrayList<Object>> play_ticket;

    public UserPointApiResponse(int result, String message, int user_point, ArrayList<ArrayList<Object>> play_ticket){
        this.result = result;
        this.message = message;
        this.user_point = user_point;
        this.play_ticket = play_ticket;
    }

    public ArrayList<PlayTicketInfo> getUserTicketInfoList(){
        ArrayList<PlayTicketInfo> ticket_info = new ArrayList<PlayTicketInfo>();
        // Unlike the UserInfo version there is no null check, so play_ticket must be set before
        // this is called; counts are truncated the same way.
        for(ArrayList<Object> dispatch : play_ticket){
            String date = (String)dispatch.get(0);
            int num = (int)((double)(Double) dispatch.get(1));
            PlayTicketInfo info = new PlayTicketInfo(date, num);
            ticket_info.add(info);
        }
        return ticket_info;
    }
}
