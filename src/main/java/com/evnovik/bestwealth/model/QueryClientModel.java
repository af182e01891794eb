/*
 * Holds one client match from a server reply: an id, a name, a view message, info text and a
 * real-name status code, all filled by Gson from @Expose fields. The nested Result and DataBody
 * form the envelope, and DataBody carries both a client count and the list of matches.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class QueryClientModel {

    @Expose
    private String clientID;
    @Expose
    private String clientName;
    @Expose
    private String viewMsg;
    @Expose
    private String clientInfo;
    @Expose
    private int realNameStatus;

    public String getClientID() {
        return clientID;
    }

    public String getClientName() {
        return clientName;
    }

    public String getViewMsg() {
        return viewMsg;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public QueryClientModel() {
    }

    public static class Result extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }


    }

    public static class DataBody extends ServerDataBody{

        /**
         * client_count is an int read separately from jsonData, so nothing here ties it to the
         * list size. It stays 0 when absent.
         */
        @Expose
        private int client_count;

        public int getClient_count() {
            return client_count;
        }

        @Expose
        private List<QueryClientModel> jsonData;

        public List<QueryClientModel> getJsonData() {
            return jsonData;
        }

    }
}
