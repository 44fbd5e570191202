/*
 * Lets the user send balance to another player by ID and lists past transfer records. On start and
 * on each resume it fetches the records and the balance, and derives the transferable amount from
 * them. A text watcher on the amount field caps input at that amount and shows the deduction
 * including the fee. A commit click either opens the auth screen, or checks the payee and amount,
 * asks for a password in a dialog, and posts the fee-inclusive amount. The submitting flag blocks
 * a second submit until the post callback returns, and a successful post reloads the list.
 */
package app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.view.SubmitButton;
import com.torlarex.lm.R;
import com.torlarex.lm.http.api.TransactionAuthApi;
import com.torlarex.lm.http.api.TransferListApi;
import com.torlarex.lm.http.api.lzTransferApi;
import com.torlarex.lm.ui.activity.HomeActivity;
import com.torlarex.lm.ui.activity.LoginActivity;
import com.torlarex.lm.ui.wow_activity.TransactionAuthActivity;

import app.base.BaseFragment;
import app.prefs.UserCache;
import app.ui.adapter.TransferRecordAdapter;
import app.ui.dialog.input.InputDialogBuilder;
import app.ui.dialog.input.InputDialogListener;

import com.gyf.immersionbar.ImmersionBar;
import d.h.b.f_2;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import d.h.g.k;

import java.util.Objects;

/**
 * 龙珠服务Fragment
 */
public class LzTransferFragment extends BaseFragment<HomeActivity> {

    private AppCompatEditText payeeNameInput;    // 收款玩家名称
    private AppCompatEditText amountInput;       // 转出数量输入框
    private AppCompatEditText deductionInput;    // 将扣除数量与手续费
    private AppCompatTextView balanceText;       // 余额与可转出数量
    private SubmitButton commitButton;           // 提交按钮
    private AppCompatImageView emptyImage;       // 如果没有记录就显示的图片
    private RecyclerView recyclerView;           // 列表
    private TransferRecordAdapter adapter;       // 列表适配器
    /**
     * Parsed from the server's balance string on each successful list load. It is zero until the
     * first load returns, so the click check rejects every amount before then.
     */
    private int balance;                         // 当前余额
    /**
     * The server's getExchangeED value; transferableAmount is never set above it.
     */
    private int totalAmount;                     // 可转出上限
    /**
     * Set just before the password dialog opens, at 108 per 100 transferred, so 300 becomes 324.
     */
    private int amountWithFee = 0;               // 将要扣除的龙珠
    /**
     * The balance divided by 1.08, floored to a multiple of 100, then capped at totalAmount. The
     * watcher clamps typed amounts to it.
     */
    private int transferableAmount;              // 可转出的数量
    private int unusedCount;
    /**
     * Read only in bindClickListeners, so it keeps that value for the life of the views. A value
     * of 0 sends the commit button to the auth screen instead of submitting.
     */
    private int tradeAuthStatus;                 // 交易授权状态
    /**
     * Holds the payee ID from the latest click; the dialog's confirm callback reads it from here.
     */
    private String playerId = "";                // 玩家id
    /**
     * Set in submitTransfer and cleared in both request callbacks.
     */
    private boolean submitting = false;          // 是否提交中

    /**
     * 创建 龙珠服务Fragment
     */
    public static LzTransferFragment newInstance() {
        return new LzTransferFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_l_z_service;
    }

    @Override
    public void initState() {
        loadTransferList();
    }

