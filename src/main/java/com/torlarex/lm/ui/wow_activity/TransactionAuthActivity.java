/*
 * Collects a name, phone number and ID-card number plus a front and back ID-card photo, then
 * submits them as one authentication request. Each photo tap opens the image selector with a fresh
 * select callback. The upload chain that callback starts writes the side's URL through the
 * setters, and uploadImage then registers that URL with the server and stores the returned id in
 * imageIds. Submit validates the text fields, requires both ids to differ from "0" and sends the
 * ids joined by a comma. The submitting flag blocks new photo picks while a submit request is
 * pending.
 */
package com.torlarex.lm.ui.wow_activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.widget.view.SubmitButton;
import com.torlarex.lm.R;
import com.torlarex.lm.http.api.TransactionAuthApi;
import com.torlarex.lm.http.api.UpdateImageApi;
import com.torlarex.lm.ui.activity.ImageSelectActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import d.h.g.k;
import com.hjq.http.listener.HttpCallback;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 交易认证
 */
public class TransactionAuthActivity extends BaseActivity {

    /**
     * Set just before the submit request and cleared in each of its callbacks; while it is true,
     * taps on either photo only show a toast.
     */
    private boolean submitting = false;

    private AppCompatEditText nameInput, phoneInput, idCardInput;
    private SubmitButton submitButton;
    private AppCompatImageView idCardBackImage, idCardFrontImage;
    private LinearLayout frontSectionLayout, backSectionLayout;
    private ProgressBar idCardFrontProgressBar, idCardBackProgressBar;

    /**
     * "0" is the sentinel for "no uploaded image"; a confirmation counts for a side only while its
     * URL is still the side's, so an upload result must never be the literal "0".
     */
    private String frontImageUrl = "0", backImageUrl = "0";

    /**
     * Server-side image ids: the front's at 0 and the back's at 1, each "0" until
     * uploadImage's confirmation for the side's current photo arrives. The submit check reads them.
     */
    private List<String> imageIds;
    private List<Integer> uploadIds;

