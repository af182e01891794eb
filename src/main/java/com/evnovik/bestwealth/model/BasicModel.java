package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Base of simple action replies (save, delete, like, collect...), where only
 * dataBody.flag and dataBody.message are read. It declares no getStatus(), because
 * UserModel extends it and has its own String getStatus().
 */
public class BasicModel {

    public static class Result extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {
    }
}
