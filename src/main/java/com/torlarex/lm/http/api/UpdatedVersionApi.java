/*
 * Models the reply of the "system/version" path: Bean wraps code, msg and a versionInfo that holds
 * id, bbh, updateRemark, forcerUpdate, updateTime and domain. Each member only stores or returns
 * its field.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request for "system/version". It sends no parameters and uses the default host, since it does
 * not implement IRequestHost.
 */
public final class UpdatedVersionApi implements IRequestApi {


    @Override
    public String getApi() {
        return "system/version";
    }

    public static final class Bean {

        private int code;
        /**
         * data is typed as versionInfo, the lowercase-named class below, and stays null until
         * setData runs.
         */
        private versionInfo data;
        private String msg;

        public int getCode() {
            return code;
        }

        public versionInfo getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(versionInfo data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * All six fields are plain values returned exactly as set; none is checked or computed.
     */
    public static final class versionInfo {

        private int id;
        private String bbh;
        private String updateRemark;
        /**
         * forcerUpdate is an int rather than a boolean, so it is read as a number; this class
         * gives no meaning to any of its values.
         */
        private int forcerUpdate;
        /**
         * updateTime is a String, returned as received without date parsing.
         */
        private String updateTime;
        /**
         * domain is a String passed through unchanged.
         */
        private String domain;

        public String getBbh() {
            return bbh;
        }

        public String getDomain() {
            return domain;
        }

        public int getForcerUpdate() {
            return forcerUpdate;
        }

        public int getId() {
            return id;
        }

        public String getUpdateRemark() {
            return updateRemark;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setBbh(String bbh) {
            this.bbh = bbh;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setForcerUpdate(int forcerUpdate) {
            this.forcerUpdate = forcerUpdate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdateRemark(String updateRemark) {
            this.updateRemark = updateRemark;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

}