    private String name, phone, idCardNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_auth;
    }

    @Override
    public void initView() {
        // Starts with two "0" entries, so both sides count as missing and set(0) and set(1) have
        // slots to write.
        imageIds=new ArrayList<>(Arrays.asList("0", "0"));
        uploadIds=new ArrayList<>();

        nameInput = findViewById(R.id.Aet_taa_nameInput);
        phoneInput = findViewById(R.id.Aet_taa_phoneInput);
        idCardInput = findViewById(R.id.Aet_taa_idCardInput);

        submitButton = findViewById(R.id.SBtn_taa_commit);

        idCardBackImage = findViewById(R.id.Aiv_taa_idCardB);
        idCardFrontImage = findViewById(R.id.Aiv_taa_idCardA);

        idCardFrontProgressBar = findViewById(R.id.Pb_taa_progressBarA);
        // Both bars start hidden; the upload progress task shows one once progress is reported for
        // its side.
        idCardFrontProgressBar.setVisibility(View.GONE);
        idCardBackProgressBar = findViewById(R.id.Pb_taa_progressBarB);
        idCardBackProgressBar.setVisibility(View.GONE);

        setOnClickListener(idCardBackImage, idCardFrontImage, submitButton);
    }

    @Override
    public void initData() {

    }

    @Override
    public ImmersionBar getStatusBarConfig() {
        return super.getStatusBarConfig()
                .statusBarColor(R.color.subject_background_color);
    }

    /**
     * 通知服务器已经上传的图片
     */
    public void uploadImage(String url) {
        // A null URL is rejected here, so the side's id stays "0" and submit keeps asking for that
        // photo.
        if (url == null) {
            k.u("图片获取失败");
            return;
        }

        EasyHttp.post(this)
                .api(new UpdateImageApi().setUrl(url))
                .request(new HttpCallback<UpdateImageApi.Bean>(this) {

                    @Override
                    public void onSucceed(UpdateImageApi.Bean bean) {
                        // A response with any code other than 200 leaves the id at "0" and shows
                        // the server's message.
                        if (bean.getCode() == 200) {
                            // The id takes its side's place; a photo replaced since has no side.
                            if (Objects.equals(url, frontImageUrl)) {
                                getImageIds().set(0, String.valueOf(bean.getData().getId()));
                            } else if (Objects.equals(url, backImageUrl)) {
                                getImageIds().set(1, String.valueOf(bean.getData().getId()));
                            }
                        } else {
                            k.u(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Keeps the base callback's failure handling, then adds a toast; the id
                        // stays "0".
                        super.onFail(e);
                        k.u("图片上传失败");
                    }
                });
    }

    public AppCompatImageView getIdCardBackImage() {
        return idCardBackImage;
    }

    /**
     * Called from the select callback with "0" before a new upload starts, and clears the side's
     * id, so a replaced photo counts as missing until its upload is confirmed.
     */
    public String setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
        imageIds.set(1, "0");
        return backImageUrl;
    }

    public AppCompatImageView getIdCardFrontImage() {
        return idCardFrontImage;
    }

    /**
     * Works like setBackImageUrl but for the front side, resetting slot 0.
     */
    public String setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
        imageIds.set(0, "0");
        return frontImageUrl;
    }

    public ProgressBar getIdCardBackProgressBar() {
        return idCardBackProgressBar;
    }

    public ProgressBar getIdCardFrontProgressBar() {
        return idCardFrontProgressBar;
    }

    /**
     * Returns the field itself, so the write in uploadImage lands in the same list the submit
     * check reads.
     */
    public List<String> getImageIds() {
        return imageIds;
    }

    @Override
    public void onClick(View view) {
        if (view == idCardBackImage) {
            if (submitting){
                k.u("提交审核中...");
                return;
            }else {
                selectImage(idCardBackImage);
            }
        } else if (view == idCardFrontImage) {
            if (submitting){
                k.u("提交审核中...");
                return;
            }else {
                selectImage(idCardFrontImage);
            }
        } else if (view == submitButton) {
            // Each failing check picks one message, and the chain stops at the first failure; for
            // example, an empty name with no photos reports only the missing fields.
            String toastMsg;
            name = nameInput.getText().toString().trim();
            phone = phoneInput.getText().toString().trim();
            idCardNumber = idCardInput.getText().toString().trim();

            if (name.isEmpty() || idCardNumber.isEmpty() || phone.isEmpty()) {
                toastMsg = "请输入姓名和身份证号";
            } else if (!phone.matches("^1[3-9]\\d{9}$")) {
                toastMsg = "请输入正确的手机号";
            } else if (!idCardNumber.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$")) {
                toastMsg = "请输入正确的身份证号";
            } else if (Objects.equals(imageIds.get(0), "0")) {
                toastMsg = "请上传身份证正面照片";
            } else if (Objects.equals(imageIds.get(1), "0")) {
                toastMsg = "请上传身份证国徽照片";
            } else {
                submitting=true;
                submitButton.F();
                // The ids go in slot order, front then back; for example, ids 101 and 102 are sent
                // as "101,102".
                EasyHttp.post(this)
                        .api(new TransactionAuthApi()
                                .setUsername(name)
                                .setPhone(phone)
                                .setCard(idCardNumber)
                                .setImages(String.join(",", imageIds)))
                        .request(new HttpCallback<TransactionAuthApi.Bean>(this) {

                            @Override
                            public void onSucceed(TransactionAuthApi.Bean bean) {
                                k.u(bean.getMsg());
                                // The flag is cleared on both outcomes so photos can be picked
                                // again; only a 200 code also closes the screen.
                                if (bean.getCode() == 200) {
                                    getSubmitButton().H();
                                    submitting=false;
                                    finish();
                                } else {
                                    getSubmitButton().E(2000L);
                                    submitting=false;
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                k.u(e.toString());
                                getSubmitButton().E(2000L);
                                submitting=false;
                            }
                        });
                // Returns so the validation toast below runs only when a check failed.
                return;
            }
            k.u(toastMsg);
            submitButton.A();
        }
    }

    public void selectImage(View view) {
        // A new callback per tap carries the tapped view; later code compares it with the image
        // getters to route the URL, progress and display to the matching side.
        ImageSelectActivity.start(this, 1, new IdCardSelectCallback(this, view));
    }

    private SubmitButton getSubmitButton() {
        return submitButton;
    }
}
