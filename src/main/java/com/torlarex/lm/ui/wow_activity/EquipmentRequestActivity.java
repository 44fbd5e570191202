/*
 * Lets the user request an equipment item for one of their own characters. initData fetches the
 * user's characters, which fill the role picker. Each edit of the ID field starts an item lookup
 * that updates the item views and itemFound. The submit click checks character, ID and quantity
 * before posting the request. Lookups can overlap, so queriedItemId tags the newest one and
 * answers for older IDs are ignored. After a successful submit the screen finishes one second
 * later.
 */
package com.torlarex.lm.ui.wow_activity;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.base.BaseActivity;
import app.ui.dialog.list.ListDialogBuilder;
import app.ui.dialog.list.ListDialogListener;
import app.prefs.UserCache;
import app.ui.request.FinishRunnable;

import androidx.annotation.NonNull;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.EquipmentRequestApi;
import com.torlarex.lm.http.api.GetCharactersApi;
import com.torlarex.lm.http.api.QueryItemApi;

import com.gyf.immersionbar.ImmersionBar;
import d.h.b.f_2;
import d.h.g.k;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 装备申请界面
 */
public class EquipmentRequestActivity extends BaseActivity implements TextWatcher{
    /**
     * Filled together with characterNames by loadCharacters, one bean per name and in the same
     * order.
     */
    private List<GetCharactersApi.CharacterBean> characterBeans;
    /**
     * Backs the role picker, so the picker opens with no entries until loadCharacters has
     * succeeded.
     */
    private List<String> characterNames;

