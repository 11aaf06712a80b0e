/*
 * Describes one machine as public fields; getDaiNo strips the "dai_" prefix and parses the rest,
 * so "dai_14" gives the integer 14.
 */
package com.valnorex.rakuten.JsonParse;

public class MachineInfo {
    public String no;  // "dai_14"
    public String move_type;
    public int play_status;  // 0/空き, 1/BGM再生中, 2/動画再生中, 3/ゲーム中
    public String streamer_ip;
    public String streamer_port;
    public String controller_ip;
    public String controller_port;
    public String service_code;

    int getDaiNo(){
       String no = this.no.replace("dai_", "");
       return Integer.parseInt(no);
    }
}
