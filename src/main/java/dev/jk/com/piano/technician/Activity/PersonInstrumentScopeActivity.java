/*
 * Lets a technician view and edit the instruments they repair and carry, each with a minimum and
 * maximum price, and send the whole set back to the server. On create, two list adapters are
 * built, and the current scope is fetched with the stored token and split into repair rows and
 * carry rows. Adding opens a chooser activity whose result replaces the repair rows or the single
 * carry row. Price fields write into their row's entity when they lose focus. The local instrument
 * table's isSelect column is set for loaded repair instruments, cleared per row on delete and
 * cleared for all rows on destroy.
 */
package dev.jk.com.piano.technician.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.technician.entity.request.PersonInstrumentScopeReqEntity;
import dev.jk.com.piano.technician.entity.request.UpdateInstrumentScopeReqEntity;
import dev.jk.com.piano.technician.entity.response.PersonInstrumentScopeResEntity;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class PersonInstrumentScopeActivity extends BaseActivity {

    @Bind(R.id.lv_repair_scope_person)
    ListViewInScrollView lvRepair;

    @Bind(R.id.ll_add_repair_scope_person)
    LinearLayout llAddRepair;

    @Bind(R.id.lv_carry_scope_person)
    ListViewInScrollView lvCarry;

    @Bind(R.id.ll_add_carry_scope_person)
    LinearLayout llAddCarry;

    @Bind(R.id.btn_update_instrument_scope_person)
    Button btnUpdateInstrument;


    /**
     * Request code passed to startActivityForResult for the repair chooser; onActivityResult
     * matches on it to replace the repair rows.
     */
    private final int CHOOSE_REPAIR_SCOPE_REQUEST = 1;

    /**
     * Request code for the carry chooser; its result rebuilds the single carry row.
     */
    private final int CHOOSE_CARRY_SCOPE_REQUEST = 2;

    /**
     * The adapter's items are the working state of the screen: the price fields edit these
     * entities in place and updateInstrumentScope sends them as they are.
     */
    private QuickAdapter<PersonInstrumentScopeResEntity> mRepairAdapter;

    private QuickAdapter<PersonInstrumentScopeResEntity> mCarryAdapter;

    /**
     * The repair-row delete handler removes the entry with the deleted row's instruId from this
     * list.
     */
    List<PersonInstrumentScopeResEntity> mPersonInstrumentScopeResRepairList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_instrument_scope);
        // Binding must come before initView, which sets listeners on the bound views.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {

        initTitleBar(R.id.tb_instrument_scope_person, "营业范围");

        llAddRepair.setOnClickListener(this);
        llAddCarry.setOnClickListener(this);

        btnUpdateInstrument.setOnClickListener(this);

        // Because of the null check, each adapter is built only once per activity instance and
        // keeps its rows if initView runs again.
        if (mRepairAdapter == null) {
            mRepairAdapter = new QuickAdapter<PersonInstrumentScopeResEntity>(mContext, R.layout.item_repair_business_scope) {
                @Override
                protected void convert(BaseAdapterHelper helper, PersonInstrumentScopeResEntity item) {

                    // Looks up the instrument's name in the local ActiveAndroid table by the row's
                    // instruId on every bind; if no row matches, the item's views are not filled
                    // and no listeners are attached.
                    InstrumentResEntity instrumentResEntity = new Select().from(InstrumentResEntity.class)
                            .where("sId = ?", item.instruId).executeSingle();
                    if (instrumentResEntity != null) {

                        helper.setText(R.id.tv_instrument_name_repair_scope_item, instrumentResEntity.name);
                        // A null price shows as an empty field; otherwise the Float is turned into
                        // text by string concatenation, so 150f appears as 150.0.
                        if (item.priceMin == null) {
                            helper.setText(R.id.et_min_price_repair_scope_item, "");
                        }else{
                            helper.setText(R.id.et_min_price_repair_scope_item, ""+item.priceMin);
                        }
                        if (item.priceMax==null){
                            helper.setText(R.id.et_max_price_repair_scope_item, "");
                        }else{
                            helper.setText(R.id.et_max_price_repair_scope_item, ""+item.priceMax);
                        }

                        // Prices are written back to the item once the field loses focus
                        final EditText etMinPrice = helper.getView(R.id.et_min_price_repair_scope_item);
                        etMinPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (!hasFocus) {
                                    String moneyStr = etMinPrice.getText().toString();
                                    // When DateUtil.isNumber rejects the text, the item keeps its
                                    // previous priceMin, so the entity can differ from what the
                                    // field shows.
                                    if (DateUtil.isNumber(moneyStr)) {
                                        item.priceMin = Float.parseFloat(moneyStr);
                                    }
                                }
                            }
                        });

                        final EditText etMaxPrice = helper.getView(R.id.et_max_price_repair_scope_item);
                        etMaxPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (!hasFocus) {
                                    String moneyStr = etMaxPrice.getText().toString();
                                    if (DateUtil.isNumber(moneyStr)) {
                                        item.priceMax= Float.parseFloat(moneyStr);
                                        // Only the max field checks the order, against the min
                                        // already stored. With priceMin 200, typing 150 or 200
                                        // shows the toast, clears the field and sets priceMax to
                                        // null, while 250 is kept.
                                        if (item.priceMin != null && item.priceMax <= item.priceMin) {
                                            Toast.makeText(PersonInstrumentScopeActivity.this, "最高价格不能低于最低价格！", Toast.LENGTH_SHORT).show();
                                            etMaxPrice.setText("");
                                            item.priceMax=null;
                                        }
                                    }
                                }
                            }
                        });

                        // Deleting a repair row removes it from the adapter and resets isSelect to
                        // 0 for that instrument, so the chooser no longer shows it checked.
                        helper.setOnClickListener(R.id.iv_repair_scope_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mRepairAdapter.remove(item);
                                mRepairAdapter.notifyDataSetChanged();

                                new Update(InstrumentResEntity.class).set("isSelect = ?", 0)
                                        .where("sid = ?", item.instruId).execute();

                                PersonInstrumentScopeResEntity personInstrumentScopeResEntity = null;
                                // The loop does not stop at a match, so if instruIds repeat, the
                                // last matching entry is the one removed.
                                for (int i = 0; i < mPersonInstrumentScopeResRepairList.size(); i++) {
                                    if (mPersonInstrumentScopeResRepairList.get(i).instruId == item.instruId) {
                                        personInstrumentScopeResEntity = mPersonInstrumentScopeResRepairList.get(i);
                                    }
                                }

                                if (personInstrumentScopeResEntity != null) {
                                    mPersonInstrumentScopeResRepairList.remove(personInstrumentScopeResEntity);
                                }
                            }
                        });
                    }
                }
            };
        }
        lvRepair.setAdapter(mRepairAdapter);

        if (mCarryAdapter == null) {
            // Carry rows use the same price-field logic as repair rows but show no instrument name
            // and need no local table lookup, so every carry row gets its listeners.
            mCarryAdapter = new QuickAdapter<PersonInstrumentScopeResEntity>(mContext, R.layout.item_carry_business_scope) {
                @Override
                protected void convert(BaseAdapterHelper helper, PersonInstrumentScopeResEntity item) {

                    if (item.priceMin == null) {
                        helper.setText(R.id.et_min_price_carry_scope_item, "");
                    }else{
                        helper.setText(R.id.et_min_price_carry_scope_item, ""+item.priceMin);
                    }
                    if (item.priceMax==null){
                        helper.setText(R.id.et_max_price_carry_scope_item, "");
                    }else{
                        helper.setText(R.id.et_max_price_carry_scope_item, ""+item.priceMax);
                    }

                    final EditText etMinPrice = helper.getView(R.id.et_min_price_carry_scope_item);
                    etMinPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                String moneyStr = etMinPrice.getText().toString();
                                if (DateUtil.isNumber(moneyStr)) {
                                    item.priceMin= Float.parseFloat(moneyStr);

                                }
                            }
                        }
                    });

                    final EditText etMaxPrice = helper.getView(R.id.et_max_price_carry_scope_item);
                    etMaxPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                String moneyStr = etMaxPrice.getText().toString();
                                if (DateUtil.isNumber(moneyStr)) {
                                    item.priceMax= Float.parseFloat(moneyStr);
                                    if (item.priceMin != null && item.priceMax <= item.priceMin) {
                                        Toast.makeText(PersonInstrumentScopeActivity.this, "最高价格不能低于最低价格！", Toast.LENGTH_SHORT).show();
                                        etMaxPrice.setText("");
                                        item.priceMax=null;
                                    }
                                }
                            }
                        }
                    });

                    // Deleting the carry row only removes it from the adapter; unlike a repair
                    // delete, no isSelect flag is changed.
                    helper.setOnClickListener(R.id.iv_carry_scope_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCarryAdapter.remove(item);
                            mCarryAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };
        }
        lvCarry.setAdapter(mCarryAdapter);
    }

    private void initData() {

        instrumentScopeRequest();
    }

    /**
     * Fetches the technician's current scope once per create, authenticated by the token stored in
     * shared preferences.
     */
    private void instrumentScopeRequest() {

        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        PersonInstrumentScopeReqEntity personInstrumentScopeReqEntity =
                new PersonInstrumentScopeReqEntity(SharePreferencesManager.getToken());

        // mType tells the request manager which generic response type to deserialize into, here a
        // list wrapper of scope entities.
        personInstrumentScopeReqEntity.mType = new TypeToken<MobileListWithObjectResponse<PersonInstrumentScopeResEntity>>() {
        }.getType();

        httpRequestManager.request(personInstrumentScopeReqEntity, new OnResponseListener<PersonInstrumentScopeResEntity>(mContext) {
            @Override
            public void onRequestListSuccess(ArrayList<PersonInstrumentScopeResEntity> list, MobilePageInfo pageInfo) {

                // Entities with isCarry true go to the carry list and all others to the repair
                // list, keeping server order within each. For example, [repair A, carry P, repair
                // B] gives repair rows A and B and carry row P.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCarry) {
                            mCarryAdapter.add(list.get(i));
                        } else {
                            // Mark the instrument as selected so the repair scope chooser shows it checked
                            new Update(InstrumentResEntity.class).set("isSelect = ?", 1)
                                    .where("sId = ?", list.get(i).instruId).execute();
                            mRepairAdapter.add(list.get(i));
                        }
                    }
                }
                // Both adapters are refreshed even when the list is null or empty.
                mRepairAdapter.notifyDataSetChanged();
                mCarryAdapter.notifyDataSetChanged();
            }
        }, mTokenDeadlineHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The repair branch checks only that data is present and reads the chooser's serializable
        // list under the key personInstrumentScopeResEntityList.
        if (requestCode == CHOOSE_REPAIR_SCOPE_REQUEST && data != null) {

            List<PersonInstrumentScopeResEntity> personInstrumentScopeResEntityList =
                    (List<PersonInstrumentScopeResEntity>) data.getSerializableExtra("personInstrumentScopeResEntityList");

            // Keep the prices already entered for instruments that are still chosen
            for (int i = 0; i < personInstrumentScopeResEntityList.size(); i++) {
                // Nested loop over returned and current rows. With current rows A (100–300) and B
                // (50–80) and a returned list of B and C, B gets 50–80, C keeps what the returned
                // entity holds, and the clear below drops A.
                for (int j = 0; j < mRepairAdapter.getCount(); j++) {
                    if (personInstrumentScopeResEntityList.get(i).instruId == mRepairAdapter.getItem(j).instruId) {

                        personInstrumentScopeResEntityList.get(i).priceMin = mRepairAdapter.getItem(j).priceMin;
                        personInstrumentScopeResEntityList.get(i).priceMax = mRepairAdapter.getItem(j).priceMax;
                    }
                }
            }
            // Clearing and then adding all makes the returned list, in its order, the complete set
            // of repair rows.
            mRepairAdapter.clear();
            mRepairAdapter.addAll(personInstrumentScopeResEntityList);
            mRepairAdapter.notifyDataSetChanged();
        } else if (requestCode == CHOOSE_CARRY_SCOPE_REQUEST && resultCode == RESULT_OK) {
            // There is only ever one carry row: it is rebuilt for the instrument found by this
            // name in the local table, keeping the previous row's prices. A chooser left without
            // a choice changes nothing.
            InstrumentResEntity instrumentResEntity = new Select().from(InstrumentResEntity.class)
                    .where("name = ?","钢琴").executeSingle();
            PersonInstrumentScopeResEntity personInstrumentScopeResEntity=new PersonInstrumentScopeResEntity();
            personInstrumentScopeResEntity.instruId=instrumentResEntity.sId;
            personInstrumentScopeResEntity.isCarry=true;
            // Prices come from the first current carry row, so choosing again keeps the prices
            // already entered; with no existing row, this code sets no prices on the new entity.
            if (mCarryAdapter!=null&&mCarryAdapter.getCount()>0){
                personInstrumentScopeResEntity.priceMin=mCarryAdapter.getItem(0).priceMin;
                personInstrumentScopeResEntity.priceMax=mCarryAdapter.getItem(0).priceMax;
            }

            mCarryAdapter.clear();
            mCarryAdapter.add(personInstrumentScopeResEntity);
            mCarryAdapter.notifyDataSetChanged();
        }
    }

    private void updateInstrumentScope() {

        // The dialog is shown before the empty check, so the empty branch must dismiss it itself.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "修改信息中……");

        List<PersonInstrumentScopeResEntity> personInstrumentScopeResEntityList = new ArrayList<>();

        // At least one row in either list is required; with both lists empty, nothing is sent.
        if (mRepairAdapter.getCount() == 0 && mCarryAdapter.getCount() == 0) {

            Toast.makeText(this, "请至少添加一个维修范围或者搬运范围", Toast.LENGTH_SHORT).show();
            CirCleLoadingDialogUtil.dismissCircleProgressDialog();

        } else {
            // Repair rows are added before carry rows, using the same entity objects, so they
            // carry the prices written by the focus listeners.
            if (mRepairAdapter.getCount() > 0) {
                for (int i = 0; i < mRepairAdapter.getCount(); i++) {
                    personInstrumentScopeResEntityList.add(mRepairAdapter.getItem(i));
                }
            }
            if (mCarryAdapter.getCount() > 0) {
                for (int i = 0; i < mCarryAdapter.getCount(); i++) {
                    personInstrumentScopeResEntityList.add(mCarryAdapter.getItem(i));
                }
            }
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            UpdateInstrumentScopeReqEntity updateInstrumentScopeReqEntity
                    = new UpdateInstrumentScopeReqEntity(personInstrumentScopeResEntityList,SharePreferencesManager.getToken());
            updateInstrumentScopeReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();

            // On success the dialog is dismissed and the activity finishes, which leads to
            // onDestroy and its isSelect reset.
            httpRequestManager.request(updateInstrumentScopeReqEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    Toast.makeText(PersonInstrumentScopeActivity.this,"信息修改成功！",Toast.LENGTH_SHORT).show();
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    finish();
                }
            }, mTokenDeadlineHandler);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_add_repair_scope_person:

                // Making the container focusable and giving it focus takes focus away from any
                // price field. That field's listener then writes the typed price into its entity
                // before the chooser opens and its result replaces the rows.
                llAddRepair.setFocusableInTouchMode(true);
                llAddRepair.requestFocus();

                Intent intentRepair = new Intent(mContext, RepairScopeActivity.class);
                intentRepair.putExtra("isFromPerson", true);
                startActivityForResult(intentRepair, CHOOSE_REPAIR_SCOPE_REQUEST);
                break;
            case R.id.ll_add_carry_scope_person:

                // The repair container takes focus here as well, so any price field loses focus
                // and commits its value before the carry chooser's result copies prices from the
                // current row.
                llAddRepair.setFocusableInTouchMode(true);
                llAddRepair.requestFocus();

                Intent intentCarry = new Intent(mContext, ChooseCarryScopeActivity.class);
                startActivityForResult(intentCarry, CHOOSE_CARRY_SCOPE_REQUEST);
                break;

            case R.id.btn_update_instrument_scope_person:

                // Taking focus on the button commits a price still being edited before
                // updateInstrumentScope collects the entities; without this, the last typed value
                // would not reach the request.
                btnUpdateInstrument.setFocusableInTouchMode(true);
                btnUpdateInstrument.requestFocus();

                updateInstrumentScope();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Update has no where clause, so every instrument in the local table is reset to
        // isSelect 0, undoing the flags set when the scope was loaded.
        new Update(InstrumentResEntity.class).set("isSelect = ?", 0).execute();
        // Also resets the stored carry flag in shared preferences when the screen closes.
        SharePreferencesManager.setIsCarry(false);
    }
}
