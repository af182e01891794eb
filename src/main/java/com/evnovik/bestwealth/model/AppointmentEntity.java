/*
 * Holds the data for a product appointment, built only through the nested Builder because the
 * constructor is private. productId is the one required value, passed to the Builder constructor.
 * Other fields are optional: unset strings stay null, clientType stays 0 and the flags stay false.
 * All fields are copied once at build, and no setters exist, so an entity does not change
 * afterwards.
 */
package com.evnovik.bestwealth.model;

/**
 * 产品预约的entity
 */
public class AppointmentEntity {
    //产品Id
    private final long productId;
    //客户类型
    private final int clientType;
    //客户名称
    private final String clientName;
    //投资金额
    private final String investAmount;
    //客户id
    private final String clientId;
    //订阅渠道
    private final String source;
    //订阅产品信息
    private final SubProductModel subProductModel;
    //输入的客户
    private String inputClientName;
    //产品name信息
    private final String productName;
    //是否挂载过个人或者机构客户信息
    private final boolean hasPersonClient;
    /**
     * Independent of hasPersonClient. Nothing stops both flags being true or both being false.
     */
    private final boolean hasOrganizationClient;

    /**
     * Later changes to the Builder do not affect entities already built, and one Builder can build
     * several entities. subProductModel is stored as the same reference, not copied.
     */
    private AppointmentEntity(Builder builder) {
        productId = builder.productId;
        clientType = builder.clientType;
        clientName = builder.clientName;
        investAmount = builder.investAmount;
        clientId = builder.clientId;
        source = builder.source;
        subProductModel = builder.subProductModel;
        // Non-final, but no method changes it after construction.
        inputClientName = builder.inputClientName;
        productName = builder.productName;
        hasPersonClient = builder.hasPersonClient;
        hasOrganizationClient = builder.hasOrganizationClient;
    }

    public long getProductId() {
        return productId;
    }

    public int getClientType() {
        return clientType;
    }

    public String getClientName() {
        return clientName;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSource() {
        return source;
    }

    public SubProductModel getSubProductModel() {
        return subProductModel;
    }

    public String getProductName() {
        return productName;
    }

    public String getInputClientName() {
        return inputClientName;
    }

    public boolean isHasOrganizationClient() {
        return hasOrganizationClient;
    }

    public boolean isHasPersonClient() {
        return hasPersonClient;
    }

    public static class Builder {
        private final long productId;
        private String clientName;//客户名称
        private int clientType;//客户类型
        private String clientId;//客户id
        private String source;//来源
        private String investAmount;//投资金额
        private String inputClientName;
        private String productName;
        private boolean hasPersonClient;
        private boolean hasOrganizationClient;
        private SubProductModel subProductModel;

        /**
         * The only constructor argument, so every entity has a productId. It is a primitive long
         * and cannot be null.
         */
        public Builder(long productId) {
            this.productId = productId;
        }

        public Builder clientType(int val) {
            clientType = val;
            return this;
        }

        public Builder clientName(String val) {
            clientName = val;
            return this;
        }

        public Builder investAmount(String val) {
            investAmount = val;
            return this;
        }

        public Builder clientId(String val) {
            clientId = val;
            return this;
        }

        public Builder source(String val) {
            source = val;
            return this;
        }

        public Builder subProductModel(SubProductModel val) {
            subProductModel = val;
            return this;
        }

        public Builder inputClientName(String val) {
            inputClientName = val;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        /**
         * Despite the "is" prefix, these two methods set the flags and return the Builder for
         * chaining.
         */
        public Builder isHasPersonClient(boolean val) {
            hasPersonClient = val;
            return this;
        }

        public Builder isHasOrganizationClient(boolean val) {
            hasOrganizationClient = val;
            return this;
        }

        /**
         * Does no validation, so missing optional values pass through as null, 0 or false.
         */
        public AppointmentEntity build() {
            return new AppointmentEntity(this);
        }
    }
}
