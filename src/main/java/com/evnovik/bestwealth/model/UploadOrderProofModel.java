package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Reply of the remittance proof upload/edit; only dataBody.flag (1 = saved) and message are read.
 */
public class UploadOrderProofModel {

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
