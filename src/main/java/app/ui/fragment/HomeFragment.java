/*
 * Home screen fragment that inflates fragment_lm_home and routes taps on five tiles. The second
 * tile opens EquipmentRequestActivity and the fourth opens RPUserActivity. The rest pass a fixed
 * notice to k.u.
 */
package app.ui.fragment;

import android.view.View;

import com.torlarex.lm.R;
import com.torlarex.lm.ui.activity.HomeActivity;
import com.torlarex.lm.ui.wow_activity.EquipmentRequestActivity;
import com.torlarex.lm.ui.wow_activity.RPUserActivity;

import app.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;
import d.h.g.k;

/**
 *    desc   : 应用界面页
 */
public class HomeFragment extends BaseFragment<HomeActivity> {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lm_home;
    }

    @Override
    public void initState() {
    }

    @Override
    public void bindClickListeners() {
        // Registers this fragment as the click handler for the five tile views, which then reach
        // onClick.
        setOnClickListener(
                R.id.Ll_1,
                R.id.Ll_2,
                R.id.Ll_3,
                R.id.Ll_4,
                R.id.Ll_5
                );

    }

    @Override
    public void onClick(View view) {
        // Compares view identity against a fresh findViewById lookup on each tap; Ll_1, Ll_3 and
        // Ll_5 fall through to the final else.
        if (view == findViewById(R.id.Ll_2)){
            startActivity(EquipmentRequestActivity.class);
        }else if (view == findViewById(R.id.Ll_4)){
            startActivity(RPUserActivity.class);
        }else k.u("暂未开放");
    }

    @Override
    public boolean isTitleHidden() {
        // Inverts the base class answer, so the title is hidden exactly when the base default
        // would show it.
        return !super.isTitleHidden();
    }

    @Override
    public ImmersionBar createOptions() {
        // Keeps the base ImmersionBar options and changes only the status bar colour.
        return super.createOptions().statusBarColor(R.color.subject_background_color);
    }
}
