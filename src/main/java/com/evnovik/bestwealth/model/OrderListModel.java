/*
 * Models one order row and the list reply around it. Result holds a DataBody whose jsonData lists
 * OrderListModel entries, next to three int counters. Each order carries server-supplied text for
 * buttons, prompts and statuses, int upload flags, and a list of HoldReportModel reports.
 * isShowPrompt is the only field not read from JSON and the only one with a setter, so it holds
 * client-side state per order.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class OrderListModel {

    @Expose
    private String cancelButton;
    @Expose
    private String remittanceMsg;
    @Expose
    private String clientName;
    /**
     * payAmount, investAmount and share are strings, so each value is kept exactly as the server
     * formatted it, with no float rounding.
     */
    @Expose
    private String payAmount; // 销售金额
    @Expose
    private String id;
    @Expose
    private String proofButton;
    @Expose
    private String orderNumber;
    @Expose
    private String productShortName;
    @Expose
    private String orderTime; // 下单时间
    @Expose
    private String investAmount; // 下单金额
    @Expose
    private String share; // 成交份额
    @Expose
    private String isRemittance;
    @Expose
    private String documentStatus; //合同的状态码
    @Expose
    private String payProgress;
    @Expose
    private String prompt;
    /**
     * tradeStatus is an int, while documentStatus and orderProofStatus are strings. This class
     * parses each one separately and does not link them.
     */
    @Expose
    private int tradeStatus;
    @Expose
    private String shareTime;
    @Expose
    private String shareTimePrompt; // 份额预计
    @Expose
    private String orderProofStatus;
    @Expose
    private int orderFlag; // 凭证上传标志
    @Expose
    private String orderFlagMsg;
    @Expose
    private int remittanceFlag; // 汇款凭证上传标志
    @Expose
    private int documentFlag; // 团签标志
    @Expose
    private String documentStatusMsg; // 团签文件备注
    /**
     * holdingReports is declared as an ArrayList, so Gson builds an ArrayList, and the getter
     * returns that same list. Because HoldReportModel is Parcelable, the list suits
     * Intent.putParcelableArrayListExtra, which requires an ArrayList. A missing key leaves it
     * null.
     */
    @Expose
    private ArrayList<HoldReportModel> holdingReports; // 持仓报告
    @Expose
    private String productID; // 产品ID
    private boolean isShowPrompt = true;

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getClientName() {
        return clientName;
    }


    public String getProductShortName() {
        return productShortName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getShare() {
        return share;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getIsRemittance() {
        return isRemittance;
    }

    public String getPayProgress() {
        return payProgress;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public String getShareTime() {
        return shareTime;
    }

    public String getOrderProofStatus() {
        return orderProofStatus;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public String getOrderFlagMsg() {
        return orderFlagMsg;
    }

    public int getRemittanceFlag() {
        return remittanceFlag;
    }

    public String getRemittanceMsg() {
        return remittanceMsg;
    }

    public String getShareTimePrompt() {
        return shareTimePrompt;
    }

    public int getDocumentFlag() {
        return documentFlag;
    }

    public String getProofButton() {
        return proofButton;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getProductID() {
        return productID;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public String getDocumentStatusMsg() {
        return documentStatusMsg;
    }

    public boolean isShowPrompt() {
        return isShowPrompt;
    }

    /**
     * The flag lives only in this object, so it resets to true whenever the list is parsed again.
     */
    public void setShowPrompt(boolean showPrompt) {
        isShowPrompt = showPrompt;
    }

    public ArrayList<HoldReportModel> getHoldingReports() {
        return holdingReports;
    }

    public static class Result extends ServerResult{
        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody{
        /**
         * The three counters default to 0 when the reply omits them.
         */
        @Expose
        private int continueCount;
        @Expose
        private int failCount;
        @Expose
        private int successCount;
        /**
         * jsonData is null, not empty, when the reply has no such key.
         */
        @Expose
        private List<OrderListModel> jsonData;

        public int getContinueCount() {
            return continueCount;
        }

        public int getFailCount() {
            return failCount;
        }

        public int getSuccessCount() {
            return successCount;
        }

        public List<OrderListModel> getJsonData() {
            return jsonData;
        }
    }
}
