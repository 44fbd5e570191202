/*
 * Sends an amount to another user ID and lists earlier transfers with the current balance.
 * initData loads the record list. A submit click checks the payee and amount and then calls
 * submitTransfer, which on success clears the inputs and reloads the list. The submitting flag
 * rejects further clicks until the transfer answers. A list response with any code other than 200
 * removes the stored session key and sends the user to the login screen.
 */
package com.torlarex.lm.ui.wow_activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.ui.adapter.TransferRecordAdapter;
import app.prefs.UserCache;

import com.hjq.widget.view.SubmitButton;
import com.torlarex.lm.R;
import com.torlarex.lm.http.api.TransactionAuthApi;
import com.torlarex.lm.http.api.TransferListApi;
import com.torlarex.lm.http.api.lzTransferApi;
import com.torlarex.lm.ui.activity.LoginActivity;

import d.h.g.k;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.Objects;

/**
 * 龙珠服务
 */
public class LZServiceActivity extends BaseActivity {
    private AppCompatEditText payeeNameEditText;
    private AppCompatEditText transferAmountEditText;
    private AppCompatTextView balanceTextView;
    private AppCompatImageView emptyImageView;
    private RecyclerView recyclerView;
    private TransferRecordAdapter adapter;
    private SubmitButton submitButton;
    /**
     * Holds the amount parsed by the latest submit click.
     */
    private int transferAmount = 0;
    private String payeeId = "";
    /**
     * Set by submitTransfer and cleared by both of its callbacks, so at most one transfer is
     * pending at a time.
     */
    private boolean submitting = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_lzservice;
    }

    @Override
    public void initView() {
        payeeNameEditText = findViewById(R.id.Aet_lzs_payeeNameInput);
        transferAmountEditText = findViewById(R.id.Aet_lzs_lzNumberInput);
        balanceTextView = findViewById(R.id.Atv_lzs_lzNumber);
        submitButton = findViewById(R.id.SBtn_lzs_commit);
        emptyImageView = findViewById(R.id.Aiv_lzs_empty);
        // The empty image stays until a non-empty record list arrives.
        emptyImageView.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.Rv_lzs);
        recyclerView.setVisibility(View.GONE);
        adapter = new TransferRecordAdapter(this);
        recyclerView.setAdapter(adapter);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadTransferList();
    }

    @Override
    public void onClick(View v) {
        if(v == submitButton){
            if(!submitting){
                // The payee ID is taken untrimmed, so only a truly empty field is refused here.
                payeeId=payeeNameEditText.getText().toString(); // 收款人ID
                if(Objects.equals(payeeId,"")){
                    k.u("请输入收款人ID");
                    submitButton.E(800);
                    return;
                }
                if(Objects.equals(transferAmountEditText.getText().toString(),"")){
                    k.u("请输入转账金额");
                    submitButton.E(800);
                    return;
                }
                // The field is parsed as an int. Zero gets the same prompt as an empty field, and
                // any other value below 300 is rejected, as is one too large for an int.
                try {
                    transferAmount = Integer.parseInt(transferAmountEditText.getText().toString()); // 转账金额
                } catch (NumberFormatException e) {
                    k.u("转账金额过大");
                    submitButton.E(800);
                    return;
                }
                // Example: 299 is refused and 300 is sent; a negative amount also lands here and
                // gets the minimum message.
                if(transferAmount<300){
                    if(transferAmount==0){
                        k.u("请输入转账金额");
                        submitButton.E(800);
                        return;
                    }
                    k.u("转账金额不能小于300");
                    submitButton.E(800);
                    return;
                }
                submitTransfer(payeeId,transferAmount);
            }
            else{
                k.u("正在提交中，请勿重复提交");
            }

        }

    }

    public void loadTransferList(){
        EasyHttp.get(this)
                .api(new TransferListApi()
                        .setType(1))
                // 设置网络请求回调
                .request(new HttpCallback<TransferListApi.Bean>(this) {

                    @Override
                    public void onSucceed(TransferListApi.Bean result) {
                        // 如果执行成功
                        if (result.getCode() == 200) {
                            // With an empty list, the empty image stays and neither the balance
                            // text nor the cached balance is updated.
                            if(!result.getData().getList().isEmpty()){
                                emptyImageView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setData(result.getData().getList());
                                String jinbi = "龙珠余额:" + result.getData().getJinbi();
                                // The balance is written to UserCache as well as shown.
                                UserCache.put(UserCache.UserPrefsKey.KEY_USER_JIN_BI, result.getData().getJinbi());
                                balanceTextView.setText(jinbi);
                            }
                        } else {
                            // Any code other than 200 is treated as a lost session: the key is
                            // removed, login opens and this screen finishes.
                            k.u(result.getMsg());
                            UserCache.remove(UserCache.UserPrefsKey.KEY_USER_SESSION_KEY);
                            LoginActivity.start(getContext());
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // 提示错误信息
                        super.onFail(e);
                        k.u(e.getMessage());
                    }
                });
    }

    public void submitTransfer(String tranferUserId,int tranferAmount){
        // Set before the request is sent, so a second click during the request gets the
        // in-progress message instead.
        submitting = true;
        submitButton.F();
        EasyHttp.post(this)
                .api(new lzTransferApi()
                        .setMoney(tranferAmount)
                        .setUserId(tranferUserId))
                .request(new HttpCallback<TransactionAuthApi.Bean>(this) {
                    @Override
                    public void onSucceed(TransactionAuthApi.Bean result) {
                       k.u(result.getMsg());
                       if(result.getCode()==200){
                           k.u("转账成功");
                           // Reloading refreshes both the record list and the balance after the
                           // transfer.
                           loadTransferList();
                           payeeNameEditText.setText("");
                           transferAmountEditText.setText("");
                           submitButton.A();
                       }else{
                           k.u(result.getMsg());
                           submitButton.E(2000);
                       }
                        // Cleared after both outcomes, so the user may submit again once the
                        // response is handled.
                        submitting =false;
                    }

                    @Override
                    public void onFail(Exception e) {
                        // 提示错误信息
                        super.onFail(e);
                        k.u(e.toString());
                        submitButton.E(2000);
                        // A failed request also releases the flag so the transfer can be retried.
                        submitting =false;
                    }
                });
    }

}
