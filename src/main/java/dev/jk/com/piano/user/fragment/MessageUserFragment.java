package dev.jk.com.piano.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.MessageDetailActivity;
import dev.jk.com.piano.common.MessageReqEntity;
import dev.jk.com.piano.common.MessageResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.db.MessageDao;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;
import dev.jk.com.piano.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageUserFragment extends Fragment implements View.OnClickListener {

    /**
     * Keyed to this class's simple name.
     */
    private static final String TAG = MessageUserFragment.class.getSimpleName();
    private long mUnreadCount;
    QuickAdapter<MessageResEntity> mAdapter;
    private TextView tvUnreadCount;
    private MessageDao mMessageDao;

    @Bind(R.id.tb_message_user_fragment)
    TitleBar tbMessage;

    @Bind(R.id.lv_message)
    ListView lvMessage;

    @Bind(R.id.rl_no_data_message_user)
    RelativeLayout rlNoData;

    @Bind(R.id.pcfl_message_user)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_user, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Preferences are initialised before messageRequest() reads the user type and the last
        // message date from them.
        SharePreferencesManager.init();
        mMessageDao = new MessageDao(getActivity());

        initView();
    }

    private void initView() {
        tbMessage.imgBtnLeft.setVisibility(View.GONE);
        tbMessage.tvTitle.setText("消息中心");
        tbMessage.btnRight.setVisibility(View.GONE);
        tbMessage.imgBtnRight.setVisibility(View.VISIBLE);
        tbMessage.imgBtnRight.setImageResource(R.mipmap.ic_message_delete);

        tbMessage.imgBtnRight.setOnClickListener(this);

        // The unread badge belongs to the hosting activity's layout, not this fragment's, so it is
        // looked up on the activity once that activity exists.
        tvUnreadCount = (TextView) getActivity().findViewById(R.id.tv_message_num_main);

        // The adapter is created once per fragment instance and reused if the view is rebuilt.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<MessageResEntity>(getActivity(), R.layout.item_message) {
                @Override
                protected void convert(BaseAdapterHelper helper, MessageResEntity item) {
                    helper.setText(R.id.tv_title_message_item, item.title)
                            .setText(R.id.tv_date_message_item, item.publishDtm)
                            .setText(R.id.tv_content_message_item, item.message);

                    // flag must be non-null; only the exact text "未读" shows the unread dot, and
                    // any other value hides it.
                    if (item.flag.equals("未读")) {  //已读还是未读
                        helper.setVisible(R.id.iv_message_notification_item, true);
                    } else {
                        helper.setVisible(R.id.iv_message_notification_item, false);
                    }
                }
            };
        }

        lvMessage.setAdapter(mAdapter);

        List<MessageResEntity> messageResEntityList = mMessageDao.findAll();
        if(messageResEntityList != null) {
            // Replaces what a reused adapter still holds, so a recreated view lists each once.
            mAdapter.replaceAll(messageResEntityList);
            mAdapter.notifyDataSetChanged();
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
        // A non-null but empty list still shows the empty placeholder, undoing the hide just
        // above.
        if (messageResEntityList != null && messageResEntityList.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        }

        mUnreadCount = mMessageDao.getUnreadCount();
        if (mUnreadCount == 0)
            tvUnreadCount.setVisibility(View.GONE);
        else
            tvUnreadCount.setVisibility(View.VISIBLE);
        tvUnreadCount.setText(String.valueOf(mUnreadCount));

        messageRequest();


        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter count lies past the last message row, so there
                // is no message to open.
                if (position == mAdapter.getCount())
                    return;
                MessageResEntity messageResEntity = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("title", messageResEntity.title);
                intent.putExtra("publishDtm", messageResEntity.publishDtm);
                intent.putExtra("message", messageResEntity.message);

                //标记为已读
                mMessageDao.updateFlag("已读", messageResEntity.jId);

                // Request code 0. onActivityResult reloads from the database whatever the result,
                // so the read flag set just above shows up on return.
                startActivityForResult(intent, 0);
            }
        });

        lvMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Same past-the-end guard; returning true still consumes the long press.
                if (position == mAdapter.getCount())
                    return true;

                ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(getActivity(), null, "确认删除该消息？");
                confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                    @Override
                    public void sureClick() {
                        // The item is read by position before it is removed below; removing first
                        // would shift positions and delete the wrong record.
                        mMessageDao.deleteByJid(mAdapter.getItem(position).jId);
                        mUnreadCount = mMessageDao.getUnreadCount();
                        if (mUnreadCount == 0)
                            tvUnreadCount.setVisibility(View.GONE);
                        else
                            tvUnreadCount.setVisibility(View.VISIBLE);
                        tvUnreadCount.setText(String.valueOf(mUnreadCount));
                        mAdapter.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });

                return true;
            }
        });

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                messageRequest();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                messageRequest();
            }
        });
    }

    private void messageRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        Integer type = SharePreferencesManager.getUserType();
        // A stored type of -1 is passed on as null instead of -1.
        if (type==-1)type=null;
        MessageReqEntity messageReqEntity = new MessageReqEntity(
                SharePreferencesManager.getLastMessageDate(),
                type);
        // Gson's TypeToken keeps the generic element type that erasure would drop, so the response
        // can be parsed into MessageResEntity items.
        messageReqEntity.mType = new TypeToken<MobileListWithObjectResponse<MessageResEntity>>(){}.getType();

        httpRequestManager.request(messageReqEntity, new OnResponseListener<MessageResEntity>(
                getActivity()) {
            @Override
            public void onRequestListSuccess(ArrayList<MessageResEntity> responseList, MobilePageInfo pageInfo) {
                if (responseList != null) {
                    // New messages are appended after the rows already shown; they are not merged
                    // with them.
                    mAdapter.addAll(responseList);
                }
                mAdapter.notifyDataSetChanged();

                if(mAdapter.getCount() > 0) {
                    rlNoData.setVisibility(View.GONE);
                } else {
                    rlNoData.setVisibility(View.VISIBLE);
                }

                if (responseList != null && responseList.size() > 0) {
                    // The publish date of the last item in this response is saved and used as the
                    // date for the next request.
                    SharePreferencesManager.setLastMessageDate(responseList.get(responseList.size() -1).publishDtm);

                    //写入本地
                    for (int i = 0; i < responseList.size(); i++) {
                        mMessageDao.add(responseList.get(i));
                    }
                }

                //设置未读消息
                mUnreadCount = mMessageDao.getUnreadCount();
                if (mUnreadCount == 0)
                    tvUnreadCount.setVisibility(View.GONE);
                else
                    tvUnreadCount.setVisibility(View.VISIBLE);
                tvUnreadCount.setText(String.valueOf(mUnreadCount));

                // Both pull-to-refresh and load-more call messageRequest(), so both indicators are
                // ended here.
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        }, new TokenDeadlineHandler(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<MessageResEntity> messageResEntityList = mMessageDao.findAll();
        if(messageResEntityList != null) {
            // The list is cleared and refilled so it matches the database. If findAll() returns
            // null, the displayed list is left as it was.
            mAdapter.clear();
            mAdapter.addAll(messageResEntityList);
            mAdapter.notifyDataSetChanged();
        }

        mUnreadCount = mMessageDao.getUnreadCount();
        // Here the badge text is updated only while the badge is visible.
        if (mUnreadCount <= 0) {
            tvUnreadCount.setVisibility(View.GONE);
        } else {
            tvUnreadCount.setVisibility(View.VISIBLE);
            tvUnreadCount.setText("" + mUnreadCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's right image button is handled; it deletes every stored message
            // after confirmation.
            case R.id.img_btn_right_include_title:
                ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(getActivity(), null, "确认删除全部消息？");
                confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                    @Override
                    public void sureClick() {
                        // Database rows are removed first, then the list is emptied. The badge is
                        // hidden directly, without querying the count.
                        mMessageDao.deleteAll();
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                        tvUnreadCount.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                confirmOrCancelDialog.show();
                break;
        }
    }
}
