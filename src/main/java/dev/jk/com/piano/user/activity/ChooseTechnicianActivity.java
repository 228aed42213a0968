/*
 * Shows a paged, filterable list of technicians for the instrument passed in through the intent.
 * initView builds the list adapter and a drop-down menu with three panels: nearby, price order and
 * filter. Each panel, pull-to-refresh, load-more, the city picker result and a location fix write
 * shared fields (mAreaId, mSex, mStartLevel, mEndLevel, mIsPriceDesc, pageNo) and then call
 * technicianListRequest, which sends them all in one request. initView must run before initData,
 * because the first request's callback uses the adapter and refresh layout that initView sets up.
 * The location client created in initData is started only from the nearby panel.
 */
package dev.jk.com.piano.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

//选择钢琴以后的选择技师界面
public class ChooseTechnicianActivity extends BaseActivity implements AMapLocationListener {
    private final String TAG = "ChooseTechnicianAty";
    private String mInstruName; //从选择乐器界面获取的乐器名称
    private int mInstruId;//从选择乐器界面获取的乐器Id
    /**
     * Null means nationwide, with no area filter. It is set from a location fix that matches
     * exactly one city, or from the city picker result, where aid 1 maps back to null.
     */
    private Integer mAreaId;//城市编码

    @Bind(R.id.ddm_choose_technician)
    DropDownMenu ddmChooseTechnician;
    private ListView lvTechnician;

