/*
 * Asks the "jiaoyi/user/list" path for one page, using the num and size set on the request, and
 * models the reply in three nested levels. Bean is the envelope with code, msg and data. Its data
 * is a DataBean holding page counters, navigation flags and navigation page numbers, and the
 * DataBean's list holds one TABean per record. The host comes from ServerConfig on every call
 * rather than from the library default.
 */
package com.torlarex.lm.http.api;

import app.common.net.config.ServerConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

import java.util.List;

/**
 * Paged list request for "jiaoyi/user/list". Unlike TransactionAuthApi it also implements
 * IRequestHost and gives its own host through getHost().
 */
public final class TransactionAuthStateApi implements IRequestApi, IRequestHost {

    /**
     * Page number to ask for; an int that stays 0 if setNum is never called, and no range check is
     * made here.
     */
    private int num;
    /**
     * Records per page to ask for; like num it defaults to 0 and is passed on unchecked.
     */
    private int size;

    /**
     * Empty no-argument constructor; both fields keep their defaults until the setters run.
     */
    public TransactionAuthStateApi() {

    }

    /**
     * Returns this so setNum and setSize can be chained in either order.
     */
    public TransactionAuthStateApi setNum(int num) {
        this.num = num;
        return this;
    }

    public TransactionAuthStateApi setSize(int size) {
        this.size = size;
        return this;
    }


    @Override
    public String getApi() {
        return "jiaoyi/user/list";
    }

    /**
     * Reads the host URL from ServerConfig each time it is called; nothing is cached in this
     * object.
     */
    @Override
    public String getHost() {
        return ServerConfig.getHostUrl();
    }

    /**
     * Reply envelope; code and msg sit beside data, and data stays null until setData runs.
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

    /**
     * Page description returned inside Bean.data. Counters are ints and flags are booleans, so any
     * never set read 0 or false, while navigatepageNums and list read null.
     */
    public static final class DataBean {

        private int size;
        private int total;
        private int pageNum;
        private int pageSize;
        private int startRow;
        private int endRow;
        private int pages;
        private int prePage;
        private int nextPage;
        /**
         * The four flags are read through isFirstPage, isLastPage, hasPreviousPage and
         * hasNextPage, but the first two are written through setIsFirstPage and setIsLastPage, so
         * getter and setter names differ for that pair.
         */
        private boolean isFirstPage;
        private boolean isLastPage;
        private boolean hasPreviousPage;
        private boolean hasNextPage;
        private int navigatePages;
        private int navigateFirstPage;
        private int navigateLastPage;
        /**
         * The page numbers to navigate to, sent as an array.
         */
        private List<Integer> navigatepageNums;
        /**
         * Records of this page, one TABean each.
         */
        private List<TABean> list;

        public void setNavigatePages(int navigatePages) {
            this.navigatePages = navigatePages;
        }

        public void setNavigatepageNums(List<Integer> navigatepageNums) {
            this.navigatepageNums = navigatepageNums;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setPrePage(int prePage) {
            this.prePage = prePage;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setStartRow(int startRow) {
            this.startRow = startRow;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getEndRow() {
            return endRow;
        }

        /**
         * Returns the stored list itself, not a copy, so it is null if never set and edits made
         * through it change this bean.
         */
        public List<TABean> getList() {
            return list;
        }

        public int getNavigateFirstPage() {
            return navigateFirstPage;
        }

        public int getNavigateLastPage() {
            return navigateLastPage;
        }

        public int getNavigatePages() {
            return navigatePages;
        }

        /**
         * Like getList, returns the stored reference, which is null until setNavigatepageNums
         * runs.
         */
        public List<Integer> getNavigatepageNums() {
            return navigatepageNums;
        }

        public int getNextPage() {
            return nextPage;
        }

        /**
         * pageNum is whatever was set on this bean; nothing here ties it to the num sent in the
         * request.
         */
        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPages() {
            return pages;
        }

        public int getPrePage() {
            return prePage;
        }

        public int getSize() {
            return size;
        }

        public int getStartRow() {
            return startRow;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Each flag getter returns its field as set; none is derived from pageNum, pages or the
         * other counters.
         */
        public boolean isFirstPage() {
            return isFirstPage;
        }

        public boolean hasNextPage() {
            return hasNextPage;
        }

        public boolean hasPreviousPage() {
            return hasPreviousPage;
        }

        public boolean isLastPage() {
            return isLastPage;
        }


        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public void setIsFirstPage(boolean isFirstPage) {
            this.isFirstPage = isFirstPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setHasPreviousPage(boolean hasPreviousPage) {
            this.hasPreviousPage = hasPreviousPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public void setList(List<TABean> list) {
            this.list = list;
        }

        public void setNavigateFirstPage(int navigateFirstPage) {
            this.navigateFirstPage = navigateFirstPage;
        }

        public void setNavigateLastPage(int navigateLastPage) {
            this.navigateLastPage = navigateLastPage;
        }

    }

    /**
     * One record from the page. phone, username, card and images have the same names as the fields
     * set on TransactionAuthApi, while id, account, desc and status have no counterpart there.
     */
    public static final class TABean {

        private int id;
        private int account;
        private String phone;
        private String username;
        private String card;
        private String images;
        private String desc;
        /**
         * The three time fields are longs, so they can hold values past the int range; nothing
         * here converts or formats them.
         */
        private long updatetime;
        private long createtime;
        private long delecttime;
        /**
         * status is a plain int returned as set; this class checks no values and gives none of
         * them a name.
         */
        private int status;

        public int getAccount() {
            return account;
        }

        public String getCard() {
            return card;
        }

        public long getCreatetime() {
            return createtime;
        }

        public long getDelecttime() {
            return delecttime;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getPhone() {
            return phone;
        }

        public int getStatus() {
            return status;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public String getUsername() {
            return username;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public void setDelecttime(long delecttime) {
            this.delecttime = delecttime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
