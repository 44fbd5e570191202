/*
 * Request for "item/query" with one item id, set through a chained setter. Bean carries code, msg
 * and an ItemBean with the item's name and level.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request for "item/query": one item of the item table by id; data is null for an unknown id.
 */
public final class QueryItemApi implements IRequestApi {

    /**
     * This stays 0 unless setItemId is called.
     */
    private int itemId;

    public QueryItemApi setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    @Override
    public String getApi() {
        return "item/query";
    }

    public static final class Bean {

        private int code;
        private ItemBean data;
        private String msg;

        public int getCode() {
            return code;
        }

        public ItemBean getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static final class ItemBean {

        private String name;
        /**
         * level is an int, so it is 0 unless a value is filled in.
         */
        private int level;

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }
    }
}
