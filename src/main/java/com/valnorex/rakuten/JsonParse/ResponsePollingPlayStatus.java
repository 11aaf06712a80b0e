/*
 * Turns a JSON object of number-to-status pairs into a map, then copies those statuses onto the
 * services and machines in a prize list whose numbers match.
 */
package com.valnorex.rakuten.JsonParse;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePollingPlayStatus {

    HashMap<Integer, Integer> mapStatus = new HashMap<>();
    /**
     * Each key and its string value are parsed as decimal integers; on a JSONException the map
     * keeps whatever pairs were added before it, or stays empty if parsing failed at once.
     */
    public ResponsePollingPlayStatus(String strJson){
        try {
            JSONObject json = new JSONObject(strJson);
            mapStatus = new HashMap<>();
            Iterator<String> it = json.keys();
            while(it.hasNext()){
                String keyStr = (String)it.next();
                int key = Integer.parseInt(keyStr);
                int value = Integer.parseInt(json.getString(keyStr));
                mapStatus.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updatePlayStatus(ResponsePrizeList prize){
        if(prize == null || prize.service_list == null){
            return;
        }

        for(ServiceList service : prize.service_list){
            // Strips the prefix, so "dai_12" looks up key 12.
            int daiNo = Integer.parseInt(service.dai_no.replace("dai_", ""));
            // Services with no matching key keep their existing play_status.
            if(mapStatus.containsKey(daiNo)){
                service.play_status = mapStatus.get(daiNo);
            }
        }
        for(MachineInfo machineInfo : prize.machine_info_list){
            int daiNo = machineInfo.getDaiNo();
            if(mapStatus.containsKey(daiNo)){
                machineInfo.play_status = mapStatus.get(daiNo);
            }
        }
    }
}