    private AppCompatTextView roleTextView;
    private AppCompatTextView equipmentNoTextView;
    private LinearLayout equipmentInfoLayout;
    private AppCompatTextView equipmentNameTextView;
    private AppCompatTextView equipmentLevelTextView;
    private AppCompatEditText idEditText;
    private AppCompatEditText numberEditText;
    private AppCompatEditText descEditText;
    private AppCompatTextView submitTextView;
    /**
     * Set only by the latest item lookup that returned data, and cleared by each edit of the ID.
     * Submit checks it to refuse IDs the server did not recognise.
     */
    private boolean itemFound = false;
    /** The ID of the latest lookup; answers to earlier lookups are dropped. */
    private int queriedItemId = -1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_equipment_request;
    }

    @Override
    public void initView() {
        characterBeans = new ArrayList<>();
        characterNames = new ArrayList<>();

        roleTextView = findViewById(R.id.Atv_era_Role);

        equipmentNoTextView = findViewById(R.id.Atv_era_equipmentNO);
        // Both item views start hidden; afterTextChanged and queryItem switch between them as
        // lookups run.
        equipmentNoTextView.setVisibility(View.GONE);
        equipmentInfoLayout = findViewById(R.id.Ll_era_equipmentInfo);
        equipmentInfoLayout.setVisibility(View.GONE);
        equipmentNameTextView = findViewById(R.id.Atv_era_equipmentName);
        equipmentLevelTextView = findViewById(R.id.Atv_era_equipmentItemLeve);
        idEditText = findViewById(R.id.Aet_era_ID);
        // With the activity as watcher, every keystroke in the ID field resets itemFound and may
        // start a fresh lookup.
        idEditText.addTextChangedListener(this);
        numberEditText = findViewById(R.id.Aet_era_Number);
        descEditText = findViewById(R.id.Aet_era_desc);
        submitTextView = findViewById(R.id.Atv_era_submit);

        // Both views land in onClick, which tells them apart by identity.
        setOnClickListener(roleTextView,submitTextView);
    }

    @Override
    public void initData() {
        // 加载角色
        loadCharacters();
    }

    @Override
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        return super.getStatusBarConfig().statusBarColor(R.color.subject_background_color);
    }

    public void loadCharacters() {
        int num = UserCache.getInt(UserCache.UserPrefsKey.KEY_USER_ID);
        EasyHttp.get(this)
                .api(new GetCharactersApi()
                        .setUserId(num))
                .request(new HttpCallback<GetCharactersApi.Bean>(this) {
                    @Override
                    public void onSucceed(GetCharactersApi.Bean result) {
                        // Only a 200 code with a non-empty list adds characters; other codes and
                        // empty or null data leave the lists as they were. The lists are appended
                        // to, never cleared, so a second call would add every name again.
                        if (result.getCode() == 200) {
                            if (result.getData() == null)
                                return;
                            if (result.getData().isEmpty())
                                return;
                            characterBeans.addAll(result.getData());
                            characterBeans.forEach(characterBean -> characterNames.add(characterBean.getName()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        k.u(e.toString());
                    }
                });
    }


    /**
     * Looks up the item and shows either its name and level or a not-found message; a request
     * that fails hides the item. It sets itemFound to match the outcome.
     */
    public void queryItem(int id) {
        // Recorded before the request so that callbacks for earlier IDs compare unequal. Example:
        // typing "12" looks up 1 and then 12; if the answer for 1 arrives last, 1 != 12 and it is
        // dropped.
        queriedItemId = id;
        EasyHttp.get(this)
                .api(new QueryItemApi()
                        .setItemId(id))
                .request(new HttpCallback<QueryItemApi.Bean>(this) {
                    @Override
                    public void onSucceed(QueryItemApi.Bean bean) {
                        if (id != queriedItemId) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            if (bean.getData() != null) {
                                equipmentInfoLayout.setVisibility(View.VISIBLE);
                                equipmentNoTextView.setVisibility(View.GONE);
                                // Both labels ("物品名称：" and "物品等级：") are five characters long, so
                                // colouring from index 5 tints only the value. For name "X" the
                                // text has length 6 and the span covers 5 to 6.
                                String equipmentName = "物品名称：" + bean.getData().getName();
                                String equipmentLevel = "物品等级：" + bean.getData().getLevel() + "级";
                                equipmentNameTextView.setText(createColoredText(equipmentName, 5, R.color.subject_color_ui_1));
                                equipmentLevelTextView.setText(createColoredText(equipmentLevel, 5, R.color.subject_color_ui_1));
                                // Returning here skips the reset at the end of the method, which
                                // every other branch reaches.
                                itemFound = true;
                                return;
                            } else {
                                equipmentInfoLayout.setVisibility(View.GONE);
                                equipmentNoTextView.setVisibility(View.VISIBLE);
                                equipmentNoTextView.setText("未找到对应物品");
                            }
                        } else {
                            // A non-200 code shows the server's message in the not-found view
                            // instead of the item.
                            k.u(bean.getMsg());
                            equipmentInfoLayout.setVisibility(View.GONE);
                            equipmentNoTextView.setVisibility(View.VISIBLE);
                            equipmentNoTextView.setText(bean.getMsg());
                        }
                        itemFound = false;
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request hides the item info but leaves equipmentNoTextView
                        // showing whatever it held before.
                        if (id == queriedItemId) {
                            equipmentInfoLayout.setVisibility(View.GONE);
                            itemFound = false;
                        }
                    }
                });
    }


    /**
     * Sends the values as given; all checks happen in onClick before this is called.
     */
    public void submitEquipmentRequest(int itemId, int number, String character, String desc) {
        EasyHttp.post(this)
                .api(new EquipmentRequestApi()
                        .setItemId(itemId)
                        .setNumber(number)
                        .setCharacterName(character)
                        .setDesc(desc))
                .request(new RequestCallback(this));
    }

    /**
     * Callback of the submit request; FinishRunnable closes the screen through its activity.
     */
    public static final class RequestCallback extends HttpCallback<EquipmentRequestApi.Bean> {
        /**
         * Kept so the success handler can schedule work on the activity.
         */
        public final EquipmentRequestActivity activity;

        public RequestCallback(EquipmentRequestActivity activity) {
            super(activity);
            this.activity = activity;
        }

                    @Override
                    public void onSucceed(EquipmentRequestApi.Bean bean) {
                        // Other codes do nothing here, so the screen stays open and the user can
                        // submit again.
                        if (bean.getCode() == 200) {
                            k.u("申请提交：" + bean.getMsg());
                            activity.postDelayed(new FinishRunnable(this), 1000);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        k.u(e.toString());
                    }
    }

    @Override
    public void onClick(View v) {
        if(v == roleTextView){
            showRolePicker();
        }else if(v == submitTextView){
            // 提交申请
            String role = "";
            int itemID = 0;
            int number = 0;
            // The text shown on the role view is the character name that gets submitted.
            if(roleTextView.getText().toString().trim().isEmpty()){
                k.u("请选择角色");
                return;
            }else{
                role = roleTextView.getText().toString().trim();
            }
            if(idEditText.getText().toString().trim().isEmpty()){
                k.u("请输入物品ID");
                return;
            }else if(!itemFound){
                k.u("物品ID不存在，请输入是否正确的物品ID");
                return;

            }else{
                // Cannot throw, since itemFound is only true after afterTextChanged parsed this
                // same text and no edit has happened since.
                itemID = Integer.parseInt(idEditText.getText().toString().trim());
            }
            if(numberEditText.getText().toString().trim().isEmpty()){
                k.u("请输入物品申请数量");
                return;
            } else{
                try {
                    // The accepted range is 1 to 99999 inclusive. For example, "0" and "-3" get
                    // the first message, and "100000" gets the second.
                    if(Integer.parseInt(numberEditText.getText().toString().trim())<1){
                        k.u("请输入正确的物品数量");
                        return;
                    }else if(Integer.parseInt(numberEditText.getText().toString().trim())>99999){
                        k.u("物品数量不能超过5位数");
                        return;
                    }
                    number = Integer.parseInt(numberEditText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // The field takes digits only, so a number an int can't hold is over the limit.
                    k.u("物品数量不能超过5位数");
                    return;
                }
            }
            String desc = descEditText.getText().toString().trim();

            // By this point role is non-empty and number is at least 1. An item ID of 0 that the
            // lookup found still fails here, so the click then does nothing and shows no message.
            if((!role.isEmpty()) && number != 0 && itemID !=0 ){
                submitEquipmentRequest(itemID,number,role,desc);
            }

        }
    }

    /**
     * Tints from start to the end of the text; start must lie within the text, or setSpan throws
     * IndexOutOfBoundsException.
     */
    public SpannableString createColoredText(String text, int start, int colorResId) {
        SpannableString spannableString = new SpannableString(text);
        int color = this.getColor(colorResId);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public void showRolePicker() {
        new ListDialogBuilder(this)
                .setList(characterNames)
                .setListener(new ListDialogListener<String>() {

                    @Override
                    public void onCancel(f_2 dialog) {
                        toast( "取消了" );
                    }

                    @Override
                    public void onSelected(f_2 dialog, int position, String string) {
                        // The chosen name becomes the role text that onClick validates and sends.
                        roleTextView.setText(string);
                    }
                })
                .show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed text is parsed as an int to query the item. An empty field hides the item
        // info instead of querying, and an ID too long for an int is no item.
        itemFound = false;
        // Setting -1 drops any answer still in flight even when no new lookup starts. Example:
        // type "5" then clear the field; the answer for 5 arrives, 5 != -1, and it is ignored.
        queriedItemId = -1;
        if(!s.toString().trim().isEmpty()){
            try {
                int id = Integer.parseInt(s.toString().trim());
                queryItem(id);
            } catch (NumberFormatException e) {
                // Reached for digits beyond int range, such as "99999999999", which no lookup can
                // match.
                equipmentInfoLayout.setVisibility(View.GONE);
                equipmentNoTextView.setVisibility(View.VISIBLE);
                equipmentNoTextView.setText("未找到对应物品");
            }
        }else{
            // INVISIBLE keeps the message's space in the layout while the field is empty.
            equipmentNoTextView.setVisibility(View.INVISIBLE);
            equipmentInfoLayout.setVisibility(View.GONE);
        }
    }
}
