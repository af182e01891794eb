package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Choices of the add-customer form from /get_client_config: importance levels, customer
 * classes, certificate types and sexes, each a list of {cName, cID}, plus viewMsg, the tip shown
 * for a certificate other than the ID card.
 */
public class AddCustomerModel {

    @Expose
    private DataBodyBean dataBody;

    public DataBodyBean getDataBody() {
        return dataBody;
    }

    public static class DataBodyBean {

        @Expose
        private JsonDataBean jsonData;

        public JsonDataBean getJsonData() {
            return jsonData;
        }

        public static class JsonDataBean {

            @Expose
            private String viewMsg;
            @Expose
            private List<ChildBean> level; // 等级
            @Expose
            private List<ChildBean> ctype; // 客户类型
            @Expose
            private List<ChildBean> cert; // 证件类型
            @Expose
            private List<ChildBean> sex; // 性别

            public String getViewMsg() {
                return viewMsg;
            }

            public List<ChildBean> getLevel() {
                return level;
            }

            public List<ChildBean> getCtype() {
                return ctype;
            }

            public List<ChildBean> getCert() {
                return cert;
            }

            public List<ChildBean> getSex() {
                return sex;
            }

            /**
             * cID is a String: it is kept as a view tag and read back with a (String) cast.
             */
            public static class ChildBean {

                @Expose
                private String cName;
                @Expose
                private String cID;

                public String getCName() {
                    return cName;
                }

                public String getCID() {
                    return cID;
                }
            }
        }
    }
}
