/*
 * Shows the user's latest transaction authentication record. initData sends one request for page 0
 * with size 10, and only the first entry of the returned list is displayed. That record's
 * comma-separated image string is split into cardImageUrls. The first two entries load into card A
 * and card B and also back the tap-to-preview handler. The record's status maps to one of three
 * labels, each with its own color.
 */
package com.torlarex.lm.ui.wow_activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.TransactionAuthStateApi;
import com.torlarex.lm.ui.activity.ImagePreviewActivity;

import com.hjq.http.EasyHttp;
import d.h.g.k;
import com.hjq.http.listener.HttpCallback;
import app.base.BaseActivity;
import shared.app.core.image.glide.ImageLoader;
import shared.app.core.util.TimeFormatter;
import app.prefs.UserCache;

public class TransactionAuthStateActivity extends BaseActivity {
    private AppCompatTextView accountNameText, userNameText, userPhoneText, cardNumberText, applicationTimeText, stateText;
    private AppCompatImageView cardAImage, cardBImage;

    /**
     * Set only by a successful response with a non-empty list; both the image loads and the
     * previews index it directly.
     */
    private String[] cardImageUrls;
    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_auth_state;
    }

    @Override
    public void initView() {
        accountNameText = findViewById(R.id.Atv_tasa_accountName);
        userNameText = findViewById(R.id.Atv_tasa_userName);
        userPhoneText = findViewById(R.id.Atv_tasa_userPhone);
        cardNumberText = findViewById(R.id.Atv_tasa_userCardNumber);
        applicationTimeText = findViewById(R.id.Atv_tasa_applicationTime);
        stateText = findViewById(R.id.Atv_tasa_state);

        cardAImage = findViewById(R.id.Aiv_tasa_cardA);
        cardBImage = findViewById(R.id.Aiv_tasa_cardB);
        // Both cards share one listener; onClick tells them apart by comparing the view with the
        // getters.
        setOnClickListener(cardBImage, cardAImage);
    }

    @Override
    public void initData() {
        // Data loads once here; nothing in this class requests it again.
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Each card previews the image it displays: card A index 0, card B index 1. Before data
        // loads, or with no record, the array is null and a tap does nothing.
        if (cardImageUrls == null) {
            return;
        }
        if (view == getCardBImage()) {
            ImagePreviewActivity.start(getActivity(), cardImageUrls[1]);
        } else if (view == getCardAImage()) {
            ImagePreviewActivity.start(getActivity(), cardImageUrls[0]);
        }
    }

    public void loadData() {
        EasyHttp.post(this)
                .api(new TransactionAuthStateApi().setNum(0).setSize(10)).request(new HttpCallback<TransactionAuthStateApi.Bean>(this) {
            @Override
            public void onSucceed(TransactionAuthStateApi.Bean bean) {
                if (bean.getCode() == 200) {
                    // An empty list leaves every field blank and the array null.
                    if (!bean.getData().getList().isEmpty()) {
                        TransactionAuthStateApi.TABean record = bean.getData().getList().get(0);
                            // The account name comes from the local user cache, not from the
                            // record.
                            getAccountNameText().setText(UserCache.getString(UserCache.UserPrefsKey.KEY_USER_NAME));
                            getUserNameText().setText(record.getUsername());
                            getUserPhoneText().setText(record.getPhone());
                            getCardNumberText().setText(record.getCard());
                            getApplicationTimeText().setText(TimeFormatter.format(record.getCreatetime()));
                            // The string must hold at least two comma-separated entries: "a,b"
                            // splits into "a" for card A and "b" for card B, and a single entry
                            // leaves index 1 out of range.
                            setCardImageUrls(record.getImages().split(","));
                            loadImage(getCardAImage(), getCardImageUrls()[0]);
                            loadImage(getCardBImage(), getCardImageUrls()[1]);
                        // Status 0 shows "under review" and 1 shows "passed"; any other value
                        // falls through to the "rejected" label and color.
                        if (record.getStatus()==0){
                            getStateText().setText("审核中");
                            getStateText().setTextColor(getColor(R.color.check_in));
                        }else if (record.getStatus()==1){
                            getStateText().setText("已通过");
                            getStateText().setTextColor(getColor(R.color.check_pass));
                        }else {
                            getStateText().setText("已拒绝");
                            getStateText().setTextColor(getColor(R.color.check_wait));
                        }
                    }
                } else {
                    k.u(bean.getMsg());
                }
            }
        });
    }

    public void loadImage(AppCompatImageView view, String url) {
        // asBitmap makes an animated source show as a single still frame.
        ImageLoader.with(getActivity()).asBitmap().load(url).into(view);
    }

    private AppCompatTextView getAccountNameText() {
        return accountNameText;
    }

    private AppCompatTextView getUserNameText() {
        return userNameText;
    }

    private AppCompatTextView getUserPhoneText() {
        return userPhoneText;
    }

    private AppCompatTextView getCardNumberText() {
        return cardNumberText;
    }

    private AppCompatTextView getApplicationTimeText() {
        return applicationTimeText;
    }

    private String[] getCardImageUrls() {
        return cardImageUrls;
    }

    private String[] setCardImageUrls(String[] cardImageUrls) {
        this.cardImageUrls = cardImageUrls;
        return cardImageUrls;
    }

    private AppCompatImageView getCardAImage() {
        return cardAImage;
    }

    private AppCompatImageView getCardBImage() {
        return cardBImage;
    }

    private AppCompatTextView getStateText() {
        return stateText;
    }
}
