/*
 * Screen in technician registration where the user chooses service areas, instruments to repair
 * with a price range each, and whether they carry pianos, then submits the whole registration.
 * Selections come back from three chooser screens through onActivityResult and are mirrored in
 * three in-memory lists that feed three list adapters. The same choices persist in the local
 * database (isSelect columns and OptInstrumentDao) and in SharePreferencesManager flags, so
 * initData can rebuild the lists when the screen opens. Pressing the register button merges the
 * lists with earlier registration data from preferences and sends one request; on success the
 * stored selections and flags are reset and the technician main screen is opened.
 */
package dev.jk.com.piano.technician.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ActivityManager;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.PolicyActivity;
import dev.jk.com.piano.common.TokenResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.db.OptInstrumentDao;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.entity.request.TechnicianInfoReqEntity;
import dev.jk.com.piano.technician.entity.request.TechnicianRegisterReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusinessScopeActivity extends BaseActivity {
    private final static String TAG = "BusinessScopeActivity";
    /**
     * Request codes 1, 2 and 3 tell onActivityResult which chooser returned: areas, repair
     * instruments or carrying.
     */
    private final int CHOOSE_AREA_SCOPE_REQUEST = 1;
    @Bind(R.id.lv_area_business_scope)
    ListViewInScrollView lvArea;
    @Bind(R.id.lv_repair_business_scope)
    ListViewInScrollView lvRepair;
    @Bind(R.id.lv_carry_business_scope)
    ListViewInScrollView lvCarry;
    @Bind(R.id.ll_add_repair_scope)
    LinearLayout llAddRepairScope;
    @Bind(R.id.ll_add_address_business_scope)
    LinearLayout llAddAddress;
    @Bind(R.id.ll_add_carry_scope)
    LinearLayout llAddCarryScope;
    @Bind(R.id.btn_complete_register)
    Button btnCompleteRegister;
    @Bind(R.id.tv_protocol_remind)
    TextView tvProtocolRemind;
    /**
     * Row views for areas; the adapter's items are kept in step with mAddressResEntityList by hand
     * at every add and delete.
     */
    QuickAdapter<AddressResEntity> mAreaAdapter;
    private final int CHOOSE_REPAIR_SCOPE_REQUEST = 2;
    QuickAdapter<TechnicianRegisterReqEntity.OptInstrument> mRepairAdapter;
    private final int CHOOSE_CARRY_SCOPE_REQUEST = 3;
    QuickAdapter<TechnicianRegisterReqEntity.OptInstrument> mCarryAdapter;
    /**
     * These three lists are what the register button reads, while the adapters only display them;
     * every change updates both. The carry list holds at most one entry because each add clears it
     * first.
     */
    private List<AddressResEntity> mAddressResEntityList = new ArrayList<>();
    private List<TechnicianRegisterReqEntity.OptInstrument> mOptInstrumentsRepairList = new ArrayList<>();
    private List<TechnicianRegisterReqEntity.OptInstrument> mOptInstrumentsCarryList = new ArrayList<>();
    /**
     * Built only when the register button is pressed and read afterwards by
     * technicianRegisterRequest.
     */
    TechnicianRegisterReqEntity mTechnicianRegisterReqEntity;
    /**
     * Last "isAll" extra from the area chooser; the value that survives is the one saved with
     * SharePreferencesManager.setIsAll.
     */
    private Boolean mIsAll;
    /**
     * Stores the chosen repair instruments locally; onActivityResult and initData reload the
     * repair list from it.
     */
    private OptInstrumentDao mOptInstrumentDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_scope);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        // The preferences manager and the DAO are set up before initData reads from them.
        SharePreferencesManager.init();
        mOptInstrumentDao = new OptInstrumentDao(mContext);
        // initView must run first: it creates the three adapters, and initData calls clear and add
        // on them directly.
        initView();
        initData();
    }

    /**
     * Sets the title, the clickable legal-notice text and the add/register click targets, then
     * builds the three adapters. Each adapter's convert attaches listeners that edit both the
     * adapter and the matching in-memory list.
     */
    private void initView() {
        initTitleBar(R.id.tb_business_scope, "维修范围");
        tvProtocolRemind.setOnClickListener(this);
        // Html.fromHtml renders the font tag, so only the bracketed notice title appears in the
        // given colour.
        tvProtocolRemind.setText(Html.fromHtml("点击注册即为默认同意 <font color='#009BEB'>《音律工场服务法律声明》</font>"));//为文本设定HTML内容
        tvProtocolRemind.setTextSize(14);
        llAddRepairScope.setOnClickListener(this);
        llAddAddress.setOnClickListener(this);
        llAddCarryScope.setOnClickListener(this);
        btnCompleteRegister.setOnClickListener(this);

        //选择区域ListView
        if (mAreaAdapter == null) {
            mAreaAdapter = new QuickAdapter<AddressResEntity>
                    (mContext, R.layout.item_address_business_scope) {
                @Override
                protected void convert(BaseAdapterHelper helper, final AddressResEntity item) {
                    helper.setText(R.id.tv_address_business_cope, item.name);
                    helper.setOnClickListener(R.id.iv_area_scope_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //区域列表删除
                            mAreaAdapter.remove(item);
                            //页面刷新
                            mAreaAdapter.notifyDataSetChanged();
                            // aid 1 marks the "全国" entry built in initData and onActivityResult,
                            // so deleting it also clears the saved all-regions flag that initData
                            // checks.
                            if (item.aid == 1) {
                                SharePreferencesManager.setIsAll(false);
                            }

                            //更新数据库
                            new Update(AddressResEntity.class).set("isSelect = ?", 0).where("aid = ?", item.aid).execute();
                            // Looks up the entry with the same aid rather than the same object,
                            // because initData may fill the list with different objects; if
                            // several match, the last one is removed, and if none match, null is
                            // passed to remove.
                            AddressResEntity addressResEntityRemove = null;
                            //数据list删除对应数据
                            for (int i = 0; i < mAddressResEntityList.size(); i++) {
                                if (mAddressResEntityList.get(i).aid == item.aid) {
                                    addressResEntityRemove = mAddressResEntityList.get(i);
                                }
                            }
                            mAddressResEntityList.remove(addressResEntityRemove);
                            // Deleting the "全国" entry or any area can change whether the add-area
                            // row should show again.
                            showAddAreaLayout();

                        }
                    });
                }
            };
        }
        lvArea.setAdapter(mAreaAdapter);

        //维修范围
        if (mRepairAdapter == null) {
            // Each repair row shows one chosen instrument with editable minimum and maximum
            // prices; typed prices are written onto the matching entry of
            // mOptInstrumentsRepairList, which the register button sends.
            mRepairAdapter = new QuickAdapter<TechnicianRegisterReqEntity.OptInstrument>
                    (mContext, R.layout.item_repair_business_scope) {
                @Override
                protected void convert(BaseAdapterHelper helper, final TechnicianRegisterReqEntity.OptInstrument item) {
                    // The instrument name comes from the local instrument table row whose sId
                    // equals the item's instruId.
                    InstrumentResEntity instrumentResEntity = new Select().from(InstrumentResEntity.class)
                            .where("sId = ?", item.instruId).executeSingle();
                    // The price listeners write to the list entry with the same instruId, not to
                    // the row item, so prices reach the list that is submitted; with several
                    // matches the last one is used.
                    TechnicianRegisterReqEntity.OptInstrument optInstrumentCurrent = null;
                    for (int i = 0; i < mOptInstrumentsRepairList.size(); i++) {
                        if (mOptInstrumentsRepairList.get(i).instruId == item.instruId) {
                            optInstrumentCurrent = mOptInstrumentsRepairList.get(i);
                        }
                    }

                    helper.setText(R.id.tv_instrument_name_repair_scope_item, instrumentResEntity.name);
                    final EditText etMinPrice = helper.getView(R.id.et_min_price_repair_scope_item);
                    final TechnicianRegisterReqEntity.OptInstrument finalOptInstrumentCurrent = optInstrumentCurrent;
                    // A null or zero price shows an empty field, so a price of 0 is never
                    // displayed; setting the text on every convert also clears text left from a
                    // reused row view.
                    if (item.priceMin != null && item.priceMin != 0) {
                        helper.setText(R.id.et_min_price_repair_scope_item, item.priceMin + "");
                    } else {
                        helper.setText(R.id.et_min_price_repair_scope_item, "");
                    }

                    //失去焦点时保存最低价格
                    etMinPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // The value is kept only when focus leaves the field; clearing the
                            // text, or typing no number, leaves the earlier price in place.
                            if (!hasFocus) {
                                String moneyStr = etMinPrice.getText().toString();
                                if (DateUtil.isNumber(moneyStr)) {
                                    finalOptInstrumentCurrent.priceMin = Float.parseFloat(moneyStr);
                                }
                            }
                        }
                    });

                    final EditText etMaxPrice = helper.getView(R.id.et_max_price_repair_scope_item);
                    //监听输入对应的乐器正确的价格
                    etMaxPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Only a numeric entry is stored; an empty or non-numeric entry leaves
                            // the stored maximum unchanged.
                            if (!hasFocus) {
                                String moneyStr = etMaxPrice.getText().toString();
                                if (DateUtil.isNumber(moneyStr)) {
                                    finalOptInstrumentCurrent.priceMax = Float.parseFloat(moneyStr);
                                    if (finalOptInstrumentCurrent.priceMax != null && finalOptInstrumentCurrent.priceMin != null) {
                                        // A maximum must be strictly above the minimum: with
                                        // priceMin 200, typing 150 or 200 shows the warning,
                                        // empties the field and resets priceMax to null, while 250
                                        // is kept.
                                        if (finalOptInstrumentCurrent.priceMax <= finalOptInstrumentCurrent.priceMin) {
                                            Toast.makeText(BusinessScopeActivity.this, "最高价格不能低于最低价格！", Toast.LENGTH_SHORT).show();
                                            etMaxPrice.setText("");
                                            finalOptInstrumentCurrent.priceMax = null;
                                        }
                                    }
                                }
                            }
                        }
                    });

                    if (item.priceMax != null && item.priceMax != 0) {
                        helper.setText(R.id.et_max_price_repair_scope_item, item.priceMax + "");
                    } else {
                        helper.setText(R.id.et_max_price_repair_scope_item, "");
                    }

                    //删除维修乐器种类
                    helper.setOnClickListener(R.id.iv_repair_scope_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal undoes the selection in three places: the adapter, the
                            // instrument table's isSelect flag, and the DAO row, which is found by
                            // the item's id rather than its instruId.
                            mRepairAdapter.remove(item);
                            mRepairAdapter.notifyDataSetChanged();
                            new Update(InstrumentResEntity.class).set("isSelect = ?", 0).where("sid = ?", item.instruId).execute();
                            mOptInstrumentDao.deleteById(item.id);
                            // The in-memory entry is then matched by instruId and removed only if
                            // one exists, so the register button no longer sends it.
                            TechnicianRegisterReqEntity.OptInstrument optInstrumentRemove = null;
                            for (int i = 0; i < mOptInstrumentsRepairList.size(); i++) {
                                if (mOptInstrumentsRepairList.get(i).instruId == item.instruId) {
                                    optInstrumentRemove = mOptInstrumentsRepairList.get(i);
                                }
                            }
                            if (optInstrumentRemove != null) {
                                mOptInstrumentsRepairList.remove(optInstrumentRemove);
                            }

                        }
                    });
                }
            };

        }

        // At this point in onCreate the repair list is still empty; initData fills it.
        mRepairAdapter.addAll(mOptInstrumentsRepairList);
        lvRepair.setAdapter(mRepairAdapter);

        //搬运乐器种类列表
        if (mCarryAdapter == null) {
            // Row for piano carrying with its own price range. Prices go to the single entry at
            // index 0 of mOptInstrumentsCarryList, and nothing is saved while that list is empty.
            mCarryAdapter = new QuickAdapter<TechnicianRegisterReqEntity.OptInstrument>
                    (mContext, R.layout.item_carry_business_scope) {
                @Override
                protected void convert(BaseAdapterHelper helper, final TechnicianRegisterReqEntity.OptInstrument item) {

                    final EditText etMinPrice = helper.getView(R.id.et_min_price_carry_scope_item);


                    //失去焦点时保存最低价格
                    etMinPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                String moneyStr = etMinPrice.getText().toString();
                                // Unlike the repair rows, the minimum is stored only when the
                                // carry list already has its entry.
                                if (DateUtil.isNumber(moneyStr) && mOptInstrumentsCarryList.size() != 0) {
                                    mOptInstrumentsCarryList.get(0).priceMin = Float.parseFloat(moneyStr);
                                }
                            }
                        }
                    });

                    final EditText etMaxPrice = helper.getView(R.id.et_max_price_carry_scope_item);

                    //监听输入对应的乐器正确的价格
                    etMaxPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                String moneyStr = etMaxPrice.getText().toString();
                                if (DateUtil.isNumber(moneyStr)) {
                                    if (mOptInstrumentsCarryList != null && mOptInstrumentsCarryList.size() != 0) {
                                        mOptInstrumentsCarryList.get(0).priceMax = Float.parseFloat(moneyStr);
                                        if (mOptInstrumentsCarryList.get(0).priceMax != null && mOptInstrumentsCarryList.get(0).priceMin != null) {
                                            // Same rule as for repair: with priceMin 300, a
                                            // maximum of 300 or less is rejected, the field is
                                            // emptied and priceMax becomes null.
                                            if (mOptInstrumentsCarryList.get(0).priceMax <= mOptInstrumentsCarryList.get(0).priceMin) {
                                                Toast.makeText(BusinessScopeActivity.this, "最高价格不能低于最低价格！", Toast.LENGTH_SHORT).show();
                                                etMaxPrice.setText("");
                                                mOptInstrumentsCarryList.get(0).priceMax = null;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    });

                    //删除搬运乐器种类
                    helper.setOnClickListener(R.id.iv_carry_scope_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the carry row clears the isCarry preference, so initData
                            // will not rebuild it, and drops the one list entry if present.
                            mCarryAdapter.remove(item);
                            mCarryAdapter.notifyDataSetChanged();
                            SharePreferencesManager.setIsCarry(false);
                            if (mOptInstrumentsCarryList != null && mOptInstrumentsCarryList.size() > 0) {
                                mOptInstrumentsCarryList.remove(0);
                            }
                        }
                    });

                }
            };

        }

        lvCarry.setAdapter(mCarryAdapter);
    }

    /**
     * Rebuilds all three lists from persisted state: the all-regions flag or the selected address
     * rows, the DAO's repair instruments, and the isCarry flag. Each branch clears the list and
     * its adapter before refilling them, so running it twice gives no duplicates.
     */
    private void initData() {
        // When the all-regions flag is set, a single synthetic "全国" entry with aid 1 stands for
        // every region, and the stored address rows are not read.
        if (SharePreferencesManager.getIsAll()) {
            AddressResEntity addressResEntity = new AddressResEntity();
            addressResEntity.name = "全国";
            addressResEntity.aid = 1;
            mAreaAdapter.clear();
            mAreaAdapter.add(addressResEntity);
            mAreaAdapter.notifyDataSetChanged();
            mAddressResEntityList.clear();
            mAddressResEntityList.add(addressResEntity);
        } else {
            // The list is replaced by the query result, not filled in place; later code always
            // reaches it through the field, so the new list is the one used from then on.
            mAddressResEntityList = new Select().from(AddressResEntity.class).where("isSelect = ?", 1).execute();
            mAreaAdapter.clear();
            mAreaAdapter.addAll(mAddressResEntityList);
            mAreaAdapter.notifyDataSetChanged();
        }
        // Must follow the area list update, since the visibility depends on its size and first
        // name.
        showAddAreaLayout();

        // Prices saved with the DAO rows come back here; there is no in-memory data yet to merge.
        List<TechnicianRegisterReqEntity.OptInstrument> optInstrumentList = mOptInstrumentDao.findAll();
        mOptInstrumentsRepairList.clear();
        mOptInstrumentsRepairList.addAll(optInstrumentList);
        mRepairAdapter.clear();
        mRepairAdapter.addAll(mOptInstrumentsRepairList);
        mRepairAdapter.notifyDataSetChanged();

        // Carrying is rebuilt as one entry for the instrument named "钢琴", flagged isCarry = 1; if
        // no such row exists, the carry list stays empty.
        if (SharePreferencesManager.getIsCarry()) {
            InstrumentResEntity instrumentResEntity = new Select().from(InstrumentResEntity.class).where("name = ?", "钢琴").executeSingle();
            if (instrumentResEntity != null) {
                TechnicianRegisterReqEntity.OptInstrument optInstrument =
                        new TechnicianRegisterReqEntity.OptInstrument();
                optInstrument.instruId = instrumentResEntity.sId;
                optInstrument.isCarry = 1;
                mOptInstrumentsCarryList.clear();
                mOptInstrumentsCarryList.add(optInstrument);
                mCarryAdapter.clear();
                mCarryAdapter.add(optInstrument);
                mCarryAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Sends the registration built in onClick and, on success, switches the app into a logged-in
     * technician session.
     */
    private void technicianRegisterRequest() {
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "注册中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // The type token tells the response handler to parse the body as a
        // MobileListWithObjectResponse holding a TokenResEntity.
        mTechnicianRegisterReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TokenResEntity>>() {
        }.getType();
        // Called after onClick has set every field and before the entity is handed to the request
        // manager.
        mTechnicianRegisterReqEntity.technicianRegisterReqParam();
        httpRequestManager.request(mTechnicianRegisterReqEntity,
                new OnResponseListener<TokenResEntity>(mContext) {
                    @Override
                    public void onRequestObjectSuccess(TokenResEntity tokenResEntity) {
                        // The new tokens and user type are stored before getTechnicianInfo runs,
                        // which reads its token from the same preferences manager.
                        SharePreferencesManager.setAccessToken(tokenResEntity.getAccessToken());
                        SharePreferencesManager.setRefreshToken(tokenResEntity.getRefreshToken());
                        SharePreferencesManager.setUserType(tokenResEntity.getType());
                        getTechnicianInfo();
                        // Resets every selection made during registration (address and instrument
                        // isSelect flags, DAO rows, carry and all-regions flags, stored
                        // registration data), so a later registration starts empty.
                        new Update(AddressResEntity.class).set("isSelect = ?", 0).execute();
                        new Update(InstrumentResEntity.class).set("isSelect = ?", 0).execute();
                        mOptInstrumentDao.deleteAll();
                        SharePreferencesManager.setIsCarry(false);
                        SharePreferencesManager.setIsAll(false);
                        SharePreferencesManager.DeleteRegister();
                        CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                        // Every activity tracked by ActivityManager is closed before the main
                        // screen starts, so the registration screens are not left behind it.
                        ActivityManager.getActivityManager().popAllActivity();
                        Intent intent = new Intent(mContext, TechnicianMainActivity.class);
                        startActivity(intent);
                    }
                }, mTokenDeadlineHandler);
    }


    //获取技师信息
    public void getTechnicianInfo() {
        // Fetches the current technician's profile with the stored token, caches it in preferences
        // as JSON and in ApplicationApp, then registers the user with JPush.
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianInfoReqEntity technicianInfoReqEntity = new TechnicianInfoReqEntity(SharePreferencesManager.getToken());
        technicianInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianInfoResEntity>>() {
        }.getType();
        httpRequestManager.request(technicianInfoReqEntity,
                new OnResponseListener<TechnicianInfoResEntity>(mContext) {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onRequestObjectSuccess(TechnicianInfoResEntity obj) {
                        // The same object goes to preferences (as JSON through BaseEntity's Gson)
                        // and to the static field in ApplicationApp.
                        SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(obj));
                        ApplicationApp.mTechnicianInfoResEntity = obj;
                        //设置极光标签和别名
                        Set<String> tagSet = new HashSet<>();
                        tagSet.add("1");
                        // The alias is the user's id and the single tag is "1"; the callback only
                        // logs the outcome.
                        JPushInterface.setAliasAndTags(mContext, obj.userInfo.userId, tagSet, new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                                String logs;
                                // Code 0 logs success at info level; 6002 is logged as the timeout
                                // case, and any other code is logged as an error with its value.
                                switch (code) {
                                    case 0:
                                        logs = "Set tag and alias success";
                                        Log.i(TAG, logs);
                                        break;
                                    case 6002:
                                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                                        Log.i("logingActy", logs);
                                        break;
                                    default:
                                        logs = "Failed with errorCode = " + code;
                                        Log.e("logingActy", logs);
                                }
                            }
                        });
                    }
                }, new TokenDeadlineHandler(mContext));
    }

    //根据区域数量判断是否显示添加区域布局
    public void showAddAreaLayout() {
        // The add-area row is hidden only when the list holds exactly one entry named "全国"; an
        // empty list, one named city or several areas keep it visible.
        if (mAddressResEntityList.size() == 1) {
            if (mAddressResEntityList.get(0).name.equals("全国")) {
                llAddAddress.setVisibility(View.GONE);
            } else {
                llAddAddress.setVisibility(View.VISIBLE);
            }
        } else {
            llAddAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed chooser results change nothing; each request code maps to one
        // chooser.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_AREA_SCOPE_REQUEST) {
                if (data != null) {
                    // A missing extra counts as false, which leads to reloading the selected
                    // address rows from the database.
                    mIsAll = data.getBooleanExtra("isAll", false);
                    SharePreferencesManager.setIsAll(mIsAll);
                    if (mIsAll) {
                        AddressResEntity addressResEntity = new AddressResEntity();
                        addressResEntity.name = "全国";
                        addressResEntity.aid = 1;
                        mAreaAdapter.clear();
                        mAreaAdapter.add(addressResEntity);
                        mAreaAdapter.notifyDataSetChanged();
                        mAddressResEntityList.clear();
                        mAddressResEntityList.add(addressResEntity);

                    } else {
                        // The chooser is expected to have marked its choices with isSelect = 1, so
                        // the query returns the full current selection, not only the latest picks.
                        List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class).where("isSelect = ?", 1).execute();
                        mAddressResEntityList.clear();
                        mAddressResEntityList.addAll(addressResEntityList);
                        mAreaAdapter.clear();
                        mAreaAdapter.addAll(addressResEntityList);
                        mAreaAdapter.notifyDataSetChanged();
                    }
                    showAddAreaLayout();
                }

            } else if (requestCode == CHOOSE_REPAIR_SCOPE_REQUEST) {

                //维修种类列表
                List<TechnicianRegisterReqEntity.OptInstrument> optInstrumentsRepair = mOptInstrumentDao.findAll();
                //保留已填写的价格
                for (int i = 0; i < optInstrumentsRepair.size(); i++) {
                    // Keeps typed prices across a reload: if the list held instruId 5 with
                    // priceMin 100 and priceMax 300 and the DAO returns instruId 5 and 7, the new
                    // 5 gets 100 and 300 while 7 keeps the DAO's values.
                    for (int j = 0; j < mOptInstrumentsRepairList.size(); j++) {
                        if (optInstrumentsRepair.get(i).instruId == mOptInstrumentsRepairList.get(j).instruId) {
                            optInstrumentsRepair.get(i).priceMin = mOptInstrumentsRepairList.get(j).priceMin;
                            optInstrumentsRepair.get(i).priceMax = mOptInstrumentsRepairList.get(j).priceMax;
                        }
                    }
                }
                // The list is refilled in place rather than replaced, so the repair price
                // listeners, which search this list by instruId, still find the new entries.
                mOptInstrumentsRepairList.clear();
                mOptInstrumentsRepairList.addAll(optInstrumentsRepair);
                mRepairAdapter.clear();
                mRepairAdapter.addAll(mOptInstrumentsRepairList);
                mRepairAdapter.notifyDataSetChanged();
            } else if (requestCode == CHOOSE_CARRY_SCOPE_REQUEST) {
                // Any successful return from the carry chooser replaces the carry entry with a
                // fresh one for "钢琴", so carry prices typed before are dropped.
                InstrumentResEntity instrumentResEntity = new Select().from(InstrumentResEntity.class).where("name = ?", "钢琴").executeSingle();
                if (instrumentResEntity != null) {
                    TechnicianRegisterReqEntity.OptInstrument optInstrument = new TechnicianRegisterReqEntity.OptInstrument();
                    optInstrument.instruId = instrumentResEntity.sId;
                    optInstrument.isCarry = 1;
                    mOptInstrumentsCarryList.clear();
                    mOptInstrumentsCarryList.add(optInstrument);
                    mCarryAdapter.clear();
                    mCarryAdapter.add(optInstrument);
                    mCarryAdapter.notifyDataSetChanged();
                    // The flag is saved only when the instrument row exists, matching the check
                    // initData makes when it rebuilds the entry.
                    SharePreferencesManager.setIsCarry(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_add_address_business_scope:
                // Taking focus here makes a focused price field lose focus, which fires its
                // listener and stores the typed price before leaving the screen.
                llAddAddress.setFocusableInTouchMode(true);
                llAddAddress.requestFocus();
                Intent chooseCityIntent = new Intent(mContext, ChooseAreaScopeActivity.class);
                startActivityForResult(chooseCityIntent, CHOOSE_AREA_SCOPE_REQUEST);
                break;
            case R.id.ll_add_repair_scope:
                llAddRepairScope.setFocusableInTouchMode(true);
                llAddRepairScope.requestFocus();
                Intent intentRepair = new Intent(mContext, RepairScopeActivity.class);
                // The repair chooser is told it is not opened from the personal profile.
                intentRepair.putExtra("isFromPerson", false);
                startActivityForResult(intentRepair, CHOOSE_REPAIR_SCOPE_REQUEST);
                break;
            case R.id.ll_add_carry_scope:
                llAddCarryScope.setFocusableInTouchMode(true);
                llAddCarryScope.requestFocus();
                Intent intentCarry = new Intent(mContext, ChooseCarryScopeActivity.class);
                startActivityForResult(intentCarry, CHOOSE_CARRY_SCOPE_REQUEST);
                break;
            case R.id.tv_protocol_remind:
                Intent intent = new Intent(this, PolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_complete_register:
                // Moving focus to the button first saves any price still being typed, since the
                // price listeners run only on focus loss and the lists are read right after.
                btnCompleteRegister.setFocusableInTouchMode(true);
                btnCompleteRegister.requestFocus();
                // Each area becomes an OptRegion by its aid; the all-regions case sends the single
                // aid 1.
                List<TechnicianRegisterReqEntity.OptRegion> optRegionList = new ArrayList<>();
                for (int i = 0; i < mAddressResEntityList.size(); i++) {
                    optRegionList.add(new TechnicianRegisterReqEntity.OptRegion(mAddressResEntityList.get(i).aid));
                }
                mTechnicianRegisterReqEntity = new TechnicianRegisterReqEntity();
                mTechnicianRegisterReqEntity.mOptRegionList = optRegionList;
                // Repair and carry instruments go into one list, repair first; the copy keeps
                // later edits of the repair list from changing the request.
                mTechnicianRegisterReqEntity.mOptInstrumentList = new ArrayList<>(mOptInstrumentsRepairList);
                mTechnicianRegisterReqEntity.mOptInstrumentList.addAll(mOptInstrumentsCarryList);

                //获取注册对应的数据
                SharePreferencesManager.init();
                // The other registration fields come from values stored in preferences by the
                // earlier registration steps.
                mTechnicianRegisterReqEntity.nickname = SharePreferencesManager.getRegisterName();
                mTechnicianRegisterReqEntity.telephone = SharePreferencesManager.getRegisterPhone();
                mTechnicianRegisterReqEntity.sex = SharePreferencesManager.getRegisterSex();
                mTechnicianRegisterReqEntity.password = SharePreferencesManager.getRegisterPwd();
                mTechnicianRegisterReqEntity.workAreaId = SharePreferencesManager.getRegisterAreaId();
                mTechnicianRegisterReqEntity.workPlace = SharePreferencesManager.getRegisterWorkPlace();
                mTechnicianRegisterReqEntity.workAddress = SharePreferencesManager.getRegisterWorkAddress();

                mTechnicianRegisterReqEntity.realName = SharePreferencesManager.getRegisterRealName();
                mTechnicianRegisterReqEntity.idCardImg = SharePreferencesManager.getRegisterIDCardImage();
                mTechnicianRegisterReqEntity.certificationImg = SharePreferencesManager.getRegisterCertificationImg();
                mTechnicianRegisterReqEntity.introduce = SharePreferencesManager.getRegisterIntroduce();

                mTechnicianRegisterReqEntity.workProvince = SharePreferencesManager.getRegisterWorkProvince();
                mTechnicianRegisterReqEntity.workCity = SharePreferencesManager.getRegisterWorkCity();
                mTechnicianRegisterReqEntity.verifyCode = SharePreferencesManager.getRegisterVerifyCode();
                mTechnicianRegisterReqEntity.verifyToken = SharePreferencesManager.getRegisterVerifyToken();

                // At least one area and at least one repair or carry instrument are required;
                // otherwise only a toast is shown and nothing is sent.
                if (mTechnicianRegisterReqEntity.mOptRegionList.size() == 0) {
                    Toast.makeText(this, "请添加维修区域", Toast.LENGTH_SHORT).show();
                } else if (mOptInstrumentsCarryList.size() == 0 && mOptInstrumentsRepairList.size() == 0) {
                    Toast.makeText(this, "请至少添加一个维修范围或者搬运范围", Toast.LENGTH_SHORT).show();
                } else {
                    // A loading dialog is shown here and technicianRegisterRequest shows one too;
                    // it is dismissed on success.
                    CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "注册中……");
                    technicianRegisterRequest();
                }
                break;
        }
    }
}
