/*
 * Extends the common response with a list of news items and a toString that prints result, message
 * and each item as idx:contents.
 */
package com.valnorex.rakuten.JsonParse;

import java.util.ArrayList;

public class TickerNewsList extends ResponseBase
{
    public class News
    {
        public int idx;
        public String contents;
    }

    public ArrayList<News> news_list;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("result="); sb.append(result); sb.append(" / ");
        sb.append("message="); sb.append(message); sb.append(" / ");
        sb.append("news={");
        // news_list must be non-null here; each item ends with " / ", so the output closes with "
        // / }".
        for(News news : news_list)
        {
            sb.append(news.idx); sb.append(":"); sb.append(news.contents); sb.append(" / ");
        }
        sb.append("}");

        return sb.toString();
    }
}
