/*
 * Shows a paged list of technicians who offer carrying work for one instrument, and lets the user
 * filter it by area and sort it by price. onCreate first wires the views in initView. Then
 * initData reads the instrument from the intent, sends the first request and builds a one-shot
 * location client. Every reload goes through technicianListRequest, which sends the current
 * pageNo, area and sort fields; a page-1 reply replaces the list and later pages are appended. The
 * area comes from the location result of the nearby tab, from the province chooser result, or is
 * left empty, and each of these changes resets pageNo to 1 before requesting.
 */
package dev.jk.com.piano.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.yyydjk.library.DropDownMenu;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.LevelParamResEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.user.entity.requsest.TechnicianListReqEntity;
import dev.jk.com.piano.user.entity.response.TechnicianListResEntity;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.utils.UniqueUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择技师页面-搬运：点击技师后跳转技师详情页
 */
public class CarryTechnicianChooseActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Filled by ButterKnife.bind in onCreate; it holds the two filter tabs above the technician
     * list content view.
     */
    @Bind(R.id.ddm_choose_carry_technician) DropDownMenu ddmChooseCarryTechnician;

    private List<View> popViewList = new ArrayList<>();
    private QuickAdapter<String> mNearbyAdapter;
    private QuickAdapter<String> mPriceAdapter;
    private ListView lvTechnician;
    /**
     * Tab titles; their order must match the order in which pop views are added to popViewList,
     * since the menu pairs them by index.
     */
    private String[] mTags = {"附近", "价格排序"};
    QuickAdapter<TechnicianListResEntity> mTechnicianListResEntityAdapter;
    private String mInstruName;
    private int mInstruId;
    /**
     * Never changed here, so every request is sent with isCarry true.
     */
    private boolean mIsCarry=true;
    /**
     * One-based page to request next. Refresh, price sort, an area choice and a location match
     * reset it to 1, and load-more increments it.
     */
    private int pageNo = 1;
    /**
     * Null means no area filter. It stays null until a location match or a chosen area other than
     * aid 1.
     */
    private Integer mAreaId;
    /**
     * Null until a price row is picked, so earlier requests carry no sort; false means low to
     * high, true means high to low.
     */
    private Boolean mIsPriceDesc;
    /**
     * Copied from the reply's hasNext; 0 means there is no further page.
     */
    private int mIsHasNext;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carry_technician_choose);
        ButterKnife.bind(this);

        initView();
        initData();

    }

    private void initView() {

        // The right title button starts with the nationwide label; onClick opens the province
        // chooser from it, and the label is later overwritten by the chosen or located area name.
        initTitleBar(R.id.tb_choose_carry_technician, "选择技师(搬运)", null, "全国");

        // Inflated with no parent; it becomes the menu's content area under the tabs, holding the
        // pull-to-refresh frame and the technician list.
        View chooseTechnicianContentPopview = getLayoutInflater().inflate(R.layout.choose_technician_content_view, null);

        lvTechnician = ButterKnife.findById(chooseTechnicianContentPopview, R.id.lv_choose_technician);
        ptrClassicFrameLayout = ButterKnife.findById(chooseTechnicianContentPopview, R.id.pcfl_choose_technician);
        if (mTechnicianListResEntityAdapter == null) {
            mTechnicianListResEntityAdapter = new QuickAdapter<TechnicianListResEntity>(mContext, R.layout.item_choose_technican_carry) {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                protected void convert(BaseAdapterHelper helper, final TechnicianListResEntity item) {
                    TechnicianListResEntity.TechInfo techInfo = item.techInfo;

                    // The pattern "#" prints whole numbers with no fraction digits, e.g. 199.6
                    // becomes 200 and 300.0 becomes 300.
                    DecimalFormat df = new DecimalFormat("#");

                    ImageView ivHead = helper.getView(R.id.iv_head_choose_technician_carry_item);
                    ImageLoaderUtil.displayImageCornerRound(item.userInfo.img, ivHead, 8, R.mipmap.ic_technician_head);

                    helper.setText(R.id.tv_name_choose_technician_item, techInfo.realName)
                            .setText(R.id.tv_comment_count_choose_technician, techInfo.commentCount + "人点评");
                    if (item.instInfo == null) {
                        helper.setText(R.id.tv_price_choose_technician, "未报价");
                    } else {
                        // Zero counts as no price on that end: min 0 and max 500 show a max-only
                        // label, min 200 and max 0 a min-only label, both 0 show not quoted, and
                        // min 200 with max 500 shows ￥200-500.
                        if (item.instInfo.priceMin == 0 && item.instInfo.priceMax != 0) {
                            helper.setText(R.id.tv_price_choose_technician, "最高价￥" + df.format(item.instInfo.priceMax));
                        } else if (item.instInfo.priceMax == 0 && item.instInfo.priceMin != 0) {
                            helper.setText(R.id.tv_price_choose_technician, "最低价￥" + df.format(item.instInfo.priceMin));
                        } else if (item.instInfo.priceMax == 0 && item.instInfo.priceMin == 0) {
                            helper.setText(R.id.tv_price_choose_technician, "未报价");
                        } else {
                            helper.setText(R.id.tv_price_choose_technician, "￥" + df.format(item.instInfo.priceMin) + "-" + df.format(item.instInfo.priceMax));
                        }
                    }

                    TextView textView = helper.getView(R.id.tv_sex_choose_technician_item);
                    // Only 0 and 1 are handled; any other sex value sets neither the text nor the
                    // background.
                    if (item.userInfo.sex == 0) {
                        helper.setText(R.id.tv_sex_choose_technician_item, "男");
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_light_blue_corner1_bg));
                    } else if (item.userInfo.sex == 1) {
                        helper.setText(R.id.tv_sex_choose_technician_item, "女");
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_light_pink_corner1_bg));
                    }

                    // Reads the whole level table from the local ActiveAndroid database on each
                    // row bind; figureLevel then fills the level text from that list and the
                    // technician's level.
                    List<LevelParamResEntity> list = new Select().from(LevelParamResEntity.class).execute();
                    UniqueUtil uniqueUtil = new UniqueUtil();
                    TextView levelTextView = helper.getView(R.id.tv_level_choose_technician_item);
                    uniqueUtil.figureLevel(list, item.techInfo.level, levelTextView);

                    if (techInfo.isRec) {
                        helper.setVisible(R.id.iv_recommend_technician_carry_item, true);
                    } else {
                        helper.setVisible(R.id.iv_recommend_technician_carry_item, false);
                    }

                    RatingBar ratingBar = helper.getView(R.id.rb_comment_choose_technician_item);
                    ratingBar.setRating(techInfo.rating);

                    // The apply button goes straight to the carry form for this technician,
                    // passing the instrument along, without opening the details page.
                    helper.setOnClickListener(R.id.btn_apply_repair_choose_technician_carry_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, FillCarryInfoActivity.class);
                            intent.putExtra("techId", item.userInfo.userId);
                            intent.putExtra("instruId", mInstruId);
                            intent.putExtra("instruName", mInstruName);
                            startActivity(intent);
                        }
                    });
                }
            };
        }

        lvTechnician.setAdapter(mTechnicianListResEntityAdapter);

        lvTechnician.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click whose position equals the item count lies past the last technician and
                // is ignored; every other row opens the technician details page.
                if (position != mTechnicianListResEntityAdapter.getCount()) {
                    TechnicianListResEntity technicianListResEntity = mTechnicianListResEntityAdapter.getItem(position);
                    Intent intent = new Intent(mContext, TechnicianInfoToUserActivity.class);
                    intent.putExtra("techId", technicianListResEntity.userInfo.userId);
                    intent.putExtra("img", technicianListResEntity.userInfo.img);
                    if (technicianListResEntity.instInfo == null) {
                        intent.putExtra("price", "未报价");
                    } else {
                        // Same zero rules as the row label, but the raw values are concatenated
                        // without the DecimalFormat and the range has no currency sign, so this
                        // text can differ from what the row shows.
                        if (technicianListResEntity.instInfo.priceMin == 0 && technicianListResEntity.instInfo.priceMax != 0) {
                            intent.putExtra("price", "最高价￥" + technicianListResEntity.instInfo.priceMax);
                        } else if (technicianListResEntity.instInfo.priceMax == 0 && technicianListResEntity.instInfo.priceMin != 0) {
                            intent.putExtra("price", "最低价￥" + technicianListResEntity.instInfo.priceMin);
                        } else if (technicianListResEntity.instInfo.priceMax != 0 && technicianListResEntity.instInfo.priceMin != 0) {
                            intent.putExtra("price", technicianListResEntity.instInfo.priceMin + "-" + technicianListResEntity.instInfo.priceMax);
                        } else if (technicianListResEntity.instInfo.priceMax == 0 && technicianListResEntity.instInfo.priceMin == 0) {
                            intent.putExtra("price", "未报价");
                        }
                    }
                    intent.putExtra("sex", technicianListResEntity.userInfo.sex);
                    intent.putExtra("instruId", mInstruId);
                    intent.putExtra("instruName", mInstruName);
                    // Tells the details page that the user came from the carry flow.
                    intent.putExtra("isFromCarry",true);
                    startActivity(intent);
                }
            }
        });

        //附近
        View nearbyView = getLayoutInflater().inflate(R.layout.price_popview, null);

        ListView lvNearby = ButterKnife.findById(nearbyView, R.id.lv_level_popview);

        if (mNearbyAdapter == null) {
            mNearbyAdapter = new QuickAdapter<String>(mContext, R.layout.item_tv) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.tv_item, item);
                }
            };
        }

        // A single row; picking it asks for the device location rather than reloading the list
        // directly.
        mNearbyAdapter.add("附近");
        lvNearby.setAdapter(mNearbyAdapter);
        lvNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DateUtil.GetGPSstate(CarryTechnicianChooseActivity.this);
                // Starts the one-shot location built in initData; the result arrives in
                // onLocationChanged, which sets the area and reloads page 1 when it finds a match.
                locationClient.startLocation();


                ddmChooseCarryTechnician.closeMenu();
            }
        });

        //价格排序
        View pricePopview = getLayoutInflater().inflate(R.layout.price_popview, null);

        ListView lvPrice = ButterKnife.findById(pricePopview, R.id.lv_level_popview);

        if (mPriceAdapter == null) {
            mPriceAdapter = new QuickAdapter<String>(mContext, R.layout.item_tv) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.tv_item, item);
                }
            };
        }

        mPriceAdapter.add("价格从低到高");
        mPriceAdapter.add("价格从高到低");
        lvPrice.setAdapter(mPriceAdapter);

        lvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mIsPriceDesc = false;
                } else {
                    mIsPriceDesc = true;
                }
                ddmChooseCarryTechnician.closeMenu();
                // A new sort restarts paging, so the reply comes back as page 1 and replaces the
                // list instead of being appended.
                pageNo = 1;
                technicianListRequest();
            }
        });

        popViewList.add(nearbyView);
        popViewList.add(pricePopview);

        // Pairs each tab title with the pop view at the same index and places the content view
        // below the tabs.
        ddmChooseCarryTechnician.setDropDownMenu(Arrays.asList(mTags), popViewList, chooseTechnicianContentPopview);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always reloads from the first page with the current area and
                // sort.
                pageNo = 1;
                technicianListRequest();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request. Whether rows are appended or replaced depends on
                // the page number in the reply, not on pageNo.
                pageNo++;
                technicianListRequest();
            }
        });
    }

    private void initData() {
        mInstruName = getIntent().getStringExtra("instruName");
        // -1 when the caller passed no instrument id; that value is still sent in requests.
        mInstruId = getIntent().getIntExtra("instruId", -1);

        // This first request goes out before any area or sort is chosen, so both fields are null
        // in it.
        technicianListRequest();

        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);  //只获取一次定位结果
        locationClient.setLocationOption(locationOption);
        // Results come back to this activity's onLocationChanged; the nearby row's handler relies
        // on this client existing.
        locationClient.setLocationListener(this);
    }


    private void technicianListRequest() {
        // The loading dialog is dismissed only at the end of the success callback below.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "加载中……");

        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();

        TechnicianListReqEntity technicianListReqEntity = new TechnicianListReqEntity();
        technicianListReqEntity.instruId = mInstruId;
        technicianListReqEntity.areaId = mAreaId;
        technicianListReqEntity.isPriceDesc = mIsPriceDesc;
        technicianListReqEntity.isCarry = mIsCarry;
        technicianListReqEntity.pageNo = pageNo;
        // Called only after every request field above has been set.
        technicianListReqEntity.technicianListParam();
        // Gives the request the generic reply shape, so it can be parsed into a list of
        // TechnicianListResEntity together with page info.
        technicianListReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianListResEntity>>() {
        }.getType();

        httpRequestManager.request(technicianListReqEntity, new OnResponseListener<TechnicianListResEntity>(mContext) {
            @Override
            public void onRequestObjectWithListSuccess(TechnicianListResEntity obj, ArrayList<TechnicianListResEntity> list, MobilePageInfo pageInfo) {

                // Ends the pull-to-refresh animation for any reload: refresh, load-more, sort or
                // area change.
                ptrClassicFrameLayout.refreshComplete();
                if (list.size() == 0) {
                }

                mIsHasNext = pageInfo.hasNext;
                // Example: after a refresh the reply's page is 1, so old rows are cleared before
                // adding; a load-more reply for page 2 is appended after the existing rows.
                if (pageInfo.page != 1) {
                    mTechnicianListResEntityAdapter.addAll(list);
                    mTechnicianListResEntityAdapter.notifyDataSetChanged();
                } else {
                    mTechnicianListResEntityAdapter.clear();
                    mTechnicianListResEntityAdapter.addAll(list);
                    mTechnicianListResEntityAdapter.notifyDataSetChanged();
                }

                // On the last page, a load-more in progress (page above 1) is ended with no more
                // data, and load-more is disabled. Otherwise load-more is re-enabled and marked
                // complete with more pages to come.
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


    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // A null result shows the failure toast and checks the GPS state again.
        if (null == aMapLocation) {
            Toast.makeText(this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();

            DateUtil.GetGPSstate(CarryTechnicianChooseActivity.this);

        } else {
            if (aMapLocation.getErrorCode() == 0) {
                Log.i(TAG, "经度: " + aMapLocation.getLongitude() + "纬度: " + aMapLocation.getLatitude());

                // Only fixes from a non-GPS provider are matched to an area; a GPS-provider fix is
                // just logged above and leaves the list unchanged.
                if (!aMapLocation.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                    String cityStr = aMapLocation.getCity();
                    if (TextUtils.isEmpty(cityStr)) {
                        cityStr = aMapLocation.getDistrict();
                    }
                    // Strips these two characters from the name so it can be matched against
                    // stored area names. If the city is empty, the district name is used instead.
                    cityStr = cityStr.replaceAll("市", "").replaceAll("区", "");

                    // Local query for areas whose name contains the stripped name and whose pid is
                    // not 0.
                    List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class).where("name like ?", "%" + cityStr + "%").where("pid <> ?", 0).execute();

                    // Exactly one match is required. Zero or several matches show the failure
                    // toast and leave the area and the list unchanged.
                    if (addressResEntityList != null && addressResEntityList.size() == 1) {
                        mAreaId = addressResEntityList.get(0).aid;
                        pageNo=1;
                        technicianListRequest();
                        // The title button now shows the stored area name, not the raw name from
                        // the location result.
                        titleBar.btnRight.setText(addressResEntityList.get(0).name);
                    } else {
                        Toast.makeText(this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                    }

                    Log.i(TAG, "省:" + aMapLocation.getProvince() +
                            "市：" + aMapLocation.getCity() +
                            "区：" + aMapLocation.getDistrict() + "详细地址：" + aMapLocation.getAddress());
                }
            } else {
                // A non-zero error code shows the toast and logs the code, message and location
                // details.
                Toast.makeText(this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                Log.i(TAG, aMapLocation.getErrorCode() + aMapLocation.getErrorInfo() + aMapLocation.getLocationDetail());

            }

        }

    }

    private static final String TAG ="CarryTechChooseAty" ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying data is taken as an area choice; the province chooser is the only
        // activity started for a result here.
        if (resultCode == RESULT_OK && data != null) {

            titleBar.btnRight.setText(data.getStringExtra("city"));
            int aid = data.getIntExtra("aid", -1);
            // aid 1 clears the area filter. Any other value, including -1 when the extra is
            // missing, becomes the area id.
            if (aid == 1) {
                mAreaId = null;
            } else {
                mAreaId = aid;
            }
            pageNo = 1;
            technicianListRequest();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right_include_title:
                Intent intent = new Intent(mContext, ChooseTechnicianProvinceActivity.class);
                // The chosen area comes back through onActivityResult.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drop-down first; only a second press leaves the page.
        if (ddmChooseCarryTechnician.isShowing()) {
            ddmChooseCarryTechnician.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the location client created in initData and drops both location fields.
        super.onDestroy();
        //销毁定位客户端
        locationClient.onDestroy();
        locationClient = null;
        locationOption = null;
    }
}
