package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * User agreement from /rgAgreement; content is the text (HTML) shown on the protocol screen.
 */
public class AgreementModel {

    @Expose
    private String content;

    public String getContent() {
        return content;
    }

    public static class Result extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {

        @Expose
        private AgreementModel jsonData;

        public AgreementModel getJsonData() {
            return jsonData;
        }
    }
}
