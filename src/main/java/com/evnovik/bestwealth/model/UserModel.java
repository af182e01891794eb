/*
 * Maps the server's user record; Gson fills Result, whose DataBody holds the UserModel in
 * jsonData. UserEntity.create copies every field here except certificateFlag into the cached
 * session user, together with a token passed in separately.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * 「用户」数据模型
 * <li>1.用于登录
 * <li>2.用于注册
 */

public class UserModel extends BasicModel {
    @Expose private String id; // 用户id
    /**
     * Spelled teamID here but copied into UserEntity.teamId; under Gson's default naming, the JSON
     * key must match this spelling.
     */
    @Expose private String teamID;
    @Expose private String account; // 登录账号
    @Expose private String name; // 姓名
    @Expose private String nickName; // 昵称
    @Expose private String portrait; // 头像
    @Expose private String mobilePhone; //手机电话
    @Expose private String status; // 状态
    @Expose private String realNameStatus; // -1未认证，1已认证
    @Expose private String certificateFlag; // 注册用户区别 1有证书, 2无证书, null正常注册
    @Expose private String iDCard; // 身份证号码
    @Expose private String questionnaireStatus; // 1已填写问卷
    @Expose private String time; // 积分
    @Expose private String email; // 邮箱

    public String getQuestionnaireStatus() {
        return questionnaireStatus;
    }

    public String getCertificateFlag() {
        return certificateFlag;
    }

    public String getiDCard() {
        return iDCard;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getId() {
        return id;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Top-level response envelope; the user is reached through getDataBody().getJsonData(), and
     * either step can be null if the response omits it.
     */
    public static class Result extends ServerResult {
        @Expose private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {
        @Expose private UserModel jsonData; // 用户

        public UserModel getJsonData() {
            return jsonData;
        }
    }
}