    private TagAdapter<String> mSexTagAdapter;
    private TagAdapter<String> mLevelTagAdapter;
    private QuickAdapter<String> mNearbyAdapter;
    private QuickAdapter<String> mPriceAdapter;
    /**
     * Row adapter for the technician list; the request callback clears it or appends to it
     * depending on the page number in the response.
     */
    QuickAdapter<TechnicianListResEntity> mTechnicianListResEntityAdapter;
    private List<View> popViewList = new ArrayList<>();
    /**
     * Tab titles are nearby, price sort and filter. Their order must match popViewList, because
     * the drop-down menu pairs each title with the view at the same index.
     */
    private String[] mTags = { "附近", "价格排序", "筛选" };
    private String[] mSexs = {"男", "女"};
    /**
     * Holds the index of the chosen tag in mSexs, so 0 or 1, which matches the userInfo.sex codes
     * the rows display. It stays null until a sex tag is queried, and reset sets it back to null.
     */
    private Integer mSex;//服务人员性别
    /**
     * Level rows come from the local database, and mTechnicianLevelList holds their names in the
     * same order, so one tag position indexes both lists.
     */
    private List<LevelParamResEntity> mLevelParamResEntityList = new ArrayList<>();//调律师等级
    private List<String> mTechnicianLevelList = new ArrayList<>();//调律师等级名称
    /**
     * Start is the value of the chosen level. End is the value of the level after it in the list,
     * or null when the last level is chosen.
     */
    private Float mStartLevel;//选取开始的技师评级
    private Float mEndLevel;//选取结束的技师评级
    private Button btnQuery;//查询
    private Button btnReset;//重置
    private PtrClassicFrameLayout ptrClassicFrameLayout;//下拉刷新，上拉加载更多 控件
    /**
     * Page asked for in the next request. Every filter change and pull-to-refresh set it to 1, and
     * load-more increments it.
     */
    private int pageNo = 1;//页码
    /**
     * Copied from the response page info; 0 means there is no further page, which disables
     * load-more.
     */
    private int mIsHasNext;//是否有下一页
    /**
     * Null until a price order is picked; false for low to high (first row), true for high to low.
     */
    private Boolean mIsPriceDesc;//是否按照价格降序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_technician);
        // Binding must come after setContentView so the drop-down menu can be found. initView must
        // precede initData because the first request's callback uses the adapter and refresh
        // layout built there.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // The right-hand title button starts as nationwide. Its text is later replaced by the
        // chosen or located city, and clicking it opens the province picker through onClick.
        initTitleBar(R.id.tb_choose_technician,"选择技师",null,"全国");
        // The content view is inflated detached and handed to the drop-down menu at the end of
        // this method as the area shown below the tabs.
        View chooseTechnicianContentPopview = getLayoutInflater().inflate(R.layout.choose_technician_content_view, null);
        //初始化内容View
        lvTechnician = ButterKnife.findById(chooseTechnicianContentPopview, R.id.lv_choose_technician);
        ptrClassicFrameLayout = ButterKnife.findById(chooseTechnicianContentPopview, R.id.pcfl_choose_technician);
        if (mTechnicianListResEntityAdapter == null) {
            mTechnicianListResEntityAdapter = new QuickAdapter<TechnicianListResEntity>(mContext, R.layout.item_choose_technican) {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                protected void convert(BaseAdapterHelper helper, final  TechnicianListResEntity  item) {
                    final TechnicianListResEntity.TechInfo techInfo = item.techInfo;
                    // The pattern "#" prints prices with no decimal places, rounded, so a price of
                    // 99.6 shows as 100.
                    DecimalFormat df = new DecimalFormat("#");
                    ImageView ivHead = helper.getView(R.id.iv_head_choose_technician_item);
                    ImageLoaderUtil.displayImageCornerRound(item.userInfo.img, ivHead, 8, R.mipmap.ic_technician_head);
                    helper.setText(R.id.tv_name_choose_technician_item, techInfo.realName).setText(R.id.tv_comment_count_choose_technician, techInfo.commentCount + "人点评");
                    // Price text works as follows. No instrument info shows unquoted. Min 0 with
                    // max 300 shows maximum ￥300. Max 0 with min 100 shows minimum ￥100. Both set
                    // (100 and 300) shows ￥100-300, and both 0 shows unquoted.
                    if (item.instInfo == null) {
                        helper.setText(R.id.tv_price_choose_technician, "未报价");
                    } else {
                        if (item.instInfo.priceMin == 0 && item.instInfo.priceMax != 0) {
                            helper.setText(R.id.tv_price_choose_technician, "最高价￥" + df.format(item.instInfo.priceMax));
                        } else if (item.instInfo.priceMax == 0 && item.instInfo.priceMin != 0) {
                            helper.setText(R.id.tv_price_choose_technician, "最低价￥" + df.format(item.instInfo.priceMin));
                        } else if (item.instInfo.priceMax != 0 && item.instInfo.priceMin != 0) {
                            helper.setText(R.id.tv_price_choose_technician, "￥" + df.format(item.instInfo.priceMin) + "-" + df.format(item.instInfo.priceMax));
                        } else if (item.instInfo.priceMax == 0 && item.instInfo.priceMin == 0) {
                            helper.setText(R.id.tv_price_choose_technician, "未报价");
                        }
                    }
                    RatingBar ratingBar = helper.getView(R.id.rb_comment_choose_technician_item);
                    ratingBar.setRating(techInfo.rating);
                    TextView textView = helper.getView(R.id.tv_sex_choose_technician_item);//性别；
                    // Sex code 0 shows male on a light blue background and 1 shows female on light
                    // pink. Any other code leaves the view untouched.
                    if (item.userInfo.sex == 0) {
                        helper.setText(R.id.tv_sex_choose_technician_item, "男");
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_light_blue_corner1_bg));

                    } else if (item.userInfo.sex == 1) {
                        helper.setText(R.id.tv_sex_choose_technician_item, "女");
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_light_pink_corner1_bg));

                    }
                    // The level table is read from the database for every row bound, then passed
                    // to figureLevel with the technician's level value and the level view.
                    List<LevelParamResEntity> levelParamResEntityList = new Select().from(LevelParamResEntity.class).execute();
                    UniqueUtil uniqueUtil = new UniqueUtil();
                    TextView tvLevel = helper.getView(R.id.tv_level_choose_technician_item);//评级；
                    uniqueUtil.figureLevel(levelParamResEntityList, item.techInfo.level, tvLevel);
                    // Visibility is set in both branches so the badge matches this item whatever
                    // the view showed before.
                    if (techInfo.isRec) {
                        helper.setVisible(R.id.iv_recommend_technician_item, true);
                    } else {
                        helper.setVisible(R.id.iv_recommend_technician_item, false);
                    }
                    // The apply button goes straight to the repair form. It carries the
                    // technician's id and sex plus the instrument id and name this screen
                    // received, with isFromCarry false.
                    helper.setOnClickListener(R.id.btn_apply_repair_choose_technician_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, FillRepairInfoActivity.class);
                            intent.putExtra("techId", item.userInfo.userId);
                            intent.putExtra("sex", item.userInfo.sex);
                            intent.putExtra("instruId", mInstruId);
                            intent.putExtra("instruName", mInstruName);
                            intent.putExtra("isFromCarry",false);
                            startActivity(intent);
                        }
                    });

                }
            };
        }
        lvTechnician.setAdapter(mTechnicianListResEntityAdapter);
        // Tapping a row opens the technician detail screen with the same ids as the apply button,
        // plus a price label and the avatar image.
        lvTechnician.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter count lies past the last item, so only real rows
                // reach the lookup below.
                if(position != mTechnicianListResEntityAdapter.getCount() ){//也可以用footer.getVisibility()
                    TechnicianListResEntity technicianListResEntity = mTechnicianListResEntityAdapter.getItem(position);
                    Intent intent = new Intent(mContext,TechnicianInfoToUserActivity.class);
                    intent.putExtra("techId",technicianListResEntity.userInfo.userId);
                    // These are the same price cases as the row text, but numbers are appended
                    // unformatted and the both-set case has no currency sign.
                    if (technicianListResEntity.instInfo == null) {
                        intent.putExtra("price","未报价");
                    } else {
                        if (technicianListResEntity.instInfo.priceMin == 0 && technicianListResEntity.instInfo.priceMax != 0) {
                            intent.putExtra("price","最高价￥" + technicianListResEntity.instInfo.priceMax);
                        } else if (technicianListResEntity.instInfo.priceMax == 0 && technicianListResEntity.instInfo.priceMin != 0) {
                            intent.putExtra("price","最低价￥" + technicianListResEntity.instInfo.priceMin);
                        } else if (technicianListResEntity.instInfo.priceMax != 0 && technicianListResEntity.instInfo.priceMin != 0) {
                            intent.putExtra("price",technicianListResEntity.instInfo.priceMin + "-" + technicianListResEntity.instInfo.priceMax);
                        } else if (technicianListResEntity.instInfo.priceMax == 0 && technicianListResEntity.instInfo.priceMin == 0) {
                            intent.putExtra("price","未报价");
                        }
                    }
                    intent.putExtra("sex",technicianListResEntity.userInfo.sex);
                    intent.putExtra("instruId", mInstruId);
                    intent.putExtra("instruName", mInstruName);
                    intent.putExtra("isFromCarry",false);
                    intent.putExtra("img",technicianListResEntity.userInfo.img);

                    startActivity(intent);
                }
            }
        });

        //设置附近的popview
        final View nearbyView = getLayoutInflater().inflate(R.layout.price_popview, null);//气泡布局
        final ListView lvNearby = ButterKnife.findById(nearbyView, R.id.lv_level_popview);
        if (mNearbyAdapter == null) {
            mNearbyAdapter = new QuickAdapter<String>(mContext, R.layout.item_tv) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.tv_item, item);
                }
            };
        }
        // Rows are appended, so this setup must run only once or they repeat.
        mNearbyAdapter.add("附近");
        lvNearby.setAdapter(mNearbyAdapter);
        lvNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DateUtil.GetGPSstate(ChooseTechnicianActivity.this);
                // No request is made here; the list reloads only if the fix resolves to exactly
                // one city.
                locationClient.startLocation();//重新定位
                ddmChooseTechnician.closeMenu();
            }
        });
        //设置价格的popview
        final View pricePopview = getLayoutInflater().inflate(R.layout.price_popview, null);//气泡布局
        final ListView lvPrice = ButterKnife.findById(pricePopview, R.id.lv_level_popview);
        if (mPriceAdapter == null) {
            mPriceAdapter = new QuickAdapter<String>(mContext, R.layout.item_tv) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.tv_item, item);
                }
            };
        }
        // Row order matters, because the click handler maps position 0 to ascending and any other
        // position to descending.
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
                ddmChooseTechnician.closeMenu();
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                pageNo = 1;
                technicianListRequest();
            }
        });


        //设置筛选的popview
        View chooseTechnicianPopview = getLayoutInflater().inflate(R.layout.choose_technician_popview, null);//气泡布局
        final TagFlowLayout tflSex = ButterKnife.findById(chooseTechnicianPopview, R.id.tfl_sex_choose_technician_popview);
        // The adapter is kept in a field so the tag listener can update its selection and the
        // reset button can replace it.
        tflSex.setAdapter(mSexTagAdapter = new TagAdapter<String>(mSexs) {
                              @Override
                              public View getView(FlowLayout parent, int position, String s) {
                                  LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                                  TextView btn = (TextView) layoutInflater.inflate(R.layout.tv_tag_flow_layout, tflSex, false);//通过布局填充器把布局文件copy到这个容器中来
                                  btn.setText(s);
                                  return btn;//返回给TagAdapter,这样TagAdapter才能把这些Button渲染到TagFlowLayout上
                              }

                          }
        );
        tflSex.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Each tap replaces the selection with a one-element set, so at most one sex tag
                // is selected and the query reads only the first.
                Set<Integer> selectSet = new HashSet<>();
                selectSet.add(position);
                mSexTagAdapter.setSelectedList(selectSet);
                return true;
            }
        });

        //设置技师等级
        mLevelParamResEntityList = new Select().from(LevelParamResEntity.class).execute();
        if (mLevelParamResEntityList != null && mLevelParamResEntityList.size() > 0) {
            for (int i = 0; i < mLevelParamResEntityList.size(); i++) {
                mTechnicianLevelList.add(mLevelParamResEntityList.get(i).name);
            }
        }

        // The level tags use the same single-selection listener as the sex tags, and a position
        // here indexes mTechnicianLevelList.
        final TagFlowLayout tflChooseTechnician = ButterKnife.findById(chooseTechnicianPopview, R.id.tfl_level_technician_popview);
        tflChooseTechnician.setAdapter(mLevelTagAdapter = new TagAdapter<String>(mTechnicianLevelList) {
                                           @Override
                                           public View getView(FlowLayout parent, int position, String s) {
                                               LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                                               TextView btn = (TextView) layoutInflater.inflate(R.layout.tv_tag_flow_layout, tflChooseTechnician, false);//通过布局填充器把布局文件copy到这个容器中来
                                               btn.setText(s);
                                               return btn;//返回给TagAdapter,这样TagAdapter才能把这些Button渲染到TagFlowLayout上
                                           }

                                       }
        );
        tflChooseTechnician.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Set<Integer> selectSet = new HashSet<>();
                selectSet.add(position);
                mLevelTagAdapter.setSelectedList(selectSet);
                return true;
            }
        });

        //设置筛选按钮
        btnQuery = ButterKnife.findById(chooseTechnicianPopview,R.id.btn_query_choose_technician_popview);
        btnReset = ButterKnife.findById(chooseTechnicianPopview,R.id.btn_reset_choose_technician_popview);
        //重置筛选
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置性别TagFlowLayout
                mSexTagAdapter = new TagAdapter<String>(mSexs) {
                                           @Override
                                           public View getView(FlowLayout parent, int position, String s) {
                                               LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                                               TextView btn = (TextView) layoutInflater.inflate(R.layout.tv_tag_flow_layout, tflSex, false);//通过布局填充器把布局文件copy到这个容器中来
                                               btn.setText(s);
                                               return btn;//返回给TagAdapter,这样TagAdapter才能把这些Button渲染到TagFlowLayout上
                                           }

                                       }
                ;
                tflSex.setAdapter(mSexTagAdapter );
                //重置技师等级TagFlowLayout
                mLevelTagAdapter = new TagAdapter<String>(mTechnicianLevelList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                        TextView btn = (TextView) layoutInflater.inflate(R.layout.tv_tag_flow_layout, tflChooseTechnician, false);//通过布局填充器把布局文件copy到这个容器中来
                        btn.setText(s);
                        return btn;//返回给TagAdapter,这样TagAdapter才能把这些Button渲染到TagFlowLayout上
                    }

                };
                tflChooseTechnician.setAdapter(mLevelTagAdapter );
                mSex = null;
                mStartLevel = null;
                mEndLevel = null;

            }
        });
        //查询筛选
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no sex tag is selected the loop body never runs, and mSex keeps its previous
                // value.
                for ( Iterator<Integer> it=tflSex.getSelectedList().iterator(); it.hasNext(); ) { //只取第一个选中项
                    mSex = it.next();
                    break;
                }
                // Example: with levels A, B, C in list order, choosing B sends start = A's
                // successor range, i.e. start = B.value and end = C.value; choosing C sends start
                // = C.value and end = null. With no level tag selected, both keep their previous
                // values.
                for (Iterator<Integer> it = tflChooseTechnician.getSelectedList().iterator(); it.hasNext(); ) { //只取第一个选中项
                    int position =  it.next();
                    // Level rows are looked up again by name to get their value.
                    LevelParamResEntity  levelParamResEntity = new Select().from(LevelParamResEntity.class).where("name = ?",mTechnicianLevelList.get(position)).executeSingle();
                    mStartLevel = levelParamResEntity.value;
                    if(position == mTechnicianLevelList.size() -1){
                        mEndLevel = null;
                    }else {
                        LevelParamResEntity levelEndParamResEntity = new Select().from(LevelParamResEntity.class).where("name = ?", mTechnicianLevelList.get(position + 1)).executeSingle();
                        mEndLevel = levelEndParamResEntity.value;
                    }
                    break;
                }
                ddmChooseTechnician.closeMenu();
                pageNo = 1;
                technicianListRequest();
            }
        });

        // Order must match mTags: nearby, price, filter.
        popViewList.add(nearbyView);
        popViewList.add(pricePopview);
        popViewList.add(chooseTechnicianPopview);
        ddmChooseTechnician.setDropDownMenu(Arrays.asList(mTags), popViewList, chooseTechnicianContentPopview);

        //初始化上拉加载，下拉刷新
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
               pageNo = 1;
               technicianListRequest();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                pageNo ++;
                technicianListRequest();
            }
        });
    }

    private void initData() {
        //获取传递过来的乐器Id
        mInstruName = getIntent().getStringExtra("instruName");
        // A missing instrument id defaults to -1 and is sent as is.
        mInstruId = getIntent().getIntExtra("instruId", -1);
        // The first request goes out with the instrument id, page 1 and every other filter still
        // null, so it starts nationwide.
        technicianListRequest();

        //定位
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        locationOption.setOnceLocation(true);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(ChooseTechnicianActivity.this);

    }
