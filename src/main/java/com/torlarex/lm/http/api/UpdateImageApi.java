/*
 * Sends name, size, type and url to the "jiaoyi/user/create" path on the host from ServerConfig,
 * and reads back a Bean whose data is a nested DataBean describing the stored item with its id,
 * times and deleted value. The four setters each return this, so a caller can build the request in
 * one chain before sending it.
 */
package com.torlarex.lm.http.api;

import app.common.net.config.ServerConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Upload request for "jiaoyi/user/create". It implements IRequestType so that getBodyType() can
 * choose the body format.
 */
public final class UpdateImageApi implements IRequestApi, IRequestType, IRequestHost {

    private String name;
    /**
     * This field is named Size with a capital S, while the reply's DataBean names its field size.
     */
    private int Size;
    private String type;
    private String url;

    public UpdateImageApi setName(String code) {
        this.name = code;
        return this;
    }

    /**
     * Takes an int; no check for zero or negative sizes is made here.
     */
    public UpdateImageApi setSize(int code) {
        this.Size = code;
        return this;
    }

    public UpdateImageApi setType(String code) {
        this.type = code;
        return this;
    }

    public UpdateImageApi setUrl(String code) {
        this.url = code;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        // This returns BodyType.JSON so the request body is sent in that format rather than the default
        // one.
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "jiaoyi/user/create";
    }

    /**
     * Host read from ServerConfig on each call, not kept in this object.
     */
    @Override
    public String getHost() {
        return ServerConfig.getHostUrl();
    }

    /**
     * Reply envelope whose DataBean class is nested inside Bean, so code outside refers to it as
     * UpdateImageApi.Bean.DataBean.
     */
    public static final class Bean {

        private int code;
        private DataBean data;
        private String msg;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public static final class DataBean {

            private int id;
            private String name;
            private String url;
            /**
             * addTime and updateTime are Strings, not numbers, and are returned as received
             * without parsing.
             */
            private String addTime;
            private String updateTime;
            /**
             * deleted is an int returned as set; this class gives its values no meaning.
             */
            private int deleted;
            /**
             * size and type match the request's Size and type fields by name only; nothing here
             * ties them together.
             */
            private int size;
            private String type;

            public String getAddTime() {
                return addTime;
            }

            public int getDeleted() {
                return deleted;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getSize() {
                return size;
            }

            public String getType() {
                return type;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUrl() {
                return url;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public void setDeleted(int deleted) {
                this.deleted = deleted;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }
    }

}
