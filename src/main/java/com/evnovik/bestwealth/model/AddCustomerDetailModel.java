/*
 * Gson model for one customer's details. The reply's dataBody holds client, the values that fill
 * the customer form, and productlist, the products linked to that customer. Coded values are
 * Strings rather than numbers, because the form keeps them as view tags and casts them back to
 * String. For example, sex "2" selects the second entry of the sex choices in AddCustomerModel,
 * and importance "-1" selects nothing.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One customer from /get_client_detail: dataBody.client holds the form values and
 * dataBody.productlist the linked products. iDCardType, sex and importance are 1-based positions
 * in the AddCustomerModel lists ("-1" for none; importance 4 and 5 are shown by importanceName).
 */
public class AddCustomerDetailModel {

    @Expose
    private DataBodyBean dataBody;

    public DataBodyBean getDataBody() {
        return dataBody;
    }

    public static class DataBodyBean {

        @Expose
        private ClientBean client;
        /**
         * Uses the item type of AddCustomerDisplayModel, so linked products are parsed into the
         * same shape as that model's items.
         */
        @Expose
        private List<AddCustomerDisplayModel.DataBodyBean.JsonDataBean> productlist;

        public ClientBean getClient() {
            return client;
        }

        public List<AddCustomerDisplayModel.DataBodyBean.JsonDataBean> getProductlist() {
            return productlist;
        }

        public static class ClientBean {

            @Expose
            private String editStr; // "1" 可编辑, "0" 不可编辑
            /**
             * The only int field: a missing value parses as 0, which does not count as verified,
             * while the String fields stay null.
             */
            @Expose
            private int realNameStatus; // 1 已实名认证
            /**
             * With Gson's default naming, the JSON key must match this field name exactly,
             * including the lower-case "i".
             */
            @Expose
            private String iDCardType;
            @Expose
            private String name;
            @Expose
            private String iDCard;
            @Expose
            private String mobilePhone;
            /**
             * 1-based like importance, for example "1" is the first entry of AddCustomerModel's
             * sex list.
             */
            @Expose
            private String sex;
            /**
             * A String: it is kept as a view tag and read back with a (String) cast.
             */
            @Expose
            private String importance;
            @Expose
            private String importanceName;
            @Expose
            private String provinceName;
            @Expose
            private String cityName;
            /** Area ids of provinceName and cityName, as the form's save sends them. */
            @Expose
            private String province;
            /**
             * Sent back as it is on save, so changing only cityName would not change which city is
             * stored.
             */
            @Expose
            private String city;
            @Expose
            private String contactAddress;
            /**
             * The lower and upper amounts arrive as text and are not parsed or checked against
             * each other here.
             */
            @Expose
            private String minMoney;
            @Expose
            private String maxMoney;
            @Expose
            private String memo;
            @Expose
            private String email;

            public String getEditStr() {
                return editStr;
            }

            public int getRealNameStatus() {
                return realNameStatus;
            }

            /**
             * The getter names drop the lower-case "i" of the field, so callers use getIDCardType
             * and getIDCard.
             */
            public String getIDCardType() {
                return iDCardType;
            }

            public String getName() {
                return name;
            }

            public String getIDCard() {
                return iDCard;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public String getSex() {
                return sex;
            }

            public String getImportance() {
                return importance;
            }

            public String getImportanceName() {
                return importanceName;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getContactAddress() {
                return contactAddress;
            }

            public String getMinMoney() {
                return minMoney;
            }

            public String getMaxMoney() {
                return maxMoney;
            }

            public String getMemo() {
                return memo;
            }

            public String getEmail() {
                return email;
            }
        }
    }
}
