/*
 * Common response envelope: an integer result, a message and the raw JSON data object.
 */
package com.valnorex.rakuten.JsonParse;

import com.google.gson.JsonObject;

public class ResponseBase {
    public int result;
    public String message;
    public JsonObject data;
}
