/*
 * Shows the signed-in technician's profile: photo, sex, phone, work address, level, rating, Alipay
 * account, guarantee amount, and order and point counts. Tapping any of nine rows opens a related
 * activity. Views are bound in onCreateView, and onActivityCreated fills them from the profile
 * held by ApplicationApp. A pull-down gesture fetches a fresh profile from the server, stores it
 * and fills the views again. binView turns the numeric level into text using level rows kept in a
 * local ActiveAndroid table, and downloads those rows when the table is empty.
 */
package dev.jk.com.piano.technician.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.LevelParamReqEntity;
import dev.jk.com.piano.common.LevelParamReqResEntity;
import dev.jk.com.piano.common.LevelParamResEntity;
import dev.jk.com.piano.common.SettingActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.Activity.BindAlipayActivity;
import dev.jk.com.piano.technician.Activity.CheckAlipayActivity;
import dev.jk.com.piano.technician.Activity.GuaranteeAmountActivity;
import dev.jk.com.piano.technician.Activity.MyBillActivity;
import dev.jk.com.piano.technician.Activity.PersonAreaScopeActivity;
import dev.jk.com.piano.technician.Activity.PersonInstrumentScopeActivity;
import dev.jk.com.piano.technician.Activity.TechnicianInfoActivity;
import dev.jk.com.piano.technician.Activity.TechnicianOrderActivity;
import dev.jk.com.piano.technician.entity.request.TechnicianInfoReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.user.activity.PointsActivity;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.utils.UniqueUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.TitleBar;

import java.util.List;

public class PersonTechnicianFragment extends Fragment {

    private static final String TAG = "TechnicianFragment";

