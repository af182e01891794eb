/*
 * Builds a full endpoint address from a numeric request id by joining DOMAIN with a fixed path
 * chosen in a switch. The result is written into the static field url and then returned, so that
 * field carries state from one call to the next. Several ids lead to the same path. The ids fall
 * into three ranges: four-digit ids from 1001, ids from 5001, and five-digit ids from 10031.
 */
package com.evnovik.bestwealth.net;

/**
 * Has only static members, so no instance is needed to build an address.
 */
public class UrlStrings {

    /**
     * Base of every endpoint, including the non-default port 444 and the context path. Changing it
     * moves all requests at once. The setting -Dolder.domain=... gives another base; this value is the default.
     */
    public static final String DOMAIN = System.getProperty("older.domain", "https://api.portal.example:444/APP_Interface_YANSHI");

    /**
     * Holds the last address built by getUrl and is shared across all calls. It starts as null and
     * changes only when the id matches a case.
     */
    private static String url;

    /**
     * 网络地址
     */
    public static String getUrl(int requestId) {
        // An id with no case leaves url untouched. The method then returns the address from the
        // previous matching call, or null if no id has matched yet; 5008 and 10351 are two such
        // ids.
        switch (requestId) {

            // The result is DOMAIN followed by /productClassIfys/ and nothing else. The trailing
            // slash leaves it ready for a further path segment to be joined on.
            case 1001:
                url = DOMAIN + "/productClassIfys/";
                break;

            case 1002:
                // This is the only path that ends in '?', so any text joined to the result becomes
                // the query string rather than a path segment.
                url = DOMAIN + "/products?";
                break;

            case 1003:
                url = DOMAIN + "/productsDetail/";
                break;

            case 1004:
                url = DOMAIN + "/information/";
                break;

            case 1005:
                url = DOMAIN + "/productDeadlines/";
                break;

            case 1006:
                url = DOMAIN + "/productInvestCategorys/";
                break;

            case 1007:
                url = DOMAIN + "/productWithInterests/";
                break;

            case 1008:
                url = DOMAIN + "/orders/";
                break;

            case 1009:
                url = DOMAIN + "/productCommissions/";
                break;

            case 1010:
                url = DOMAIN + "/preProducts/";
                break;

            case 1011:
                url = DOMAIN + "/customProducts/";
                break;

            case 1012:
                url = DOMAIN + "/productPhones/";
                break;

            case 1013:
                url = DOMAIN + "/productQuestions/";
                break;
            // Gives exactly the same address as 1013, so the two ids produce identical results
            // here.
            case 1014:
                url = DOMAIN + "/productQuestions/";
                break;

            case 1015:
                url = DOMAIN + "/customProductConditions/";
                break;

            // Same path as 1011 and 1024.
            case 1016:
                url = DOMAIN + "/customProducts/";
                break;

            case 1017:
                url = DOMAIN + "/attachments/";
                break;

            case 1018:
                url = DOMAIN + "/indexs/";
                break;

            case 1019:
                url = DOMAIN + "/subscriptions/";
                break;

            case 1020:
                url = DOMAIN + "/banner/";
                break;

            case 1021:
                url = DOMAIN + "/configInfo/";
                break;

            case 1022:
                url = DOMAIN + "/pushIndexProduct/";
                break;

            case 1023:
                url = DOMAIN + "/myEventsNew/";
                break;

            case 1024:
                url = DOMAIN + "/customProducts/";
                break;
            case 1025:
                url = DOMAIN + "/customProductsReminder/";
                break;
            // Ids 5001 and 5005 give /address/, while 5002 and 5006 give /address with no trailing
            // slash. The form chosen decides whether text joined on afterwards starts a new path
            // segment.
            case 5001:
                url = DOMAIN + "/address/";
                break;
            case 5002:
                url = DOMAIN + "/address";
                break;
            case 5003:
                url = DOMAIN + "/accounts/";
                break;
            case 5004:
                url = DOMAIN + "/defaultAddress";
                break;
            case 5005:
                url = DOMAIN + "/address/";
                break;
            case 5006:
                url = DOMAIN + "/address";
                break;
            case 5007:
                url = DOMAIN + "/defaultAccount";
                break;
            case 5009:
                url = DOMAIN + "/accounts";
                break;
            case 5010:
                url = DOMAIN + "/assets/";
                break;
            case 5011:
                url = DOMAIN + "/messages/";
                break;
            // Ids 5011 and 5012 both give /messages/, while 5013 gives /messages without the
            // slash.
            case 5012:
                url = DOMAIN + "/messages/";
                break;
            case 5013:
                url = DOMAIN + "/messages";
                break;
            case 5014:
                url = DOMAIN + "/suggestion";
                break;
            case 5015:
                url = DOMAIN + "/headImage";
                break;
            case 5016:
                url = DOMAIN + "/headImage/";
                break;
            case 5017:
                url = DOMAIN + "/memberInfo";
                break;
            case 5018:
                url = DOMAIN + "/proofs/";
                break;
            case 5019:
                url = DOMAIN + "/password";
                break;
            case 5020:
                url = DOMAIN + "/memberInfo/";
                break;
            // From here on the ids have five digits, and several of them repeat earlier paths.
            case 10031:
                url = DOMAIN + "/informationDetail/";
                break;
            case 10041:
                url = DOMAIN + "/communications/";
                break;
            case 10051:
                url = DOMAIN + "/communicationsClass/";
                break;
            case 10061:
                url = DOMAIN + "/orders/";
                break;
            case 10062:
                url = DOMAIN + "/ordersDetail/";
                break;
            case 10071:
                url = DOMAIN + "/communicationsDetail/";
                break;
            case 10081:
                url = DOMAIN + "/praises/";
                break;
            case 10091:
                url = DOMAIN + "/communications/";
                break;
            case 10101:
                url = DOMAIN + "/memberInfo/";
                break;
            case 10111:
                url = DOMAIN + "/accounts/";
                break;
            case 10121:
                url = DOMAIN + "/address/";
                break;
            case 10131:
                url = DOMAIN + "/accounts/";
                break;
            case 10141:
                url = DOMAIN + "/defaultAccount/";
                break;
            case 10151:
                url = DOMAIN + "/codes/";
                break;
            case 10161:
                url = DOMAIN + "/users/";
                break;
            case 10171:
                url = DOMAIN + "/orgUsers/";
                break;
            case 10181:
                url = DOMAIN + "/users/";
                break;
            case 10191:
                // Together with 10341 (losing1), this is one of only two paths with more than one
                // segment after DOMAIN.
                url = DOMAIN + "/password/losing2/";
                break;
            case 10201:
                url = DOMAIN + "/memberInfo/";
                break;
            case 10211:
                url = DOMAIN + "/licenceFiles/";
                break;
            case 10221:
                url = DOMAIN + "/orders/";
                break;
            case 10231:
                url = DOMAIN + "/proofFiles/";
                break;
            case 10241:
                url = DOMAIN + "/proofs/";
                break;
            case 10251:
                url = DOMAIN + "/teamOrg/";
                break;
            case 10261:
                // Five ids in all return /orders/: 1008, 10061, 10221, 10261 and 10271.
                url = DOMAIN + "/orders/";
                break;
            case 10271:
                url = DOMAIN + "/orders/";
                break;
            case 10281:
                url = DOMAIN + "/informationClass/";
                break;
            case 10291:
                url = DOMAIN + "/infoComments/";
                break;
            case 10301:
                url = DOMAIN + "/comments/";
                break;
            case 10311:
                url = DOMAIN + "/comments/";
                break;
            case 10321:
                url = DOMAIN + "/proofs/";
                break;
            case 10331:
                url = DOMAIN + "/token/";
                break;
            case 10341:
                url = DOMAIN + "/password/losing1/";
                break;
            case 10361:
                url = DOMAIN + "/identification/";
                break;
            case 10371:
                url = DOMAIN + "/checkAccountExist/";
                break;
            case 10381:
                url = DOMAIN + "/bankCard/";
                break;
        }
        // Returns the shared field rather than a local variable, which is why an unmatched id
        // yields the previous result.
        return url;
    }

}
