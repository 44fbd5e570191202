/*
 * Request object for the "equipment/apply" path, filled through chained setters that each return
 * this: item id, quantity, character name and description. Bean carries only the reply's code and
 * msg.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request for "equipment/apply": an item and quantity asked for one of the account's characters.
 */
public final class EquipmentRequestApi implements IRequestApi {

    /**
     * The ints stay 0 and the strings null unless their setters are called.
     */
    private int itemId;
    private int number;
    private String characterName;
    private String desc;

    public EquipmentRequestApi setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public EquipmentRequestApi setNumber(int number) {
        this.number = number;
        return this;
    }

    public EquipmentRequestApi setCharacterName(String characterName) {
        this.characterName = characterName;
        return this;
    }

    public EquipmentRequestApi setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public String getApi() {
        return "equipment/apply";
    }

    /**
     * This has no data field, so a reply can be judged only by its code and msg.
     */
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
}
