/*
 * Shows a paged list of point changes fetched from the server, with pull-to-refresh and load-more.
 * onCreate binds the views, initializes the preferences, sets up the adapter and handlers, and
 * then loads page 1. Every load goes through pointsRequest, which sends the shared mPageNo with
 * the saved token. Refresh resets mPageNo to 1 and load-more increments it before calling. On
 * success, the list is replaced for page 1 and appended for later pages, and the server's hasNext
 * flag turns load-more on or off.
 */
package dev.jk.com.piano.user.activity;

import android.os.Bundle;
import android.widget.ListView;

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
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.PointListReqEntity;
import dev.jk.com.piano.common.PointListResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.ArrayList;

/**
 * 积分界面
 */
public class PointsActivity extends BaseActivity{


    @Bind(R.id.pcfl_points)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_points)
    ListView lvPoints;


    QuickAdapter<PointListResEntity> mAdapter;

    /**
     * Sent with every request; after a failed load-more it steps back, so the same page is asked
     * for again.
     */
    private int mPageNo = 1;//当前页码
    /**
     * Copied from pageInfo.hasNext on each success; 0 means there are no further pages.
     */
    private int mIsHasNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);
        ButterKnife.bind(this);
        // Runs before initData, whose request reads the token from the preferences.
        SharePreferencesManager.init();
        initView();
        initData();
    }



    private void initData() {
        pointsRequest();

    }

    private void initView() {
        initTitleBar(R.id.tb_points, "积分");

        if (mAdapter == null) {
            mAdapter = new QuickAdapter<PointListResEntity>(mContext, R.layout.item_points) {
                @Override
                protected void convert(BaseAdapterHelper helper, PointListResEntity item) {
                    helper.setText(R.id.tv_date_points_item, item.modifyDtm);
                    // Positive changes get an explicit plus sign, so 5 shows "+5"; zero and
                    // negatives print as they are, so -3 shows "-3".
                    helper.setText(R.id.tv_change_points_item, item.modifyPoint > 0 ? "+" + item.modifyPoint : "" + item.modifyPoint);
                    helper.setText(R.id.tv_rest_points_item, "" + item.restPoint);
                    helper.setText(R.id.tv_description_points_item, item.comment);
                }
            };
        }
        lvPoints.setAdapter(mAdapter);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always reloads from the first page, so the success handler clears the
                // old rows.
                mPageNo = 1;
                pointsRequest();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPageNo ++;
                pointsRequest();
            }
        });
    }

    private void pointsRequest() {
        // The dialog is dismissed at the end of the success callback below, or by a failure.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        PointListReqEntity pointListReqEntity = new PointListReqEntity(mPageNo, SharePreferencesManager.getToken());
        // Tells the request how to parse the response: a list-with-object wrapper whose items are
        // PointListResEntity.
        pointListReqEntity.mType = new TypeToken<MobileListWithObjectResponse<PointListResEntity>>() {
        }.getType();
        httpRequestManager.request(pointListReqEntity, new OnResponseListener<PointListResEntity>(mContext) {

            @Override
            public void onRequestObjectWithListSuccess(PointListResEntity obj, ArrayList<PointListResEntity> list, MobilePageInfo pageInfo) {
                super.onRequestObjectWithListSuccess(obj, list, pageInfo);
                ptrClassicFrameLayout.refreshComplete();
                if (list.size() == 0) {
                }

                mIsHasNext = pageInfo.hasNext;

                // Chooses by the page number the server echoes, not by mPageNo: page 1 replaces
                // the rows and any other page appends.
                if (pageInfo.page != 1) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                // With no next page, load-more is disabled. loadMoreComplete(false) is called only
                // after a load-more, because the first load or a refresh did not start one.
                if (mIsHasNext == 0) {
                    if (pageInfo.page != 1) {
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
            }

            @Override
            public void onRequestUnsuccessful() {
                // Ends the refresh or load-more, and takes back the page that was not loaded.
                ptrClassicFrameLayout.refreshComplete();
                // At page 1 nothing is taken back, so after a failed refresh the next request
                // still asks for page 1.
                if (mPageNo > 1) {
                    mPageNo--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        }, mTokenDeadlineHandler);
    }
}
