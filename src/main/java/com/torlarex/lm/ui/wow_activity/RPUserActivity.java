/*
 * Collects one or more characters and uploaded images for a character check and posts them
 * together in one request. onClick validates the name, level and faction inputs, then addRole
 * appends a role to characterChecks and the role list. Each picked image goes to OssUploader, then
 * through UpdateImageApi. Only a 200 reply adds the server's url to imageUrls and the uploader's
 * url to the image grid. submitRoles sends both lists, the description and the cached user id, and
 * finishes the activity on a 200 code. factionId is shared by the faction dialog, onClick and
 * addRole, while scrollOffset is written on window focus changes and read when the description
 * field gains focus.
 */
package com.torlarex.lm.ui.wow_activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hjq.widget.view.SubmitButton;
import com.torlarex.lm.R;
import com.torlarex.lm.http.api.RPUserCheckApi;
import com.torlarex.lm.http.api.UpdateImageApi;
import com.torlarex.lm.ui.activity.ImagePreviewActivity;
import com.torlarex.lm.ui.activity.ImageSelectActivity;

import com.gyf.immersionbar.ImmersionBar;
import d.h.b.f_2;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import d.h.g.k;
import app.base.BaseActivity;
import app.prefs.UserCache;
import shared.app.core.ui.adapter.RPUserImageAdapter;
import shared.app.core.ui.adapter.RPUserRoleAdapter;
import shared.app.core.ui.dialog.SelectDialog;
import shared.app.core.oss.OssUploader;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K receives clicks on the image grid, and onFocusChange is set in initView as the description
 * field's focus listener.
 */
public class RPUserActivity extends BaseActivity implements d.h.b.e_2.c_2, View.OnFocusChangeListener {

    // factionIds 用于保存阵营id，factionId用于提交阵营
    private Map<String, Integer> factionIds;
    /**
     * A value of 0 means no faction is chosen: onClick refuses to add a role while it is 0, and
     * addRole sets it back to 0 after each role.
     */
    private int factionId = 0;
    // 下列全为UI组件
    private AppCompatEditText roleNameInput, levelInput, descInput;
    private AppCompatTextView addRoleButton, factionText, roleNumberText;
    private SubmitButton submitButton;
    /**
     * imageRecycler shows the add placeholder followed by uploaded images, and roleRecycler shows
     * the roles added so far.
     */
    private RecyclerView imageRecycler, roleRecycler;
    // 下列为RPU的适配器
    private RPUserImageAdapter imageAdapter;
    private RPUserRoleAdapter roleAdapter;
    // 角色列表
    private List<RPUserCheckApi.characterChecksBean> characterChecks;
    // 图片列表
    private List<String> imageUrls;
    // 进度条，显示上传图片进度
    private ProgressBar progressBar;
    // 布局不能覆盖软键盘，使用scrollView滚动布局并获取底部偏移量，让输入框能自动滚动到底部
    private int scrollOffset;
    private NestedScrollView scrollView;
    private LinearLayout rpuLayout;

    /**
     * RPUserActivity 用于提交人物检查信息
     * @tips 该Activity 用于提交人物检查信息，包括了角色信息和图片信息
     */

    @Override
    public int getLayoutId() {
        return R.layout.activity_rpuser;
    }

    @Override
    public ImmersionBar getStatusBarConfig() {
        return super.getStatusBarConfig().statusBarColor(R.color.subject_background_color);
    }

    @Override
    public void initView() {
        // The lists and the map are created here, before any click or callback can use them;
        // initData fills factionIds afterwards.
        characterChecks = new ArrayList<>();
        factionIds = new HashMap<>();
        imageUrls = new ArrayList<>();
        rpuLayout = findViewById(R.id.RPU);
        roleNameInput = findViewById(R.id.Aet_RPU_roleName);
        levelInput = findViewById(R.id.Aet_RPU_Lv);
        descInput = findViewById(R.id.Aet_RPU_desc);
        descInput.setOnFocusChangeListener(this);
        addRoleButton = findViewById(R.id.Atv_RPU_AddRole);
        factionText = findViewById(R.id.Atv_RPU_Factions);
        submitButton = findViewById(R.id.SBtn_RPU_commit);
        roleNumberText = findViewById(R.id.Atv_RPU_roleNumber);
        imageRecycler = findViewById(R.id.Rv_RPU_image);
        roleRecycler = findViewById(R.id.Rv_RPU_roleList);
        // 获取Nested以便后续获取偏移量，同时让输入框自动滚动到底部不能覆盖软键盘而被挡
        scrollView = findViewById(R.id.Nsv_rpa);
        progressBar = findViewById(R.id.Pb_RPU_progress);
        // It stays hidden until the uploader reports progress, and it is hidden again on success
        // or failure.
        progressBar.setVisibility(View.GONE);
        imageAdapter = new RPUserImageAdapter(this);
        imageAdapter.Y(this);
        // Position 0 holds the add-image drawable id as a string. K treats position 0 as the
        // picker button and every later position as an image, so this placeholder must stay first.
        imageAdapter.addItem(0, String.valueOf(R.drawable.add_ic));
        imageRecycler.setAdapter(imageAdapter);
        roleAdapter = new RPUserRoleAdapter(this);
        // The role adapter starts empty; addRole adds one item per accepted role.
        roleRecycler.setAdapter(roleAdapter);

        // 添加点击监听
        setOnClickListener(addRoleButton, factionText, submitButton);
    }

