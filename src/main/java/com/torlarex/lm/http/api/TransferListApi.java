/*
 * Requests the "exchange/getInfo" path with one int type and models the reply as an envelope Bean
 * whose data is a DataBean. DataBean pairs an int exchangeED and a String Jinbi with a list of
 * TransferListBean rows, each carrying ids, counts, times and three jinbi strings. The host comes
 * from ServerConfig through getHost.
 */
package com.torlarex.lm.http.api;

import app.common.net.config.ServerConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

import java.util.List;

public final class TransferListApi implements IRequestApi, IRequestHost {


    /**
     * The only request value; an int that stays 0 unless setType is called.
     */
    private int type;


    /**
     * Stores type without a range check and returns this for chaining.
     */
    public TransferListApi setType(int type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "exchange/getInfo";
    }

    /**
     * Both branches of the debug check return ServerConfig.getHostUrl(), so the result is the same
     * whichever flag ServerConfig reports.
     */
    @Override
    public String getHost() {
        if (ServerConfig.isDebug()) {
            return ServerConfig.getHostUrl();
        } else {
            return ServerConfig.getHostUrl();
        }
    }

    /**
     * Envelope for the reply; data is null until setData runs, and code reads 0 until set.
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
    }

    public static final class DataBean {

        /**
         * exchangeED is an int while Jinbi is a String; no conversion between them is done here.
         */
        private int exchangeED;
        /**
         * Field named Jinbi with a capital J, reached through getJinbi and setJinbi; the rows use
         * a lowercase jinbi field.
         */
        private String Jinbi;
        /**
         * Row list returned as stored, so it may be null and is not copied.
         */
        private List<TransferListBean> list;

        public int getExchangeED() {
            return exchangeED;
        }

        public String getJinbi() {
            return Jinbi;
        }

        public List<TransferListBean> getList() {
            return list;
        }

        public void setExchangeED(int exchangeED) {
            this.exchangeED = exchangeED;
        }

        public void setJinbi(String Jinbi) {
            this.Jinbi = Jinbi;
        }

        public void setList(List<TransferListBean> list) {
            this.list = list;
        }

    }

    /**
     * One row of the reply. Each setter and getter only stores or returns its own field, so no row
     * value is derived from another.
     */
    public static final class TransferListBean {

        private int id;
        private String jinbi;
        private int size;
        /**
         * type and types are separate ints, each with its own getter and setter, and neither is
         * compared here with the type sent in the request.
         */
        private int type;
        private int num;
        private long updatetime;
        /**
         * beforejinbi, afterjinbi and jinbi are Strings, so any arithmetic on them needs parsing
         * by the caller.
         */
        private String beforejinbi;
        private String afterjinbi;
        private String desc;
        private int account;
        /**
         * datatime, updatetime and delecttime are longs, held as set with no unit conversion here.
         */
        private long datatime;
        private long delecttime;
        /**
         * characterName is declared as an int, not a String.
         */
        private int characterName;
        private int fromid;
        private int types;

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypes(int types) {
            this.types = types;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public int getAccount() {
            return account;
        }

        public String getAfterjinbi() {
            return afterjinbi;
        }

        public String getBeforejinbi() {
            return beforejinbi;
        }

        public int getCharacterName() {
            return characterName;
        }

        public long getDatatime() {
            return datatime;
        }

        public long getDelecttime() {
            return delecttime;
        }

        public String getDesc() {
            return desc;
        }

        public int getFromid() {
            return fromid;
        }

        public int getId() {
            return id;
        }

        public String getJinbi() {
            return jinbi;
        }

        public int getNum() {
            return num;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public int getTypes() {
            return types;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public void setAfterjinbi(String afterjinbi) {
            this.afterjinbi = afterjinbi;
        }

        public void setBeforejinbi(String beforejinbi) {
            this.beforejinbi = beforejinbi;
        }

        public void setCharacterName(int characterName) {
            this.characterName = characterName;
        }

        public void setDatatime(long datatime) {
            this.datatime = datatime;
        }

        public void setDelecttime(long delecttime) {
            this.delecttime = delecttime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFromid(int fromid) {
            this.fromid = fromid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJinbi(String jinbi) {
            this.jinbi = jinbi;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }
}
