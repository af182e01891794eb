package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Industry tree from /industry: each top-level entry holds its sub-industries in subIndustry.
 * id is a String because it is kept as a view tag and read back with a (String) cast.
 */
public class IndustryModel {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private List<IndustryModel> subIndustry;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<IndustryModel> getSubIndustry() {
        return subIndustry;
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
        private List<IndustryModel> jsonData;

        public List<IndustryModel> getJsonData() {
            return jsonData;
        }
    }
}