/*************************************网络请求*************************************************/
    /*
    请求技师列表信息
     */
    private void technicianListRequest(){
        // A loading dialog is shown on every request and dismissed in the success callback.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext,"加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianListReqEntity technicianListReqEntity = new TechnicianListReqEntity();
        // Every current filter field goes into one request, so each request combines area, sex,
        // level range, price order and page.
        technicianListReqEntity.instruId = mInstruId;
        technicianListReqEntity.areaId = mAreaId;
        technicianListReqEntity.sex = mSex;
        technicianListReqEntity.startLevel = mStartLevel;
        technicianListReqEntity.endLevel = mEndLevel;
        technicianListReqEntity.isPriceDesc = mIsPriceDesc;
        technicianListReqEntity.pageNo = pageNo;
        // technicianListParam is called only after all fields are set. The Gson TypeToken gives
        // the response parser the generic list type to build.
        technicianListReqEntity.technicianListParam();
        technicianListReqEntity.mType  = new TypeToken<MobileListWithObjectResponse<TechnicianListResEntity>>() {}.getType();
        httpRequestManager.request(technicianListReqEntity,new OnResponseListener<TechnicianListResEntity>(mContext){
            @Override
            public void onRequestObjectWithListSuccess(TechnicianListResEntity obj, ArrayList<TechnicianListResEntity> list,MobilePageInfo pageInfo) {
                ptrClassicFrameLayout.refreshComplete();
                if (list != null && list.size() == 0) {
                }
                mIsHasNext = pageInfo.hasNext ;
                // The response's page number, not pageNo, decides the outcome: page 1 replaces the
                // adapter contents, and later pages are appended.
                if(pageInfo.page != 1 ){
                    mTechnicianListResEntityAdapter.addAll(list);
                    mTechnicianListResEntityAdapter.notifyDataSetChanged();
                }else {
                    mTechnicianListResEntityAdapter.clear();
                    mTechnicianListResEntityAdapter.addAll(list);
                    mTechnicianListResEntityAdapter.notifyDataSetChanged();
                }
                // When hasNext is 0, load-more is disabled, and for later pages
                // loadMoreComplete(false) first ends the loading footer. Otherwise load-more is
                // enabled again.
                if(mIsHasNext == 0){//没有下一页
                    if (pageInfo.page != 1) {
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                }else {//有下一页
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    ptrClassicFrameLayout.loadMoreComplete(true);

                }
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();

            }

        },mTokenDeadlineHandler);
    }
/*************************************高德地图*************************************************/
   private AMapLocationClient locationClient = null;//声明定位客户端对象
   private AMapLocationClientOption locationOption = null;//声明定位参数


    //高德地图定位回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result shows the failure toast and calls GetGPSstate.
        if (aMapLocation == null) {
            Toast.makeText(this,"定位失败，请重新定位！",Toast.LENGTH_SHORT).show();
            DateUtil.GetGPSstate(this);
        } else {
            if (aMapLocation.getErrorCode() == 0) {
                //获取当前定位结果来源，如网络定位结果，详见定位类型表
                Log.i(TAG,"经度: " + aMapLocation.getLongitude() + "纬度: " + aMapLocation.getLatitude());
                // Only non-GPS fixes set the area; a fix from the GPS provider changes nothing.
                if (!aMapLocation.getProvider().equalsIgnoreCase(android.location.LocationManager.GPS_PROVIDER)) {
                    String city = aMapLocation.getCity();
                    // Falls back to the district when the city is empty.
                    if(TextUtils.isEmpty(city)){
                        city = aMapLocation.getDistrict();
                    }
                    // Strips 市 and 区 so the name matches stored address names by substring; for
                    // example, 杭州市 becomes 杭州 and matches any name containing 杭州.
                    city = city.replaceAll("市","").replaceAll("区","");
                    // pid <> 0 excludes rows whose parent is 0. The area is set only when exactly
                    // one row matches; no match or several matches both show the failure toast.
                    List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class).where("name like ?","%"+city+"%").where("pid <> ?",0).execute();
                    if (addressResEntityList != null && addressResEntityList.size() == 1) {
                        mAreaId = addressResEntityList.get(0).aid;
                        pageNo = 1;
                        technicianListRequest();
                        // The title button shows the stored name of the matched row rather than
                        // the located city text.
                        titleBar.btnRight.setText(addressResEntityList.get(0).name);
                    }else{
                        Toast.makeText(this,"定位失败，请重新定位！",Toast.LENGTH_SHORT).show();
                    }
                    Log.i(TAG,"省:" +aMapLocation.getProvince()+"市：" +aMapLocation.getCity()+"区："+aMapLocation.getDistrict()
                            + "详细地址：" + aMapLocation.getAddress()+"");
                }
            } else {
                //定位失败
                Toast.makeText(this,"定位失败，请重新定位！",Toast.LENGTH_SHORT).show();
                Log.i(TAG,aMapLocation.getErrorCode() + aMapLocation.getErrorInfo()+ aMapLocation.getLocationDetail());
            }
        }
    }
