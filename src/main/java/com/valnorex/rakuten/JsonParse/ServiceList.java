/*
 * Describes one service entry as public fields and offers two helpers: a search test over its
 * title, category and machine number, and a display name built from the machine number and its
 * label.
 */
package com.valnorex.rakuten.JsonParse;

import java.text.Normalizer;
import java.util.ArrayList;

public class ServiceList {

    public String service_code;
    public int service_product_id;
    public String service_title;
    public String service_image;
    public String service_startdate;
    public String service_enddate;
    public int product_idx;
    public int product_count;
    public int machine_id;
    public String product_category;
    public String playtype_icon;
    public int playtype;
    public String dai_no;
    public String dai_display;
    public int machine_type;
    public int service_price;
    public int price_ticket;  // プレイ券
    public int service_type;
    public ArrayList<String> tags;
    public Boolean is_premium;
    public int play_status;  // 0:空き、1:プレイ中、2:懸賞、3:混み合い、4:故障、5:準備中
    public String changestr;  // 「店舗ランキング総合1位」など、部分一致で振り分け用
    public int pt_ivtcount;  // プレイ券対象招待数
    public int genre;  // ジャンルID
    public int character;  // キャラクターID
    public int maker;

    // For Search Query
    public boolean isHitSearchQuery(ArrayList<String> searchQueryList){

        // The prefix is stripped so a query for "14" matches dai_no "dai_14" while a query for
        // "dai" does not.
        String dai_no = this.dai_no.replace("dai_", "");
        String targetStr = Normalizer.normalize(
                this.service_title + this.product_category + dai_no,
                Normalizer.Form.NFC);

        for(String searchQuery : searchQueryList){
            // Each query is NFKC-normalized, so a full-width "１４" becomes "14" and can match; any
            // one matching query returns true, and an empty query list returns false.
            String searchQueryNormalized = Normalizer.normalize(searchQuery, Normalizer.Form.NFKC);
            if(targetStr.indexOf(searchQueryNormalized) >= 0){
                return true;
            }
        }

        return false;
    }

    public String daiName(){
        // Either part missing yields an empty string; otherwise "dai_14" with a display label
        // gives "14" followed by that label.
        if(dai_no == null || dai_display == null)return "";
        // @formatter:off
        return String.format("%s%s", dai_no.replace("dai_", ""), dai_display);
        // @formatter:on
    }
}
