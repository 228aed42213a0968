/*
 * Shows one technician's profile to a customer, with an introduction tab and a paged comment tab,
 * and lets the customer go on to book that technician for repair or for moving. onCreate binds the
 * views, initView wires the click listeners, the comment list adapter and the pull-to-refresh and
 * load-more handlers, and initData reads the intent extras and starts the profile request. The
 * profile response fills the header and stores realName and qualityCertificate, which onClick
 * later passes to the booking screen and to the certificate popup. Comments are fetched separately
 * by techInfoToUserCommentRequest. Its page number mPageNo is set to 1 by the comment tab and by
 * pull-to-refresh, and is incremented by load-more, before each call.
 */
package dev.jk.com.piano.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.LevelParamResEntity;
import dev.jk.com.piano.common.LoginActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.user.entity.requsest.TechInfoToUserReqEntity;
import dev.jk.com.piano.user.entity.requsest.TechnicianCommentReqEntity;
import dev.jk.com.piano.user.entity.response.TechnicianCommentResEntity;
import dev.jk.com.piano.user.entity.response.TechnicianInfoToUserResEntity;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.utils.UniqueUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.FlotageScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class TechnicianInfoToUserActivity extends BaseActivity {

    @Bind(R.id.btn_technician_info_to_user)
    Button btnApply;

    @Bind(R.id.iv_head_technician_info_to_user)
    ImageView ivHead;
    @Bind(R.id.tv_name_technician_info_to_user)
    TextView tvName;
    @Bind(R.id.tv_sex_technician_info_to_user)
    TextView tvSex;
    @Bind(R.id.tv_level_technician_info_to_user)
    TextView tvLevel;
    @Bind(R.id.tv_money_technician_info_to_user)
    TextView tvMoney;
    @Bind(R.id.tv_address_technician_info_to_user)
    TextView tvAddress;
    @Bind(R.id.iv_recommend_technician_to_user)
    ImageView ivRecommend;

    @Bind(R.id.tv_technical_introduce_label)
    TextView tvTechnicalIntroduceLabel;
    @Bind(R.id.view_technician_introduce)
    View viewTechnicianIntroduce;
    @Bind(R.id.rl_technician_introduce_label)
    RelativeLayout rlTechnicianIntroduceLabel;

    @Bind(R.id.rl_technician_comment_label)
    RelativeLayout rlTechnicianCommentLabel;
    @Bind(R.id.tv_comment_label)
    TextView tvCommentLabel;
    @Bind(R.id.view_technician_comment)
    View viewTechnicianComment;

    @Bind(R.id.rl_technician_introduce_layout)
    RelativeLayout rlTechnicianIntroduceLayout;
    @Bind(R.id.tv_introduce_content_content_technician_to_user)
    TextView tvIntroduceContent;

    @Bind(R.id.rl_technician_comment_layout)
    RelativeLayout rlTechnicianCommentLayout;
    @Bind(R.id.rb_all_comment_technician_info_to_user)
    RatingBar rbAllComment;
    @Bind(R.id.tv_comment_mark_technician_to_user)
    TextView tvCommentMark;
    @Bind(R.id.pcfl_technician_comment_to_user)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_comment_technician_info_to_user)
    ListView lvComment;
    @Bind(R.id.qualityCertificate)
    ImageView quality;

    /**
     * Holds the hasNext flag from the last comment page; 0 means the server reported no further
     * pages.
     */
    private int mIsHasNext;
    /**
     * Page sent with the next comment request. It starts at the int default 0 and becomes 1 only
     * through a refresh or a tap on the comment tab.
     */
    private int mPageNo;
    /**
     * Both values come from intent extras. instruId defaults to -1 and sex defaults to 2, a value
     * that neither sex branch in the profile callback handles, so tvSex keeps its layout default.
     */
    private int mInstruId,mSex;
    private String mRealName,mPrice,mImg,mInstruName;
    /**
     * Selects the carry flow or the repair flow. It sets the button text and decides which booking
     * activity onClick opens.
     */
    private boolean mIsFromCarry;
    private String mTechId;
    QuickAdapter<TechnicianCommentResEntity> mAdapter;

    /**
     * Taken from the profile response and handed to the popup when the certificate image is
     * tapped; it is null until that response arrives.
     */
    private String qualityCertificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_info_to_user);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also precede initView and initData, which use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_technician_Info_to_user, "技师资料");
        // The activity itself listens to all four views, so their handling lives in onClick.
        btnApply.setOnClickListener(this);
        rlTechnicianIntroduceLabel.setOnClickListener(this);
        rlTechnicianCommentLabel.setOnClickListener(this);
        quality.setOnClickListener(this);

        if (mAdapter == null) {
            // Each row shows one comment's date, its star rating and its text.
            mAdapter = new QuickAdapter<TechnicianCommentResEntity>(mContext, R.layout.item_comment_technican_info_to_user) {
                @Override
                protected void convert(BaseAdapterHelper helper, TechnicianCommentResEntity item) {
                    helper.setText(R.id.tv_comment_date_technician_to_user, item.commentDtm);
                    RatingBar rbComment = helper.getView(R.id.rb_comment_technician_info_to_user);
                    rbComment.setRating(item.star);
                    helper.setText(R.id.tv_comment_content_technician_to_user, item.comment);
                }
            };
        }
        lvComment.setAdapter(mAdapter);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response replace the whole list instead of
                // appending to it.
                mPageNo = 1;
                techInfoToUserCommentRequest();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //显示加载更多，并请求服务器获得数据
                mPageNo += 1;
                techInfoToUserCommentRequest();
            }
        });
    }

    private void initData() {
        // Missing int extras fall back to the defaults given here, and missing strings are null.
        mInstruId = getIntent().getIntExtra("instruId", -1);
        mInstruName = getIntent().getStringExtra("instruName");
        mIsFromCarry = getIntent().getBooleanExtra("isFromCarry", false);
        mTechId = getIntent().getStringExtra("techId");
        mPrice = getIntent().getStringExtra("price");
        mSex = getIntent().getIntExtra("sex", 2);
        mImg = getIntent().getStringExtra("img");
        if (mIsFromCarry) {
            btnApply.setText("请他搬运");
        } else {
            btnApply.setText("请他维修");
        }

        techInfoToUserRequest();

    }

    private void techInfoToUserRequest() {
        // The dialog is dismissed in the success callback below.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // mPageNo is still 0 here, because initData runs once from onCreate, before any refresh or
        // tab tap.
        TechInfoToUserReqEntity techInfoToUserReqEntity = new TechInfoToUserReqEntity(mTechId, mPageNo);
        // The anonymous TypeToken subclass keeps the full generic type, so the reply can be parsed
        // into the list-with-object wrapper holding a TechnicianInfoToUserResEntity.
        techInfoToUserReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianInfoToUserResEntity>>() {
        }.getType();
        httpRequestManager.request(techInfoToUserReqEntity, new OnResponseListener<TechnicianInfoToUserResEntity>(mContext) {

            // View.setBackground exists only from API 16, hence the JELLY_BEAN target on this
            // callback.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onRequestObjectSuccess(final TechnicianInfoToUserResEntity obj) {
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                // The head image comes from the img intent extra, not from the response. It uses a
                // corner radius of 8 and the mipmap as its fallback.
                ImageLoaderUtil.displayImageCornerRound(mImg, ivHead, 8, R.mipmap.ic_technician_head);

                qualityCertificate=obj.qualityCertificate;

                // Kept in a field because the booking intent in onClick forwards it.
                mRealName = obj.realName;
                tvName.setText(mRealName);
                // 0 shows 男 on a blue background, 1 shows 女 on a pink one, and any other value
                // leaves tvSex untouched.
                if (mSex == 0) {
                    tvSex.setText("男");
                    tvSex.setBackground(getResources().getDrawable(R.drawable.shape_light_blue_corner1_bg));
                } else if (mSex == 1) {
                    tvSex.setText("女");
                    tvSex.setBackground(getResources().getDrawable(R.drawable.shape_light_pink_corner1_bg));
                }

                // The price shown comes from the intent extra, not from the response.
                tvMoney.setText(mPrice);

                // Levels are resolved against the level table stored locally through
                // ActiveAndroid; figureLevel receives that list, the technician's level and
                // tvLevel to write into.
                List<LevelParamResEntity> levelParamResEntityList = new Select().from(LevelParamResEntity.class).execute();
                UniqueUtil uniqueUtil = new UniqueUtil();
                uniqueUtil.figureLevel(levelParamResEntityList, obj.level, tvLevel);

                // The three parts are joined with no separator between them.
                tvAddress.setText(obj.workProvince + obj.workCity + obj.workAddress);
                tvIntroduceContent.setText(obj.introduce);

                // The recommended badge shows only when isRec is true; GONE also removes its space
                // from the layout.
                if (obj.isRec) {
                    ivRecommend.setVisibility(View.VISIBLE);
                } else {
                    ivRecommend.setVisibility(View.GONE);
                }

                // %d needs an integer count; for example, a commentCount of 12 shows 点评(12).
                tvCommentLabel.setText(String.format("点评(%d)", obj.commentCount));
                rbAllComment.setRating(obj.rating);
                tvCommentMark.setText(obj.rating + "");
            }

        }, mTokenDeadlineHandler);
    }

    /**
     * Fetches one page of comments for mTechId at mPageNo. It shows no dialog of its own but
     * dismisses the loading dialog when it finishes.
     */
    private void techInfoToUserCommentRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianCommentReqEntity technicianCommentReqEntity = new TechnicianCommentReqEntity(mTechId, mPageNo);
        technicianCommentReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianCommentResEntity>>() {
        }.getType();
        httpRequestManager.request(technicianCommentReqEntity, new OnResponseListener<TechnicianCommentResEntity>(mContext) {

            @Override
            public void onRequestObjectWithListSuccess(final TechnicianCommentResEntity obj, ArrayList<TechnicianCommentResEntity> list, MobilePageInfo pageInfo) {
                super.onRequestObjectWithListSuccess(obj, list, pageInfo);
                // Ends the pull-to-refresh indicator whichever way the request was triggered.
                ptrClassicFrameLayout.refreshComplete();
                if (list.size() == 0) {

                }

                mIsHasNext = pageInfo.hasNext;
                // Page 1 replaces the list and any later page appends. For example, after
                // load-more raises mPageNo to 3, the rows of page 3 go below those of pages 1 and
                // 2.
                if (pageInfo.page != 1) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }

                // With no next page, load-more is switched off. On later pages
                // loadMoreComplete(false) first closes the load-more footer. Otherwise load-more
                // is enabled and completed with true, so the next scroll to the end can call
                // loadMore again.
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

        }, mTokenDeadlineHandler);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.qualityCertificate:
                // Opens a popup anchored on the certificate image, showing the value stored from
                // the profile response.
                FlotageScaleImageView flotageScaleImageView = new FlotageScaleImageView();
                flotageScaleImageView.ShowPopupWindow(quality, qualityCertificate);
                break;
            case R.id.rl_technician_introduce_label:
                // Highlights the introduce label and its underline, and dims the comment label.
                // INVISIBLE keeps the hidden underline's space, while GONE removes the comment
                // content entirely.
                tvTechnicalIntroduceLabel.setTextColor(getResources().getColor(R.color.colorTechnicianLabel));
                viewTechnicianIntroduce.setVisibility(View.VISIBLE);
                tvCommentLabel.setTextColor(getResources().getColor(R.color.colorTextPrimaryDark));
                viewTechnicianComment.setVisibility(View.INVISIBLE);

                rlTechnicianIntroduceLayout.setVisibility(View.VISIBLE);
                rlTechnicianCommentLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_technician_comment_label:
                // Mirror of the introduce tab: the comment label and underline are highlighted and
                // the comment content is shown.
                tvCommentLabel.setTextColor(getResources().getColor(R.color.colorTechnicianLabel));
                viewTechnicianComment.setVisibility(View.VISIBLE);
                tvTechnicalIntroduceLabel.setTextColor(getResources().getColor(R.color.colorTextPrimaryDark));
                viewTechnicianIntroduce.setVisibility(View.INVISIBLE);

                rlTechnicianIntroduceLayout.setVisibility(View.GONE);
                rlTechnicianCommentLayout.setVisibility(View.VISIBLE);

                //第一次进来不会执行onRefreshBegin方法
                mPageNo = 1;
                // Every tap on this tab re-fetches page 1 and replaces the list.
                techInfoToUserCommentRequest();
                break;
            case R.id.btn_technician_info_to_user:
                // TextUtils.isEmpty is true for both null and an empty token, and either one sends
                // the user to login.
                if (TextUtils.isEmpty(SharePreferencesManager.getToken())) {
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    // Leaving the switch here means no booking screen opens without a token.
                    break;
                }
                Intent intent;
                if (mIsFromCarry) {
                    intent = new Intent(mContext, FillCarryInfoActivity.class);
                } else {
                    intent = new Intent(mContext, FillRepairInfoActivity.class);
                }
                // These are forwarded to the booking screen. realName is null if the profile
                // request has not yet succeeded.
                intent.putExtra("instruId", mInstruId);
                intent.putExtra("instruName", mInstruName);
                intent.putExtra("techId", mTechId);
                intent.putExtra("realName", mRealName);
                startActivity(intent);
                break;
        }
    }

}