    @Override
    public void bindClickListeners() {
        // The same cached status MineFragment uses to choose its auth screen.
        tradeAuthStatus = UserCache.getInt(UserCache.UserPrefsKey.KEY_USER_JIAO_YI);
        payeeNameInput = findViewById(R.id.Aet_lzsf_payeeNameInput);
        amountInput = findViewById(R.id.Aet_lzsf_lzNumberInput);
        deductionInput = findViewById(R.id.Aet_lzsf_lzNumber2Input);
        // Display-only; the amount watcher writes the deduction text into it.
        deductionInput.setEnabled(false);
        balanceText = findViewById(R.id.Atv_lzsf_lzNumber);
        commitButton = findViewById(R.id.SBtn_lzsf_commit);
        // Status 0 gets one label and any other value the other, matching the branch in onClick.
        String buttonText = (tradeAuthStatus == 0) ? "\u53bb\u8ba4\u8bc1" : "\u786e\u8ba4\u8f6c\u51fa";
        commitButton.setText(buttonText);
        addAmountTextWatcher(amountInput);
        emptyImage = findViewById(R.id.Aiv_lzsf_empty); // 拿到控件
        // The empty image starts visible and the list hidden. Only a load with a non-empty list
        // swaps them, and nothing swaps them back.
        emptyImage.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.Rv_lzsf);
        recyclerView.setVisibility(View.GONE);
        adapter = new TransferRecordAdapter(getAttachActivity());
        recyclerView.setAdapter(adapter);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on each resume so the balance and limits are current when the user returns to
        // this screen.
        loadTransferList();
    }

    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            // An unauthorised user is sent to the auth screen and A() is called on the button; no
            // transfer starts.
            if (tradeAuthStatus == 0){
                startActivity(TransactionAuthActivity.class);
                commitButton.A();
                return;
            }
            if (submitting) {
                k.u("\u6b63\u5728\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u52ff\u91cd\u590d\u63d0\u4ea4");
                return; // 防止重复提交
            }
            // Each failed check below passes a message to k.u, calls E(800) on the button and
            // returns.
            playerId = payeeNameInput.getText().toString();
            if (Objects.equals(playerId, "")) {
                k.u("\u8bf7\u8f93\u5165\u63a5\u6536\u9f99\u73e0\u7684\u73a9\u5bb6ID");
                commitButton.E(800);
                return;
            }

            String input = amountInput.getText().toString();
            if (Objects.equals(input, "")) {
                k.u("\u8bf7\u8f93\u5165\u8f6c\u51fa\u9f99\u73e0\u7684\u6570\u91cf");
                commitButton.E(800);
                return;
            }
            // By click time the watcher has already rewritten any value above transferableAmount,
            // including one too large for an int, to transferableAmount.
            int amount = Integer.parseInt(input);
            // Checks run in order: nonzero, at least 300, a multiple of 100, then within the
            // balance limit. For example, 250 fails the minimum and 350 fails the multiple check.
            if (amount < 300) {
                if (amount == 0){
                    k.u("\u8bf7\u8f93\u5165\u8f6c\u51fa\u9f99\u73e0\u7684\u6570\u91cf");
                    commitButton.E(800);
                    return;
                }
                k.u("\u8f6c\u51fa\u9f99\u73e0\u7684\u6570\u91cf\u4e0d\u80fd\u5c0f\u4e8e300");
                commitButton.E(800);
                return;
            }
            if (amount % 100 != 0) {
                k.u("\u9f99\u73e0\u6570\u91cf\u5fc5\u987b\u4e3a100\u7684\u500d\u6570");
                commitButton.E(800);
                return;
            }
            // Integer division drops the remainder first: balance 1050 gives 10 * 92 = 920, so
            // with the multiple-of-100 rule 900 is the most that passes.
            if (amount > balance / 100 * 92) {
                k.u("\u8f6c\u51fa\u9f99\u73e0\u6570\u91cf\u8d8500\u51fa\u53ef\u7528\u6570\u91cf");
                commitButton.E(800);
                return;
            }
            // Each whole 100 costs 108, so 500 becomes 540. This fee-inclusive figure, not the
            // typed amount, is what submitTransfer sends.
            amountWithFee = (amount / 100) * 108;

            // Only confirm starts the network call; cancel calls A() on the button.
            new InputDialogBuilder(getAttachActivity())
                    .setTitle(getString(R.string.pay_title))
                    .setListener(new InputDialogListener() {
                        @Override
                        public void onCancel(f_2 dialog) {
                            toast("\u53d6\u6d88\u4e86");
                            commitButton.A();
                        }

                        @Override
                        public void onConfirm(f_2 dialog, String password) {
                            // Uses playerId and amountWithFee as set earlier in this click.
                            submitTransfer(playerId, amountWithFee, password);
                        }
                    })
                    .showDialog();
        }

    }

    /**
     * GETs the type-1 transfer list. Code 200 updates the records, balance, limits and cached
     * balance. Any other code removes the session key, opens login and finishes this screen.
     */
    public void loadTransferList(){
        EasyHttp.get(this).api(new TransferListApi()
                        .setType(1))
                .request(new HttpCallback<TransferListApi.Bean>(this) {
                    @Override
                    public void onSucceed(TransferListApi.Bean result) {
                        if (result.getCode() == 200) {
                            // An empty list leaves the views as they were, so an earlier list
                            // stays on screen.
                            if (!result.getData().getList().isEmpty()){
                                emptyImage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setData(result.getData().getList());
                            }
                            // The balance arrives as a string; parseInt throws if it is not a
                            // plain integer.
                            balance = Integer.parseInt(result.getData().getJinbi());
                            totalAmount = result.getData().getExchangeED();
                            double exactAmount = balance / 1.08;
                            // The cast binds before the division: balance 1000 gives 925.93, cast
                            // to 925, then floored to 900.
                            int roundedAmount = (int) exactAmount / 100 * 100;
                            if (roundedAmount > totalAmount){
                                transferableAmount = totalAmount;
                            }else {
                                transferableAmount = roundedAmount;
                            }
                            String price = "\u9f99\u73e0\u4f59\u989d\uff1a" + result.getData().getJinbi()
                                    + "   \u9f99\u73e0\u53ef\u8f6c\u51fa\u6570\u91cf\uff1a" +
                                    transferableAmount;
                            // Caching the balance string lets MineFragment's refreshUserInfo show
                            // the same value.
                            UserCache.put(UserCache.UserPrefsKey.KEY_USER_JIN_BI,
                                    result.getData().getJinbi());
                            balanceText.setText(price);
                        }else {
                            k.u(result.getMsg());
                            UserCache.remove(UserCache.UserPrefsKey.KEY_USER_SESSION_KEY);
                            LoginActivity.start(LzTransferFragment.this.getContext());
                            LzTransferFragment.this.finish();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        k.u(e.getMessage());
                    }
                });
    }

    /**
     * After each edit, clamps the amount to transferableAmount and writes the total deduction and
     * fee into the deduction field.
     */
    public void addAmountTextWatcher(AppCompatEditText inputField) {
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field returns early and leaves the previous deduction text in place.
                if (s.toString().isEmpty()){
                    return;
                }
                int inputAmount;
                try {
                    inputAmount = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Digits only: a number an int can't hold is over any transferable amount.
                    inputAmount = Integer.MAX_VALUE;
                }
                String confirmAmount;
                // Replacing the text calls this watcher again with the capped value, which takes
                // the else branch. Both calls write the same deduction text.
                if (inputAmount > transferableAmount){
                    k.u("\u8f6c\u51fa\u7684\u9f99\u73e0\u6570\u91cf\u4e0d\u80fd\u5927\u4e8e\u53ef\u8f6c\u51fa\u6570\u91cf(" +
                            transferableAmount + "\uff09");
                    s.replace(0, s.length(), "" + transferableAmount);
                    confirmAmount = "\u5c06\u6263\u9664\u9f99\u73e0\uff1a" +
                            (transferableAmount / 100) * 108 +
                            "\uff08\u624b\u7eed\u8d39\uff1a" + (transferableAmount / 100) * 8 + "\uff09";
                }else {
                    // Integer division drops anything under 100: input 350 shows 3 * 108 = 324
                    // deducted and a fee of 3 * 8 = 24.
                    confirmAmount = "\u5c06\u6263\u9664\u9f99\u73e0\uff1a" + (inputAmount / 100) * 108 +
                            "\uff08\u624b\u7eed\u8d39\uff1a" + (inputAmount / 100) * 8 + "\uff09";
                }

                deductionInput.setText(confirmAmount);
            }
        });
    }

    /**
     * Sets submitting and calls F() on the button before posting the amount, payee ID and
     * password. Both callbacks clear submitting, so a failed request allows a retry.
     */
    public void submitTransfer(String sendUserId, int sendAmount,  String passWord){
        submitting = true;
        commitButton.F();
        EasyHttp.post(this).api(new lzTransferApi()
                        .setMoney(sendAmount)
                        .setUserId(sendUserId)
                        .setPassword(passWord))
                .request(new HttpCallback<TransactionAuthApi.Bean>(this) {
                    @Override
                    public void onSucceed(TransactionAuthApi.Bean result) {
                        k.u(result.getMsg());
                        // On code 200 the list and balance are reloaded and both inputs cleared.
                        // Clearing the amount fires the watcher, which returns early on the empty
                        // text.
                        if (result.getCode() == 200) {
                            k.u("\u8f6c\u51fa\u6210\u529f");
                            loadTransferList();
                            payeeNameInput.setText("");
                            amountInput.setText("");

                        }else {
                            k.u(result.getMsg());
                        }
                        commitButton.A();
                        submitting = false;
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        k.u(e.toString());
                        // A failure calls E(2000) on the button, where success calls A().
                        commitButton.E(2000);
                        submitting = false;
                    }
                });
    }


    @Override
    public boolean isTitleHidden() {
        // Inverts whatever the base class returns.
        return !super.isTitleHidden();
    }

    @Override
    public ImmersionBar createOptions() {
        return super.createOptions().statusBarColor(R.color.subject_background_color);
    }
}
