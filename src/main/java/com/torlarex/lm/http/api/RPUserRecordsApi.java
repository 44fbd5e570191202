/*
 * Asks for one page of past character checks: the caller sets page and pageSize and sends the
 * request, and the answer maps to Data, whose RecordBean items reuse
 * RPUserCheckApi.characterChecksBean for their roles.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Request for "rpuser/records": one page of the account's character checks. The answer carries
 * the list at its top level, so Data maps the whole response.
 */
public final class RPUserRecordsApi implements IRequestApi {

    private int page;
    /**
     * Both page and pageSize stay 0 unless their setters are called.
     */
    private int pageSize;

    public RPUserRecordsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public RPUserRecordsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "rpuser/records";
    }

    public static final class Data {

        private int code;
        private String msg;
        /**
         * Stays null if the answer carries no list field.
         */
        private List<RecordBean> list;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public List<RecordBean> getList() {
            return list;
        }
    }

    public static final class RecordBean {

        private List<RPUserCheckApi.characterChecksBean> characterChecks;
        private String description;
        /**
         * Kept as the server's text, and RPUserRecordAdapter shows it without reformatting.
         */
        private String createTime;

        public List<RPUserCheckApi.characterChecksBean> getCharacterChecks() {
            return characterChecks;
        }

        public String getDescription() {
            return description;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
