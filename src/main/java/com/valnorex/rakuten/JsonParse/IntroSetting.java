/*
 * Holds startup settings as public fields, including banner and product image sizes, several
 * numbers and a list of user records. Each UserInfo keeps its play tickets as raw pairs and
 * converts them into PlayTicketInfo objects on request, and its toString lists the user fields as
 * one line.
 */
package com.valnorex.rakuten.JsonParse;

import android.util.Log;

import java.util.ArrayList;

public class IntroSetting {
    public ArrayList<String> agreement_list;
    public ArrayList<String> login_bonus;
    public boolean popup_news;
    public int banner_width;
    public int banner_height;
    public int product_img_width;
    public int product_img_height;
    public int event_no;
    public int notice_no;
    public int delivery_no;
    public ArrayList<UserInfo> user_info;

    public class UserInfo{
        public String user_email;
        public String user_key;
        public int user_id;
        public int user_level;
        public String user_name;
        public String user_phone;
        public int user_point;
        public int user_country;
        public String user_locale;
        public Boolean is_premium;
        public ArrayList<ArrayList<Object>> play_ticket;

        // ArrayList<ArrayList<Object>>形式のplay_ticketを1件ずつList化
        public ArrayList<PlayTicketInfo> getUserTicketInfoList(){
            ArrayList<PlayTicketInfo> ticket_info = new ArrayList<PlayTicketInfo>();
            // A missing ticket array yields an empty list rather than null, so callers can iterate
            // the result directly.
            if(play_ticket == null){
                Log.d("##UserInfo", "play_ticket is null");
                return ticket_info;
            }
            for(ArrayList<Object> dispatch : play_ticket){
                // Each inner list is read as [date string, count]; a shorter list or a non-String
                // first element makes this throw.
                String date = (String)dispatch.get(0);
                // The count must be a boxed Double or the cast throws; it is then truncated toward
                // zero, so 3.0 gives 3 and 2.9 gives 2.
                int num = (int)((double)(Double) dispatch.get(1));
                PlayTicketInfo info = new PlayTicketInfo(date, num);
                ticket_info.add(info);
            }
            return ticket_info;
        }

        @Override
        public String toString(){
            return String.format(
                    "user_email=%s,user_key=%s,user_id=%d,user_level=%d,user_name=%s,user_phone=%s,user_point=%d,user_country=%d,user_locale=%s",
                    user_email, user_key, user_id, user_level, user_name,
                    user_phone, user_point, user_country, user_locale);
        }
    }
    public class LoginBonusStruct{
        public String contents;
    }
}