    /**
     * 滚动布局高度计算输入框焦点
     * @param hasFocus 在屏幕上绘制的View是否拥有焦点
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The scroll is posted rather than run inline, so it runs after the focus change has
            // been handled. It uses whatever scrollOffset the last updateScrollOffset call stored,
            // which is 0 until the first call.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollOffset);
                }
            });
        }
    }

    /**
     * 窗口状态变化（如是焦点或失去焦点）
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window focus changes arrive after the views are laid out, so the heights read in
        // updateScrollOffset are real. The offset is recomputed on both gaining and losing focus.
        super.onWindowFocusChanged(hasFocus);
        // 更新滚动偏移量
        updateScrollOffset();
    }

    /**
     * 控件的点击事件
     * @param view 被点击的按钮
     */
    @Override
    public void onClick(View view) {
        // 添加角色按钮被按下
        if (view == addRoleButton) {
            // 收起软键盘
            hideKeyboard(getCurrentFocus());
            // The checks run in order and stop at the first failure: empty name, empty level,
            // level above 80, no faction chosen. For example, a level of "85" fails the third
            // check, while "80" passes. Comparing as a BigInteger lets a very long digit string be
            // rejected here, so the parseInt in addRole only sees values up to 80.
            if (roleNameInput.getText().toString().trim().isEmpty()) {
                k.u("角色名不能为空，请输入角色名称");
            } else if (levelInput.getText().toString().trim().isEmpty()) {
                k.u("等级不能为空，请输入角色等级");
            } else if (new BigInteger(levelInput.getText().toString().trim()).compareTo(BigInteger.valueOf(80)) > 0) {
                k.u("等级不能大于80级");
            } else if (factionId == 0) {
                k.u("阵营不能为空，请选择阵营");
            } else {
                addRole();
                k.u("添加角色成功，可继续添加");
            }
        }
        // 提交人物检查按钮被按下
        if (view == submitButton) {
            // Sending needs at least one role and at least one confirmed image. imageUrls only
            // grows when UpdateImageApi returns 200, so a finished upload on its own is not
            // enough.
            if (characterChecks.size() == 0) {
                k.u("请先添加角色");
                submitButton.A();
            } else if (imageUrls.size() == 0) {
                k.u("请先上传图片");
                submitButton.A();
            } else {
                submitRoles();
            }
        }
        if (view == factionText) {
            // 隐藏键盘
            hideKeyboard(getCurrentFocus());
            showFactionDialog();
        }
    }

    /**
     * RecyclerView 的子项被点击
     * @param recyclerView 被点击子项所在的 RecyclerView
     * @param itemView 被点击子项的 itemView
     * @param position 子项在 RecyclerView 中的位置
     */
    @Override
    public void K(RecyclerView recyclerView, View itemView, int position) {
        // Position 0 is the placeholder added in initView, so it opens the picker. Any other
        // position previews the adapter item at that position.
        if (position == 0) {
            pickImage();
        } else {
            ImagePreviewActivity.start(this, imageAdapter.getItem(position));
        }
    }

    /**
     * 跳转历史记录，非UI组件绑定
     * @param titleBar  默认的头部导航栏
     */
    @Override
    public void onRightClick(View titleBar) {
        // 跳转历史记录
        startActivity(RPUserRecordsActivity.class);
    }

    /*
    * 以下为工具方法和变量等
    * */

    /**
     * 初始化阵营
     */
    @Override
    public void initData() {
        // The keys must equal the labels passed to setList in showFactionDialog, because
        // onSelected looks up the chosen label in this map to get the id sent with each role.
        factionIds.put("联盟", 1);
        factionIds.put("部落", 2);
    }

