/*
 * Holds one purchase record whose fields come from a JSON purchase string, and persists it with
 * the insert, update and delete methods inherited from p. setObjectData and generateObject copy
 * six string keys into fields. They then call insert only when searchOrderID finds no stored
 * record for that order id, so reparsing a purchase with a non-empty order id adds no second row.
 * updateLogic stores a step number and calls update; removeOrderID deletes the record found for an
 * order id.
 */
package com.valnorex.rakuten.vo;

import android.text.TextUtils;

import org.a.c.a.b_2;
import org.a.c.a.i;
import org.a.c.p;
import org.a.c.q;
import org.json.JSONException;
import org.json.JSONObject;

// Entity object stored in the local database
@b_2
public class VO_purchase extends p<VO_purchase> {
    /**
     * Neither field is filled by JSON parsing; they change only through their setters.
     */
    public String itemCode;
    public String dataSignature;

    @i(a = true)
    public int id;
    public String orderId;
    public String packageName;
    public String productId;
    public String purchaseTime;
    public String purchaseToken;
    public String developerPayload;
    public String purchaseData;

    /**
     * Written and saved together by updateLogic.
     */
    public int logic_step;
    public int responseCode;
    public boolean isVerified = false;

    public String getDataSignature() {
        return dataSignature;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getItemCode() {
        return itemCode;
    }

    public int getLogic_step() {
        return logic_step;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setDataSignature(String signature) {
        this.dataSignature = signature;
    }

    public void setDeveloperPayload(String payload) {
        this.developerPayload = payload;
    }

    public void setIsVerified(boolean b) {
        isVerified = b;
    }

    public void setItemCode(String code) {
        this.itemCode = code;
    }

    public void setLogic_step(int logic_step) {
        this.logic_step = logic_step;
    }

    public void setOrderId(String str) {
        this.orderId = str;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setProductId(String str) {
        this.productId = str;
    }

    public void setPurchaseTime(String str) {
        this.purchaseTime = str;
    }

    public void setPurchaseToken(String str) {
        this.purchaseToken = str;
    }

    public void setResponseCode(int i) {
        this.responseCode = i;
    }

    public void setPurchaseData(String data) {
        this.purchaseData = data;
        // Storing the data also parses it, so this setter can insert a row as a side effect.
        setObjectData(this.purchaseData);
    }

    public void setObjectData(String purchaseData) {
        // TextUtils.isEmpty is true for null or "", and then every field keeps its old value.
        if (!TextUtils.isEmpty(purchaseData)) {
            try {
                JSONObject json = new JSONObject(purchaseData);

                // getString throws JSONException for a missing key, so fields before that key keep
                // the new values and no insert happens; JSON lacking purchaseToken updates
                // orderId, packageName, productId and purchaseTime only.
                orderId = json.getString("orderId");
                packageName = json.getString("packageName");
                productId = json.getString("productId");
                purchaseTime = json.getString("purchaseTime");
                purchaseToken = json.getString("purchaseToken");
                developerPayload = json.getString("developerPayload");

                // An empty orderId makes searchOrderID return null, so insert runs in that case
                // too.
                if(searchOrderID(orderId) == null) {
                    insert();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // static methods
    public static VO_purchase generateObject(String purchaseData) {
        // Returns null for null or empty input and on any JSON failure, discarding the partly
        // filled object before any insert.
        VO_purchase solution = null;
        if (!TextUtils.isEmpty(purchaseData)) {
            solution = new VO_purchase();
            try {
                JSONObject json = new JSONObject(purchaseData);

                solution.orderId = json.getString("orderId");
                solution.packageName = json.getString("packageName");
                solution.productId = json.getString("productId");
                solution.purchaseTime = json.getString("purchaseTime");
                solution.purchaseToken = json.getString("purchaseToken");
                solution.developerPayload = json.getString("developerPayload");

                if(searchOrderID(solution.orderId) == null) {
                    solution.insert();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                solution = null;
            }
        }

        return solution;
    }

    public static void removeOrderID(String orderID) {
        // Does nothing when no record is found, including for a null or empty orderID.
        VO_purchase purchaseItem = searchOrderID(orderID);
        if(purchaseItem != null) {
            purchaseItem.delete();
        }

    }

    // select row about each condition
    public static VO_purchase searchOrderID(String orderID) {
        VO_purchase chkItem = null;

        // A null or empty orderID skips the lookup and yields null.
        if(!TextUtils.isEmpty(orderID)) {
            chkItem = p.fetchSingle(q.a().a(VO_purchase.class).a(org.a.c.b_2.a("order_id", orderID)).e(), VO_purchase.class);
        }

        return chkItem;
    }

    public void updateLogic(int logic_step) {
        // The field is set before update so the saved row carries the new step.
        this.logic_step = logic_step;
        update();
    }
}
