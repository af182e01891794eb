/*
 * Plain holder for one custom-menu entry returned by the server and mapped by Gson through
 * @Expose. type is the only number; every other field, including the IDs and needLogin, is kept as
 * a String, so the caller must compare or convert them. Each field has a getter and a setter
 * except batchNo, which has only a getter.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

//自定义菜单的接口返回值model
public class CustomBean {
    @Expose
    private String informationType;
    @Expose
    private String informationID;
    /**
     * type is an int and reads 0 when the key is missing.
     */
    @Expose
    private int type;
    @Expose
    private String productClassIfyID;
    @Expose
    private String productID;
    @Expose
    private String providerID;
    @Expose
    private String roadShowID;
    @Expose
    private String url;
    /**
     * needLogin is text, not a boolean, so checks against it must compare the string value the
     * server sends.
     */
    @Expose
    private String needLogin;
    @Expose
    private String batchNo;

    public String getBatchNo() {
        return batchNo;
    }

    public String getInformationType() {
        return informationType;
    }

    public void setInformationType(String informationType) {
        this.informationType = informationType;
    }

    public String getInformationID() {
        return informationID;
    }

    public void setInformationID(String informationID) {
        this.informationID = informationID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductClassIfyID() {
        return productClassIfyID;
    }

    public void setProductClassIfyID(String productClassIfyID) {
        this.productClassIfyID = productClassIfyID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getRoadShowID() {
        return roadShowID;
    }

    public void setRoadShowID(String roadShowID) {
        this.roadShowID = roadShowID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }
}