    /**
     * These fields are filled by ButterKnife in onCreateView and set to null in onDestroyView; the
     * network callback reads tvName to tell whether they are still set.
     */
    @Bind(R.id.tb_technician_fragment)
    TitleBar tbTechnician;
    @Bind(R.id.pcfl_technician_person_fragment)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.iv_head_technician_fragment)
    ImageView ivHead;
    @Bind(R.id.tv_name_technician_fragment)
    TextView tvName;
    @Bind(R.id.tv_sex_technician_fragment)
    TextView tvSex;
    @Bind(R.id.tv_telephone_technician_fragment)
    TextView tvTelephone;
    @Bind(R.id.tv_address_technician_fragment)
    TextView tvAddress;
    @Bind(R.id.tv_level_technician_fragment)
    TextView tvLevel;
    @Bind(R.id.rb_technician_fragment)
    RatingBar rbTechnician;
    @Bind(R.id.tv_alipay_technician_fragment)
    TextView tvAlipay;
    @Bind(R.id.tv_guarantee_amount_technician_fragment)
    TextView tvGuaranteeAmount;
    @Bind(R.id.tv_order_count_technician_fragment)
    TextView tvOrderCount;
    @Bind(R.id.tv_points_count_technician_fragment)
    TextView tvPointsCount;

    /**
     * Holds the profile last shown by initView or fetched by getTechnicianInfo; onClick reads it
     * to pass the profile on and to choose the Alipay screen.
     */
    private TechnicianInfoResEntity mTechnicianInfoResEntity;
    /**
     * Holds the level rows read from the local table in binView and handed to
     * UniqueUtil.figureLevel.
     */
    private List<LevelParamResEntity> mLevelParamResEntityList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person_technician, container, false);
        // Binding here, before onActivityCreated, means initView finds every field set.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Called before initView, and so before any refresh reads the token through
        // SharePreferencesManager.getToken.
        SharePreferencesManager.init();

        initView();
    }

    private void initView() {

        tbTechnician.tvTitle.setText("个人中心");
        tbTechnician.imgBtnLeft.setVisibility(View.GONE);
        tbTechnician.btnRight.setVisibility(View.GONE);

        mTechnicianInfoResEntity = ApplicationApp.getCurrentTechnician();
        // The first display uses the profile already held in ApplicationApp; no request is made
        // until the user pulls down.
        binView(mTechnicianInfoResEntity);

        //下拉刷新
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the content cannot scroll up any further, so pulling
                // down inside scrolled content scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passing true shows the loading dialog and makes the success callback stop the
                // refresh animation.
                getTechnicianInfo(true);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void binView(TechnicianInfoResEntity technicianInfo) {

        TechnicianInfoResEntity.UserInfo userInfo = technicianInfo.userInfo;
        TechnicianInfoResEntity.ExInfo exInfo = technicianInfo.exInfo;

        if (userInfo != null) {

            ImageLoaderUtil.displayImageCornerRound(userInfo.img, ivHead, 8, R.mipmap.ic_technician_head);

            // sex 0 shows 男 on a blue background; every other value shows 女 on pink, so 1 and 2
            // both come out as 女.
            if (userInfo.sex == 0) {
                tvSex.setText("男");
                tvSex.setBackgroundResource(R.drawable.shape_light_blue_corner1_bg);
            } else {
                tvSex.setText("女");
                tvSex.setBackgroundResource(R.drawable.shape_light_pink_corner1_bg);
            }

            tvTelephone.setText(userInfo.telephone);
            // Concatenating with an empty string turns the count into text, so setText shows the
            // number instead of looking it up as a resource id.
            tvOrderCount.setText(userInfo.orderCount + "");
            tvPointsCount.setText(userInfo.point + "");
        }

        if (exInfo != null) {
            tvName.setText(technicianInfo.exInfo.realName);
            // The parts are joined with no separator: for example, province A, city B and address
            // 12 Road give AB12 Road.
            tvAddress.setText(exInfo.workProvince + exInfo.workCity + exInfo.workAddress);

            // Level rows come from the local table; when the table is empty, levelParamRequest
            // asks the server and its callback saves the rows.
            mLevelParamResEntityList = new Select().from(LevelParamResEntity.class).execute();

            if (mLevelParamResEntityList == null || mLevelParamResEntityList.isEmpty()) {
                levelParamRequest();
            }

            // The table is read again so that rows saved by the time this line runs are used; rows
            // the callback saves later only take effect on the next binView call, from a refresh
            // or from onActivityResult.
            mLevelParamResEntityList = new Select().from(LevelParamResEntity.class).execute();

            UniqueUtil uniqueUtil = new UniqueUtil();
            if (mLevelParamResEntityList != null) {
                uniqueUtil.figureLevel(mLevelParamResEntityList, exInfo.level, tvLevel);
            }

            tvAlipay.setText(exInfo.alipayNo);
            rbTechnician.setRating(exInfo.rating);
            tvGuaranteeAmount.setText(exInfo.guaranteeAmount + "");
        }
    }

    /**
     * Fetches the profile for the stored token and, on success, saves it and redisplays it.
     * isRefresh true means the call came from a pull-down, which adds the loading dialog and ends
     * the refresh animation.
     */
    public void getTechnicianInfo(final boolean isRefresh) {

        if (isRefresh) {
            CirCleLoadingDialogUtil.showCircleProgressDialog(getActivity(), "加载中……");
        }

        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianInfoReqEntity technicianInfoReqEntity = new TechnicianInfoReqEntity(SharePreferencesManager.getToken());
        // The TypeToken keeps the full generic response type, which Java erases at runtime, so the
        // reply can be parsed as MobileListWithObjectResponse of TechnicianInfoResEntity.
        technicianInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianInfoResEntity>>() {
        }.getType();
        httpRequestManager.request(technicianInfoReqEntity,
                new OnResponseListener<TechnicianInfoResEntity>(getActivity()) {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onRequestObjectSuccess(TechnicianInfoResEntity technicianInfo) {

                        // Stored in preferences, in ApplicationApp and in the field the rows use,
                        // then shown unless the view is gone by now.
                        SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(technicianInfo));

                        ApplicationApp.mTechnicianInfoResEntity = technicianInfo;
                        mTechnicianInfoResEntity = technicianInfo;
                        // tvName is null once onDestroyView has unbound the views. A reply
                        // arriving after that only updates the stored profile and dismisses the
                        // dialog, instead of letting binView write into null fields.
                        if (tvName == null) {
                            CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                            return;
                        }
                        binView(technicianInfo);

                        // With isRefresh false no dialog was shown and no refresh is running, so
                        // neither needs ending.
                        if (isRefresh) {
                            CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                            ptrClassicFrameLayout.refreshComplete();
                        }
                    }
                },
                new TokenDeadlineHandler(getActivity()));
    }

    /**
     * Downloads the level list and saves each entry as a new row; binView calls it only when the
     * table is empty.
     */
    private void levelParamRequest() {

        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        LevelParamReqEntity levelParamReqEntity = new LevelParamReqEntity();

        httpRequestManager.requestWithObj(levelParamReqEntity,
                new OnResponseListener<LevelParamReqResEntity>(getActivity()) {

                    @Override
                    public void onRequestList2Success(List<LevelParamReqResEntity> list, MobilePageInfo pageInfo) {

                        // One transaction covers every save, and setTransactionSuccessful is
                        // reached only when all of them succeed. If one save throws,
                        // endTransaction in finally closes the transaction without that mark and
                        // none of the rows are kept. An empty list commits nothing but still logs.
                        ActiveAndroid.beginTransaction();
                        try {
                            for (int i = 0; i < list.size(); i++) {
                                LevelParamResEntity levelParamResEntity = new LevelParamResEntity();
                                levelParamResEntity.name = list.get(i).name;
                                levelParamResEntity.value = list.get(i).value;
                                levelParamResEntity.save();
                            }
                            ActiveAndroid.setTransactionSuccessful();

                            Log.d(TAG, "onRequestObjectWithListSuccess: 等级数据拉取保存数据库成功");
                        } finally {
                            ActiveAndroid.endTransaction();
                        }
                    }
                }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rebinds from ApplicationApp whatever the request or result code;
        // mTechnicianInfoResEntity is left as it was, so onClick keeps the profile it held before.
        binView(ApplicationApp.getCurrentTechnician());
    }

    /**
     * Each of the nine rows wired in the ViewBinder arrives here and is told apart by its id.
     */
    @OnClick({R.id.rl_base_info_technician_fragment, R.id.rl_order_technician_fragment,
            R.id.rl_area_scope_technician_fragment, R.id.rl_instrument_scope_technician_fragment,
            R.id.rl_guarantee_amount_technician_fragment, R.id.rl_points_technician_fragment,
            R.id.rl_bind_alipay_technician_fragment, R.id.rl_my_bill_technician_fragment,
            R.id.rl_about_technician_fragment})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_base_info_technician_fragment:
                intent = new Intent(getActivity(), TechnicianInfoActivity.class);
                intent.putExtra("personInfo", mTechnicianInfoResEntity);
                // The info screen is started for a result with request code 0, so onActivityResult
                // rebinds the views when that screen closes.
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_area_scope_technician_fragment:
                intent = new Intent(getActivity(), PersonAreaScopeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_instrument_scope_technician_fragment:
                intent = new Intent(getActivity(), PersonInstrumentScopeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_bind_alipay_technician_fragment:
                //已通过认证
                if (mTechnicianInfoResEntity.exInfo != null && !TextUtils.isEmpty(mTechnicianInfoResEntity.exInfo.alipayNo)) {
                    intent = new Intent(getActivity(), CheckAlipayActivity.class);
                    intent.putExtra("account", mTechnicianInfoResEntity.exInfo.alipayNo);
                    intent.putExtra("checkAlipay", getActivity().getResources().getString(R.string.alipay_pass_checked));
                    startActivity(intent);
                    //待认证
                } else if (mTechnicianInfoResEntity.exInfo != null && !TextUtils.isEmpty(mTechnicianInfoResEntity.exInfo.valiAlipayNo)) {
                    intent = new Intent(getActivity(), CheckAlipayActivity.class);
                    intent.putExtra("account", mTechnicianInfoResEntity.exInfo.valiAlipayNo);
                    intent.putExtra("checkAlipay", getActivity().getResources().getString(R.string.alipay_checking));
                    startActivity(intent);
                    //未绑定
                } else {
                    intent = new Intent(getActivity(), BindAlipayActivity.class);
                    // No account is bound yet, so a dash is passed as the account.
                    intent.putExtra("account", "——");
                    startActivity(intent);
                }
                break;
            case R.id.rl_guarantee_amount_technician_fragment:
                intent = new Intent(getActivity(), GuaranteeAmountActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_order_technician_fragment:
                intent = new Intent(getActivity(), TechnicianOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_points_technician_fragment:
                intent = new Intent(getActivity(), PointsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_bill_technician_fragment:
                intent = new Intent(getActivity(), MyBillActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about_technician_fragment:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Clears every bound field; getTechnicianInfo's callback reads tvName to detect this.
        ButterKnife.unbind(this);
    }
}
