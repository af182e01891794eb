package com.evnovik.bestwealth.model;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One province, city or district from /area/getAreaByParentID. id is the parentId for the next
 * level down; code and name are what an address stores.
 */
public class AreaModel implements IPickerViewData {

    @Expose
    private String id;
    @Expose
    private String code;
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Label shown on the picker wheel.
     */
    @Override
    public String getPickerViewText() {
        return name;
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
        private List<AreaModel> jsonData;

        public List<AreaModel> getJsonData() {
            return jsonData;
        }
    }
}
