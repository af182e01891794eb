package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of customer intentions from /intent/order_list. Like InviteCodeModel, jsonData sits
 * at the top level here, with no dataBody wrapper.
 */
public class CustomerIntentionalModel {

    /**
     * Null when the key is missing; an empty page ends load-more.
     */
    @Expose
    private List<JsonData> jsonData;

    public List<JsonData> getJsonData() {
        return jsonData;
    }

    public static class JsonData {

        @Expose
        private long intentID;
        @Expose
        private String clientName;
        @Expose
        private String shortName; // 产品简称
        @Expose
        private String viewIDCard; // 显示用的证件号码
        /**
         * "2" 去预约, "3" 已预约. The key is "IntentStatus" with a capital I, as in
         * CustomerModel.DataList.
         */
        @Expose
        private String IntentStatus;
        @Expose
        private String intentDate;
        @Expose
        private String mobilePhone;
        @Expose
        private String intentAmount; // 意向投资的金额
        @Expose
        private String iDCard; // 证件号码
        @Expose
        private String clientInfo;
        @Expose
        private String deadline;
        @Expose
        private long productClassIfyID;
        /**
         * (sic) the product id; the key is "producID".
         */
        @Expose
        private long producID;
        @Expose
        private long providerID;
        /**
         * Only the first client is used for an appointment.
         */
        @Expose
        private List<ClientsBean> clients;

        public long getIntentID() {
            return intentID;
        }

        public String getClientName() {
            return clientName;
        }

        public String getShortName() {
            return shortName;
        }

        public String getViewIDCard() {
            return viewIDCard;
        }

        public String getIntentStatus() {
            return IntentStatus;
        }

        public String getIntentDate() {
            return intentDate;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getIntentAmount() {
            return intentAmount;
        }

        public String getiDCard() {
            return iDCard;
        }

        public String getClientInfo() {
            return clientInfo;
        }

        public String getDeadline() {
            return deadline;
        }

        public long getProductClassIfyID() {
            return productClassIfyID;
        }

        public long getProducID() {
            return producID;
        }

        public long getProviderID() {
            return providerID;
        }

        public List<ClientsBean> getClients() {
            return clients;
        }

        public static class ClientsBean {

            @Expose
            private String id;
            @Expose
            private String clientType;
            @Expose
            private String clientName;

            public String getId() {
                return id;
            }

            public String getClientType() {
                return clientType;
            }

            public String getClientName() {
                return clientName;
            }
        }
    }
}
