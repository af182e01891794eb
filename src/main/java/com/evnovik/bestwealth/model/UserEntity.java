/*
 * Keeps the logged-in user as one process-wide static instance and mirrors it to a file through
 * AppApplication's saveObject and readObject. create builds the instance from a UserModel and the
 * login token, and getEntity lazily loads it from disk after a restart. Each setter writes its
 * change straight back to disk, and clear drops both the memory copy and the file. needToLogin
 * treats a missing or expired instance as requiring a fresh login.
 */
package com.evnovik.bestwealth.model;

import com.evnovik.bestwealth.AppApplication;

import java.io.Serializable;

/**
 * 登录后存储的用户信息
 * <br>包括登录时用的token及用户信息
 */

public class UserEntity implements Serializable {
    /**
     * The cache file is Java-serialized, so changing this value makes a file written under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The current user; null before login, after clear, or when the disk cache yields nothing.
     */
    private static UserEntity entity;
    private static final String DISK_CACHE_FILE_NAME = "user_cache.data";
    private String id; // 用户id
    private String token; // 访问token
    private String account; // 登录账号
    private String name; // 姓名
    private String nickName; // 昵称
    private String portrait; // 头像
    private String mobilePhone; //手机电话
    private String status; // 状态
    private String realNameStatus; // -1未认证，1已认证
    private String iDCard; // 身份证号码
    private String questionnaireStatus; // 1已填写问卷
    private String time; // 积分
    private String email; // 邮箱
    private boolean expired; // 是否失效
    private String teamId;

    /**
     * Private, so instances come only from create or from deserializing the cache file.
     */
    private UserEntity(){

    }

    /**
     * Replaces the current instance outright and saves it; certificateFlag from the UserModel is
     * not copied.
     */
    public static synchronized UserEntity create(UserModel um, String newToken) {
        entity = new UserEntity();
        entity.id = um.getId();
        entity.teamId = um.getTeamID();
        entity.account = um.getAccount();
        entity.token = newToken;
        entity.name = um.getName();
        entity.nickName = um.getNickName();
        entity.portrait = um.getPortrait();
        entity.time = um.getTime();
        entity.mobilePhone = um.getMobilePhone();
        entity.email = um.getEmail();
        entity.status = um.getStatus();
        entity.realNameStatus = um.getRealNameStatus();
        entity.iDCard = um.getiDCard();
        entity.questionnaireStatus = um.getQuestionnaireStatus();
        saveSelfToDiskCache();
        return entity;
    }

    public static synchronized UserEntity getEntity() {
        if (entity == null) {
            // If the read yields null, entity stays null and each later call tries the disk again.
            readSelfFromDiskCache();
        }
        return entity;
    }

    public void setStatus(String status) {
        this.status = status;
        saveSelfToDiskCache();
    }

    /**
     * Saves the static entity, not the receiver, so a setter called on an instance that is no
     * longer current persists the current one instead.
     */
    public static void saveSelfToDiskCache() {
        AppApplication ac = AppApplication.getResource();
        ac.saveObject(entity, DISK_CACHE_FILE_NAME);
    }

    public static UserEntity readSelfFromDiskCache() {
        entity = (UserEntity) AppApplication.getResource().readObject(DISK_CACHE_FILE_NAME);
        return entity;
    }

    /**
     * Both steps are needed: if only the field were cleared, getEntity would reload the user from
     * the file.
     */
    public static void clear() {
        entity = null;
        AppApplication.getResource().deleteDataCache(DISK_CACHE_FILE_NAME);
    }

    public static boolean needToLogin() {
        // Goes through getEntity, so after a process restart this reads the disk cache before
        // deciding.
        UserEntity mUserEntity = getEntity();
        return mUserEntity == null || mUserEntity.isExpired();
    }

    public String getId() {
        return id;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getToken() {
        return token;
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

    public boolean isExpired() {
        return expired;
    }

    public String getTime() {
        return time;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

    public String getiDCard() {
        return iDCard;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setTime(String time) {
        this.time = time;
        saveSelfToDiskCache();
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
        saveSelfToDiskCache();
    }

    public void setQuestionnaireStatus(String questionnaireStatus) {
        this.questionnaireStatus = questionnaireStatus;
        saveSelfToDiskCache();
    }

    public String getQuestionnaireStatus() {
        return questionnaireStatus;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        saveSelfToDiskCache();
    }

    public void setName(String name) {
        this.name = name;
        saveSelfToDiskCache();
    }

    public void setiDCard(String iDCard) {
        this.iDCard = iDCard;
        saveSelfToDiskCache();
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", account='" + account + '\'' +
                ", expired=" + expired +
                '}';
    }

}