/**************************************************************************************/


    /*
   接收结果码为-1 的用户从选择省份界面返回的用户选择的城市
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. Aid 1 clears the area filter (nationwide), a missing aid
        // gives -1, and any other value becomes the area id before page 1 is reloaded.
        if(resultCode == RESULT_OK && data != null){
            titleBar.btnRight.setText(data.getStringExtra("city"));
            int aid = data.getIntExtra("aid", -1);
            if(aid == 1){
                mAreaId = null;//表示为全国
            }else {
                mAreaId = aid;
            }
            pageNo = 1;
            technicianListRequest();
        }

    }
/**
 * 点击事件
 */
@Override
public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
        case R.id.btn_right_include_title:
            Intent intent = new Intent(mContext,ChooseTechnicianProvinceActivity.class);
            // Request code 0 is not checked again; onActivityResult acts on any OK result that
            // carries data.
            startActivityForResult(intent,0);
            break;
        default:
            break;
    }
}


    @Override
    public void onBackPressed() {
        // Back first closes an open menu, and leaves the screen only when none is showing.
        if (ddmChooseTechnician.isShowing()) {
            ddmChooseTechnician.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initData creates the client during onCreate. Here it is released and both location
        // fields are cleared.
        locationClient.onDestroy();//销毁定位客户端
        locationClient = null;
        locationOption = null;
    }
}
