/*
 * Carries one character-check submission: a caller chains the setters, then gives the object to
 * EasyHttp, which takes the path from getApi and the body format from getBodyType. Bean holds the
 * code and msg of the answer. characterChecksBean is reused by RPUserRecordsApi and by the role
 * and record adapters.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request for "rpuser/check": the roles to check, the uploaded image URLs, a description and the
 * account id, sent as a JSON body.
 */
public final class RPUserCheckApi implements IRequestApi, IRequestType {

    private List<characterChecksBean> characterChecks;
    /**
     * Holds all image addresses in one String, so the caller decides how several addresses are
     * joined.
     */
    private String images;
    private String description;
    /**
     * Stays 0 if setUserId is never called, since int fields default to 0.
     */
    private int userId;

    public RPUserCheckApi setCharacterChecks(List<characterChecksBean> characterChecks) {
        this.characterChecks = characterChecks;
        return this;
    }

    public RPUserCheckApi setImages(String images) {
        this.images = images;
        return this;
    }

    public RPUserCheckApi setDescription(String description) {
        this.description = description;
        return this;
    }

    public RPUserCheckApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "rpuser/check";
    }

    public static final class Bean {

        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * One role to check. faction is 1 for 联盟 and 2 for 部落.
     */
    public static final class characterChecksBean {

        private String name;
        private int level;
        /**
         * Any value other than 1 is shown as 部落 by RPUserRoleAdapter.factionName, so an unset
         * faction of 0 also reads as 部落.
         */
        private int faction;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getFaction() {
            return faction;
        }

        public void setFaction(int faction) {
            this.faction = faction;
        }
    }
}
