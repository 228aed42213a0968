/*
 * Shows the signed-in user's profile page: name, phone, sex icon, avatar, and order, complaint and
 * points counts, with links to the screens behind each row. Views are bound in onCreateView, and
 * onActivityCreated then fills them from the user info cached in ApplicationApp and sets a
 * pull-to-refresh handler. A pull runs getUserInfoRequest(true), which shows a progress dialog,
 * fetches the profile with the saved token, stores the result and redraws. Returning from the user
 * info screen redraws from ApplicationApp again, so that object is the shared source of what is
 * shown.
 */
package dev.jk.com.piano.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.SettingActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.user.activity.ComplaintActivity;
import dev.jk.com.piano.user.activity.PointsActivity;
import dev.jk.com.piano.user.activity.UserInfoActivity;
import dev.jk.com.piano.user.activity.UserOrderActivity;
import dev.jk.com.piano.user.entity.requsest.UserInfoReqEntity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.TitleBar;

/**
 * 个人中心fragment
 */
public class PersonUserFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PersonUserFragment";

    @Bind(R.id.pcfl_user_person_fragment)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.tb_person_user_fragment)
    TitleBar tbPersonUser;
    @Bind(R.id.iv_header_person_user_fragment)
    ImageView ivHeaderPerson;
    @Bind(R.id.iv_sex_user_person_fragment)
    ImageView ivSexUserPersonFragment;
    @Bind(R.id.tv_name_person_user_fragment)
    TextView tvNamePerson;
    @Bind(R.id.tv_telephone_person_user_fragment)
    TextView tvTelephonePerson;
    @Bind(R.id.tv_order_count_person_user_fragment)
    TextView tvOrderCountPerson;
    @Bind(R.id.tv_complian_count_person_user_fragment)
    TextView tvComplainCount;
    @Bind(R.id.tv_points_count_person_user_fragment)
    TextView tvPointsCountPerson;

    //个人信息
    private UserInfoResEntity mUserInfoResEntity;

    public PersonUserFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_person_user, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tbPersonUser.tvTitle.setText("个人中心");
        tbPersonUser.imgBtnLeft.setVisibility(View.GONE);
        tbPersonUser.btnRight.setVisibility(View.GONE);
        // The cached copy is shown at once and no request is made; fresh data only arrives through
        // a pull to refresh.
        mUserInfoResEntity = ApplicationApp.getCurrentUserInfo();
        bindView(mUserInfoResEntity);

        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull is allowed only when the content is scrolled to its top, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getUserInfoRequest(true);
            }
        });

    }

    /**
     * 绑定view
     */
    private void bindView(UserInfoResEntity userInfoResEntity) {

        // Requires a non-null entity whose userInfo and exInfo are both set; neither is checked.
        // The avatar is loaded only when img is non-null, and otherwise the current image is left
        // in place.
        UserInfoResEntity.UserInfo userInfo = userInfoResEntity.userInfo;
        if (userInfo.img != null) {
            ImageLoaderUtil.displayImageCircle(userInfo.img, ivHeaderPerson);
        }
        tvNamePerson.setText(userInfo.nickname);
        tvTelephonePerson.setText(userInfo.telephone);
        // Sex 0 gives the male icon, and every other value, for example 1 or 2, gives the female
        // icon.
        if (userInfo.sex == 0) {
            ivSexUserPersonFragment.setImageResource(R.mipmap.ic_sex_male);
        } else {
            ivSexUserPersonFragment.setImageResource(R.mipmap.ic_sex_female);
        }
        // Counts are written as decimal text, so an order count of 12 shows as "12". The complaint
        // count comes from exInfo and the others come from userInfo.
        tvOrderCountPerson.setText(String.format("%d", userInfoResEntity.userInfo.orderCount));
        tvComplainCount.setText(String.format("%d", userInfoResEntity.exInfo.complaintCount));
        tvPointsCountPerson.setText(String.format("%d", userInfo.point));

    }

    /**
     * With isRefresh false, the request still stores the result but shows no dialog and leaves the
     * views and the pull header untouched.
     */
    public void getUserInfoRequest(final boolean isRefresh) {
        if (isRefresh) {
            CirCleLoadingDialogUtil.showCircleProgressDialog(getActivity(), "获取个人信息中……");
        }
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // init runs first so the preferences are set up before the token is read from them.
        SharePreferencesManager.init();
        UserInfoReqEntity userInfoReqEntity = new UserInfoReqEntity(SharePreferencesManager.getToken());
        // The anonymous TypeToken subclass keeps the full generic type
        // MobileListWithObjectResponse<UserInfoResEntity> at run time, which a class literal
        // cannot express. That type is handed to the request on mType.
        userInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<UserInfoResEntity>>() {
        }.getType();
        TokenDeadlineHandler tokenDeadlineHandler = new TokenDeadlineHandler(getActivity());
        httpRequestManager.request(userInfoReqEntity, new OnResponseListener<UserInfoResEntity>(getActivity()) {
            @Override
            public void onRequestObjectSuccess(UserInfoResEntity obj) {
                // The result is saved as JSON in preferences, in ApplicationApp and in this
                // fragment's mUserInfoResEntity, which the rows hand on.
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(obj));
                ApplicationApp.mUserInfoResEntity = obj;
                mUserInfoResEntity = obj;
                // The dialog is dismissed only in the case that showed it. A view already gone
                // is not touched.
                if (isRefresh) {
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    if (ptrClassicFrameLayout == null) {
                        return;
                    }
                    // refreshComplete returns the pull header to its resting state. The views are
                    // then redrawn from the new obj rather than the cached copy.
                    ptrClassicFrameLayout.refreshComplete();
                    bindView(obj);
                }
            }
        }, tokenDeadlineHandler);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws from ApplicationApp's current info for any request code and any result code,
        // including a cancelled return.
        bindView(ApplicationApp.getCurrentUserInfo());
    }

    /**
     * Reached through the binder's debounced listeners for these five ids, and the switch picks
     * the screen by view id.
     */
    @OnClick({R.id.tv_forward_person_info, R.id.rl_order_person_user_fragment,
            R.id.rl_complain_person_user_fragment, R.id.rl_points_person_user_fragment, R.id.rl_setting_person_user_fragment})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_forward_person_info:
                Intent userInfoIntent = new Intent(getActivity(), UserInfoActivity.class);
                // Hands the last loaded entity to the profile screen and starts it with request
                // code 0, so onActivityResult redraws on return. The other rows use plain
                // startActivity and trigger no redraw.
                userInfoIntent.putExtra("personInfo", mUserInfoResEntity);
                startActivityForResult(userInfoIntent, 0);
                break;
            //我的订单
            case R.id.rl_order_person_user_fragment:
                Intent orderIntent = new Intent(getActivity(), UserOrderActivity.class);
                startActivity(orderIntent);
                break;
            //我的投诉
            case R.id.rl_complain_person_user_fragment:
                Intent complainIntent = new Intent(getActivity(), ComplaintActivity.class);
                startActivity(complainIntent);
                break;
            //积分
            case R.id.rl_points_person_user_fragment:
                Intent intent = new Intent(getActivity(), PointsActivity.class);
                startActivity(intent);
                break;
            //设置
            case R.id.rl_setting_person_user_fragment:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            default:
                break;
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a request still running meets a null ptrClassicFrameLayout and skips the
        // redraw.
        ButterKnife.unbind(this);
    }

}
