/*
 * Gson parses an order detail reply into Result, whose dataBody adds the shared flag and message
 * to jsonData, an instance of this class. Fields are matched to JSON keys by their exact names,
 * and there are no setters, so an object is only filled by parsing and then read through the
 * getters. Keys the reply leaves out stay null for String, list and object fields and 0 for int
 * fields. ProductDocConfig, ContractAddressModel and the OrderProofModel list hang off the order
 * as nested objects.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Order detail from /order/orderDetail, delivered as dataBody.jsonData. productClassIfyID,
 * productID and providerID are numeric strings (parsed with Long.parseLong); progress1-6 are the
 * step labels and progressTime1-6 their dates (yyyy-MM-dd).
 */
public class OrderDetailModel {

    @Expose
    private String id;
    @Expose
    private String orderNumber;
    @Expose
    private String productShortName;
    @Expose
    private String clientName;
    @Expose
    private String prompt;
    @Expose
    private String commissionShow;
    @Expose
    private String commissionShowRight;
    @Expose
    private String consultantFeeRadio;
    @Expose
    private String refundStatus; // "2" 已退款
    @Expose
    private String productStatusMsg;
    @Expose
    private String remittanceMsg;
    @Expose
    private String investAmount;
    @Expose
    private String orderTime;
    @Expose
    private String share;
    @Expose
    private String raiseFinishTime;
    @Expose
    private String payAmount;
    @Expose
    private String foundDate;
    @Expose
    private String documentStatusMsg;
    @Expose
    private String raiseBankAccountName;
    @Expose
    private String raiseBankName;
    @Expose
    private String raiseBankAccount;
    /**
     * progressN is the label of step N and pairs with progressTimeN; with orderProgress 3, steps 1
     * to 3 are reached and steps 4 to 6 are not yet.
     */
    @Expose
    private String progress1;
    @Expose
    private String progress2;
    @Expose
    private String progress3;
    @Expose
    private String progress4;
    @Expose
    private String progress5;
    @Expose
    private String progress6;
    /**
     * If the reply leaves out a progressTime key, that field stays null, so display code has to
     * handle a null date.
     */
    @Expose
    private String progressTime1;
    @Expose
    private String progressTime2;
    @Expose
    private String progressTime3;
    @Expose
    private String progressTime4;
    @Expose
    private String progressTime5;
    @Expose
    private String progressTime6;
    @Expose
    private String contactInformationName;
    @Expose
    private String contactInformationAddress;
    /**
     * Gson maps this field by its exact name, so renaming it, even to fix the spelling, would stop
     * the phone number from being read.
     */
    @Expose
    private String checContactInformationPhonekNum; // (sic) contact phone of the contract address
    /**
     * A String, so compare it with equals("1") and not with ==.
     */
    @Expose
    private String orderStatus; // "1", "2" or "3"
    /**
     * Long.parseLong throws NumberFormatException on null, empty or non-digit text, so these three
     * ids must be present and numeric before they are parsed.
     */
    @Expose
    private String productClassIfyID;
    @Expose
    private String productID;
    @Expose
    private String providerID;
    /**
     * When the key is missing this stays 0, which is below 4 and so does not hide the upload
     * button.
     */
    @Expose
    private int tradeStatus; // 6 逾期; >=4 hides the proof upload button
    /**
     * A missing key leaves 0, which reads the same as an order with no contract address.
     */
    @Expose
    private int documentFlag; // 团签标志: 0 no contract address, 1 editable, 2 contract status clickable
    /**
     * A missing key leaves 0, which is outside the 1-6 range.
     */
    @Expose
    private int orderProgress; // 1-6: how many progress steps are reached
    /**
     * Example: isRemittance 1 with tradeStatus 2 allows an upload, while the same isRemittance
     * with tradeStatus 4 still has the button hidden by the tradeStatus rule.
     */
    @Expose
    private int isRemittance; // 0/1 with tradeStatus 2 allows a proof upload
    /**
     * Null when the product has no document mailing config.
     */
    @Expose
    private ProductDocConfig productDocConfig;
    /**
     * Null when the reply has no contractInformation key, so check it before reading its fields.
     */
    @Expose
    private ContractAddressModel contractInformation;
    /**
     * Null, not empty, when the key is missing, so check for null before iterating.
     */
    @Expose
    private List<OrderProofModel> orderProofList;

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getProductShortName() {
        return productShortName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getCommissionShow() {
        return commissionShow;
    }

    public String getCommissionShowRight() {
        return commissionShowRight;
    }

    public String getConsultantFeeRadio() {
        return consultantFeeRadio;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getProductStatusMsg() {
        return productStatusMsg;
    }

    public String getRemittanceMsg() {
        return remittanceMsg;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getShare() {
        return share;
    }

    public String getRaiseFinishTime() {
        return raiseFinishTime;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getFoundDate() {
        return foundDate;
    }

    public String getDocumentStatusMsg() {
        return documentStatusMsg;
    }

    public String getRaiseBankAccountName() {
        return raiseBankAccountName;
    }

    public String getRaiseBankName() {
        return raiseBankName;
    }

    public String getRaiseBankAccount() {
        return raiseBankAccount;
    }

    public String getProgress1() {
        return progress1;
    }

    public String getProgress2() {
        return progress2;
    }

    public String getProgress3() {
        return progress3;
    }

    public String getProgress4() {
        return progress4;
    }

    public String getProgress5() {
        return progress5;
    }

    public String getProgress6() {
        return progress6;
    }

    public String getProgressTime1() {
        return progressTime1;
    }

    public String getProgressTime2() {
        return progressTime2;
    }

    public String getProgressTime3() {
        return progressTime3;
    }

    public String getProgressTime4() {
        return progressTime4;
    }

    public String getProgressTime5() {
        return progressTime5;
    }

    public String getProgressTime6() {
        return progressTime6;
    }

    public String getContactInformationName() {
        return contactInformationName;
    }

    public String getContactInformationAddress() {
        return contactInformationAddress;
    }

    public String getChecContactInformationPhonekNum() {
        return checContactInformationPhonekNum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getProductClassIfyID() {
        return productClassIfyID;
    }

    public String getProductID() {
        return productID;
    }

    public String getProviderID() {
        return providerID;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public int getDocumentFlag() {
        return documentFlag;
    }

    public int getOrderProgress() {
        return orderProgress;
    }

    public int getIsRemittance() {
        return isRemittance;
    }

    public ProductDocConfig getProductDocConfig() {
        return productDocConfig;
    }

    public ContractAddressModel getContractInformation() {
        return contractInformation;
    }

    public List<OrderProofModel> getOrderProofList() {
        return orderProofList;
    }

    /**
     * Where the signed documents are to be sent: contact person, cellphone (preferred) or
     * telephone, and address.
     */
    public static class ProductDocConfig {
        /**
         * Gson fills these four fields only when productDocConfig is present in the reply; any of
         * them can still be null on its own.
         */
        @Expose
        private String contact;
        @Expose
        private String cellphone;
        @Expose
        private String telephone;
        @Expose
        private String address;

        public String getContact() {
            return contact;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * Parse the reply into this type: getStatus() comes from ServerResult, dataBody.getFlag()
     * comes from ServerDataBody, where 1 means success, and the order itself is in
     * dataBody.getJsonData().
     */
    public static class Result extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    /**
     * Declared here so that jsonData is typed as OrderDetailModel; it is null if the reply has no
     * jsonData key.
     */
    public static class DataBody extends ServerDataBody {

        @Expose
        private OrderDetailModel jsonData;

        public OrderDetailModel getJsonData() {
            return jsonData;
        }
    }
}
