/*
 * A fragment hosted by HomeActivity whose only behavior is supplying the chat room layout; its
 * state setup and click binding hooks are empty.
 */
package app.ui.fragment;

import app.base.BaseFragment;

import com.torlarex.lm.R;
import com.torlarex.lm.ui.activity.HomeActivity;

/**
 * 聊天室Fragment
 */
public class ChatRoomFragment extends BaseFragment<HomeActivity> {

    public static ChatRoomFragment newInstance() {
        return new ChatRoomFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_l_m_chat_room;
    }

    @Override
    public void initState() {

    }

    @Override
    public void bindClickListeners() {

    }
}
