/*
 * Request for "user/characters" that carries one user id, set through a chained setter. Bean holds
 * the reply's code, its msg and a list of CharacterBean, each of which exposes only a name.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Request for "user/characters": the characters of the given account.
 */
public final class GetCharactersApi implements IRequestApi {

    /**
     * This stays 0 unless setUserId is called.
     */
    private int userId;

    public GetCharactersApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/characters";
    }

    public static final class Bean {

        private int code;
        private List<CharacterBean> data;
        private String msg;

        public int getCode() {
            return code;
        }

        public List<CharacterBean> getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static final class CharacterBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
