/*
 * Runs the technician's message center. Messages cached in a local database fill a list when the
 * view is created. A server request then fetches more messages, appends them to the list, stores
 * them in the database and advances a saved last-message date. Pull-to-refresh and load-more both
 * rerun that same request. Tapping a message marks it read in the database and opens a detail
 * screen, and on return the list and the unread badge are rebuilt from the database; long-press
 * deletes one message and the title-bar button deletes all of them, each after a confirmation.
 */
package dev.jk.com.piano.technician.fragment;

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
import com.chanven.lib.cptr.PtrHandler;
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
 * 消息中心(技师专用)
 */
public class MessageTechnicianFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MessageTechnicianFragment.class.getSimpleName();
    /**
     * The generated view binder fills these four fields in onCreateView, and each id must be found
     * in the inflated layout.
     */
    @Bind(R.id.tb_message_technician_fragment)
    TitleBar tbMessage;
    @Bind(R.id.lv_message_technician_fragment)
    ListView lvMessage;
    @Bind(R.id.rl_message_technician_fragment)
    RelativeLayout rlNoData;
    @Bind(R.id.pcfl_message_technican)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Created only when null in initView, so a fragment whose view is recreated reuses it with its
     * earlier items still inside.
     */
    private QuickAdapter<MessageResEntity> mAdapter;

    /**
     * Badge found in the host activity's layout rather than this fragment's view, so initView
     * looks it up through getActivity().
     */
    private TextView tvUnreadCount;
    /**
     * Recomputed from the database after a fetch, a single deletion or a return from the detail
     * screen, never adjusted by hand.
     */
    private long mUnreadCount;
    /**
     * Created in onActivityCreated before initView, which reads from it immediately.
     */
    private MessageDao mMessageDao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_message_technician, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before messageRequest reads the user type and last message date.
        SharePreferencesManager.init();
        mMessageDao = new MessageDao(getActivity());
        initView();
    }

    /**
     * Sets up the title bar, fills the list from the database, starts a network fetch, then wires
     * click, long-press, refresh and load-more handlers.
     */
    private void initView() {
        tbMessage.imgBtnLeft.setVisibility(View.GONE);
        tbMessage.tvTitle.setText("消息中心");
        tbMessage.btnRight.setVisibility(View.GONE);
        tbMessage.imgBtnRight.setVisibility(View.VISIBLE);
        tbMessage.imgBtnRight.setImageResource(R.mipmap.ic_message_delete);
        tbMessage.imgBtnRight.setOnClickListener(this);
        tvUnreadCount = (TextView) getActivity().findViewById(R.id.tv_message_num_main);

        if (mAdapter == null) {
            mAdapter = new QuickAdapter<MessageResEntity>(getActivity(), R.layout.item_message) {
                @Override
                protected void convert(BaseAdapterHelper helper, MessageResEntity item) {
                    helper.setText(R.id.tv_title_message_item, item.title)
                            .setText(R.id.tv_date_message_item, item.publishDtm)
                            .setText(R.id.tv_content_message_item, item.message);
                    // Only the unread flag text shows the dot; any other flag hides it, which also
                    // resets a recycled row.
                    if (item.flag.equals("未读")) {
                        helper.setVisible(R.id.iv_message_notification_item, true);
                    } else {
                        helper.setVisible(R.id.iv_message_notification_item, false);
                    }
                }
            };
        }
        lvMessage.setAdapter(mAdapter);
        // A null result shows the empty view in the else branch below.
        List<MessageResEntity> messageResEntityList = mMessageDao.findAll();
        if (messageResEntityList != null) {
            // Replaces what a reused adapter still holds, so a recreated view lists each once.
            mAdapter.replaceAll(messageResEntityList);
            mAdapter.notifyDataSetChanged();
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
        // An empty but non-null list took the branch above and hid the empty view, so it is shown
        // again here.
        if (messageResEntityList != null && messageResEntityList.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        }
        mUnreadCount = mMessageDao.getUnreadCount();

        // A count of 0 hides the badge; a count of 3 shows it with the text 3.
        if (mUnreadCount == 0) {
            tvUnreadCount.setVisibility(View.GONE);
        } else {
            tvUnreadCount.setVisibility(View.VISIBLE);
        }
        tvUnreadCount.setText(mUnreadCount + "");

        // Fetched messages are appended after the cached ones when the reply arrives.
        messageRequest();

        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter's count lies past the last message, so no item
                // is read for it.
                if (position != mAdapter.getCount()) {
                    MessageResEntity messageResEntity = mAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("title", messageResEntity.title);
                    intent.putExtra("publishDtm", messageResEntity.publishDtm);
                    intent.putExtra("message", messageResEntity.message);
                    // Only the database flag changes here; the adapter item keeps its old flag
                    // until onActivityResult reloads the list.
                    mMessageDao.updateFlag("已读", messageResEntity.jId);
                    // Request code 0 is not checked on return; any result triggers the reload.
                    startActivityForResult(intent, 0);
                }
            }
        });
        lvMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position != mAdapter.getCount()) {
                    ConfirmOrCancelDialog confirmOrCancelDialog =
                            ConfirmDialogUtil.showDefaultConfirmDialog(getActivity(), null, "确认删除该消息？");
                    confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog
                            .ConfirmOrCancelDialogClickListener() {
                        @Override
                        public void sureClick() {
                            // Deletes by the message's jId, recounts unread from the database,
                            // then removes the same position from the adapter.
                            mMessageDao.deleteByJid(mAdapter.getItem(position).jId);
                            mUnreadCount = mMessageDao.getUnreadCount();
                            if (mUnreadCount == 0) {
                                tvUnreadCount.setVisibility(View.GONE);
                            } else {
                                tvUnreadCount.setVisibility(View.VISIBLE);
                            }
                            tvUnreadCount.setText(mUnreadCount + "");
                            mAdapter.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });

        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The default check lets a pull start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                messageRequest();
            }
        });

        // Refresh and load-more send the same request, keyed by the stored last-message date
        // instead of a page number.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                messageRequest();
            }
        });
    }

    /**
     * Sends the stored last-message date and user type; the reply is parsed as a list of
     * MessageResEntity through the type set on the request.
     */
    private void messageRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();

        Integer type = SharePreferencesManager.getUserType();
        // A stored type of -1 is sent as null, so the request carries no user type.
        if (type == -1) {
            type = null;
        }
        MessageReqEntity messageReqEntity = new MessageReqEntity(SharePreferencesManager.getLastMessageDate(), type);
        // The anonymous TypeToken subclass keeps the generic type at run time so Gson can build
        // MobileListWithObjectResponse<MessageResEntity>.
        messageReqEntity.mType = new TypeToken<MobileListWithObjectResponse<MessageResEntity>>() {
        }.getType();

        httpRequestManager.request(messageReqEntity, new OnResponseListener<MessageResEntity>(getActivity()) {
            @Override
            public void onRequestListSuccess(ArrayList<MessageResEntity> list, MobilePageInfo
                    pageInfo) {
                super.onRequestListSuccess(list, pageInfo);
                // A null list still updates the empty view, the badge and the refresh states
                // below.
                if (list != null) {
                    mAdapter.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getCount() > 0) {
                    rlNoData.setVisibility(View.GONE);
                } else {
                    rlNoData.setVisibility(View.VISIBLE);
                }
                if (list != null && list.size() > 0) {
                    // The last item's publishDtm becomes the date sent next time; with three new
                    // messages, the third one's date is saved.
                    SharePreferencesManager.setLastMessageDate(list.get(list.size() - 1).publishDtm);

                    for (int i = 0; i < list.size(); i++) {
                        // Stored so the next initView or onActivityResult reload from the database
                        // includes it.
                        mMessageDao.add(list.get(i));
                    }
                }
                mUnreadCount = mMessageDao.getUnreadCount();
                if (mUnreadCount == 0) {
                    tvUnreadCount.setVisibility(View.GONE);
                } else {
                    tvUnreadCount.setVisibility(View.VISIBLE);
                }
                tvUnreadCount.setText(mUnreadCount + "");

                // Ends both the pull and load-more states, enabling load-more and reporting that
                // more may follow.
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        }, new TokenDeadlineHandler(getActivity()));
    }

    /**
     * Runs on return from the detail screen and rebuilds the list from the database so the read
     * flag written on tap shows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<MessageResEntity> messageResEntityList = mMessageDao.findAll();
        if (messageResEntityList != null) {
            mAdapter.clear();
            mAdapter.addAll(messageResEntityList);
            mAdapter.notifyDataSetChanged();
        }
        mUnreadCount = mMessageDao.getUnreadCount();
        // Unlike the other badge updates, the text is set only when the count is positive.
        if (mUnreadCount <= 0) {
            tvUnreadCount.setVisibility(View.GONE);
        } else {
            tvUnreadCount.setVisibility(View.VISIBLE);
            tvUnreadCount.setText(mUnreadCount + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right image button, registered in initView, is handled.
        switch (v.getId()) {
            case R.id.img_btn_right_include_title:
                ConfirmOrCancelDialog confirmOrCancelDialog =
                        ConfirmDialogUtil.showDefaultConfirmDialog(getActivity(), null, "确认删除全部消息？");
                confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog
                        .ConfirmOrCancelDialogClickListener() {
                    @Override
                    public void sureClick() {
                        // Empties both the database and the adapter; the badge is hidden directly
                        // since no messages, and so no unread ones, remain.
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
                // Shown explicitly once the listener is attached.
                confirmOrCancelDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