    /**
     * 阵营选择Dialog
     */
    public void showFactionDialog() {
        // setSelect(0) marks the first label as chosen when the dialog opens.
        new SelectDialog.Builder(this)
                .setTitle("请选择阵营")
                .setList("联盟", "部落")
                .setSingleSelect()
                .setSelect(0)
                .setListener(new SelectDialog.Listener<String>() {
                    @Override
                    public void onCancel(f_2 dialog) {
                        toast("取消了");
                    }

                    @Override
                    public void onSelected(f_2 dialog, HashMap<Integer, String> data) {
                        if (data.isEmpty()) {
                            toast("所选为空");
                        } else {
                            // Each entry sets factionId and the shown text from its label, so if
                            // several entries were present, the last one iterated would win.
                            data.forEach((key, value) -> {
                                factionId = factionIds.get(value);
                                factionText.setText(value);
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * 添加角色
     */
    public void addRole() {
        // This runs only after onClick's checks pass, so the name is non-empty, the level is a
        // trimmed number no higher than 80, and factionId is nonzero.
        RPUserCheckApi.characterChecksBean role = new RPUserCheckApi.characterChecksBean();
        role.setName(roleNameInput.getText().toString().trim());
        role.setLevel(Integer.parseInt(levelInput.getText().toString().trim()));
        role.setFaction(factionId);
        characterChecks.add(role);
        // The counter shows the list size against 10; for example, after the third role it reads
        // 已添加角色(3/10).
        String roleNumber = "已添加角色(" + characterChecks.size() + "/10)";
        roleAdapter.addItem(role);
        // Both inputs and factionId are cleared, so the next role must have its name, level and
        // faction entered again, and factionText goes back to its prompt.
        roleNameInput.setText("");
        levelInput.setText("");
        factionId = 0;
        factionText.setText("请选择阵营");
        roleNumberText.setText(roleNumber);
    }

    /**
     * 计算描述输入框底部相对父布局的偏移量
     */
    public void updateScrollOffset() {
        ViewParent parent = descInput.getParent();
        // The offset is only updated when the description's parent is a ViewGroup; otherwise
        // scrollOffset keeps its previous value.
        if (parent instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) parent;
            int descInputHeight = descInput.getHeight();
            int scrollViewHeight = scrollView.getHeight();
            // Both in the scroll view's frame: the parent is its content. Example: the input at y 900
            // of the content with height 200 and a scroll view 800 tall gives 1100 - 800 = 300, which
            // brings the input's bottom to the bottom of the visible area.
            int descInputBottom = content.getTop() + descInput.getTop() + descInputHeight;
            scrollOffset = descInputBottom - scrollViewHeight;
        }
    }

    /**
     * 选择图片
     */
    public void pickImage() {
        // One image is requested, and only data.get(0) is uploaded.
        ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectCallback() {
            @Override
            public void onImageSelected(List<String> data) {
                OssUploader uploader = OssUploader.getInstance();
                // The uploader callbacks move every progress bar change onto the UI thread with
                // runOnUiThread.
                uploader.upload(data.get(0), 0, new OssUploader.UploadCallback() {
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        k.u("上传失败");
                        runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // 进度回调需切换到主线程更新UI
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.VISIBLE);
                                // Both sizes are cast to int for the bar. The maximum is set on
                                // every callback, so the bar scales to the current file; for
                                // example, 300 of 1200 bytes shows a quarter.
                                progressBar.setMax((int) totalSize);
                                progressBar.setProgress((int) currentSize);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                        // The url is not counted for submission yet; addImageUrl has the server
                        // confirm it first.
                        addImageUrl(url);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 封装图片链接
     * @param imageUrl 用户上传的图片地址
     */
    public void addImageUrl(String imageUrl) {
        // A null url from the uploader stops here, and no request is made.
        if (imageUrl == null) {
            k.u("图片获取失败");
        } else {
            // 封装图片地址
            EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setUrl(imageUrl))
                    .request(new HttpCallback<UpdateImageApi.Bean>(this) {
                        @Override
                        public void onSucceed(UpdateImageApi.Bean bean) {
                            if (bean.getCode() == 200) {
                                // 图片添加入列表
                                imageUrls.add(String.valueOf(bean.getData().getUrl()));
                                // This item lands after the placeholder, so K opens a preview for
                                // it instead of the picker.
                                imageAdapter.addItem(imageUrl);
                            } else {
                                k.u(bean.getMsg());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            k.u("图片上传失败");
                        }
                    });
        }
    }

    /**
     * 提交人物信息
     */
    public void submitRoles() {
        // For example, two urls a and b are sent as "a,b". The user id is read from UserCache when
        // the request is built.
        EasyHttp.post(this)
                .api(new RPUserCheckApi()
                        .setCharacterChecks(characterChecks)
                        // 将所有字符串合并为一个字符串
                        .setImages(String.join(",", imageUrls))
                        .setDescription(descInput.getText().toString().trim())
                        .setUserId(UserCache.getInt(UserCache.UserPrefsKey.KEY_USER_ID)))
                .request(new HttpCallback<RPUserCheckApi.Bean>(this) {
                    @Override
                    public void onSucceed(RPUserCheckApi.Bean bean) {
                        // On a non-200 code the message is shown and the button reset so the user can retry.
                        if (bean.getCode() == 200) {
                            submitButton.A();
                            // The lists are cleared and the activity is finished only on a 200
                            // code.
                            imageUrls.clear();
                            characterChecks.clear();
                            k.u(bean.getMsg());
                            finish();
                        } else {
                            submitButton.A();
                            k.u(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        submitButton.A();
                        // The exception's toString text is passed on as the message.
                        k.u(e.toString());
                    }
                });

    }
}
