/*
 * Lets the user pick an order status from six fixed labels. The label passed in the "orderStatus"
 * extra starts out checked. A tap moves the check mark, maps the label to a numeric state and
 * returns both to the caller with RESULT_OK before finishing. The isChecked flags on the list
 * items are the only selection state the adapter draws from.
 */
package dev.jk.com.piano.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择订单状态
 */
public class ChooseOrderStatusActivity extends BaseActivity {
    @Bind(R.id.lv_choose_order_status)
    ListView lvChooseOrderStatus;

    List<OrderStatus> mList = new ArrayList<>();
    QuickAdapter<OrderStatus> mAdapter;

    /**
     * Label of the selected row. showChecked calls equals on it, so the launching intent must
     * carry the "orderStatus" extra.
     */
    private String mCurrentSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_order_status);
        ButterKnife.bind(this);
        bindView();
    }

    private void bindView(){
        initTitleBar(R.id.tb_choose_order_status,"选择订单状态");
        mList.add(new OrderStatus("全部"));
        mList.add(new OrderStatus("待定价"));
        mList.add(new OrderStatus("待付款"));
        mList.add(new OrderStatus("已付款"));
        mList.add(new OrderStatus("已完成"));
        mList.add(new OrderStatus("已取消"));

        mCurrentSelect = getIntent().getStringExtra("orderStatus");
        // Runs before the adapter exists, so the first draw already shows the incoming selection.
        showChecked();
        mAdapter = new QuickAdapter<OrderStatus>(mContext,R.layout.item_text_check) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderStatus item) {
                helper.setText(R.id.tv_name_item_text_check,item.statusStr)
                        .setVisible(R.id.iv_check_item_text_check, item.isChecked);
            }
        };
        mAdapter.addAll(mList);

        lvChooseOrderStatus.setAdapter(mAdapter);
        lvChooseOrderStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flags are updated first so that notifyDataSetChanged redraws the rows with
                // the new check mark.
                mCurrentSelect = mList.get(position).statusStr;
                showChecked();
                mAdapter.notifyDataSetChanged();
                Integer state = null;
                // The cases must match the labels added in bindView; a label with no case leaves
                // state null, the same as 全部. For example, tapping 已付款 returns orderState 6.
                switch (mList.get(position).statusStr){
                    case "全部" : state = null;
                        break;
                    case "待定价" : state = 0;
                        break;
                    case "待付款" : state = 5;
                        break;
                    case "已付款" : state = 6;
                        break;
                    case "已取消" : state = 8;
                        break;
                    case "已完成" : state = 9;
                        break;
                }

                Intent intent = new Intent();
                intent.putExtra("orderStatus",mList.get(position).statusStr);
                // state is an Integer, so this call picks the Serializable putExtra overload, and
                // 全部 sends a null extra rather than an int.
                intent.putExtra("orderState",state);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Checks the rows whose label equals mCurrentSelect and clears all others. The labels are
     * unique, so at most one row is checked.
     */
    private void showChecked(){
        for (int i=0;i<mList.size();i++){
            if (mCurrentSelect.equals(mList.get(i).statusStr)){
                 mList.get(i).isChecked = true;
            }else {
                mList.get(i).isChecked = false;
            }
        }
    }

    /**
     * Row model that pairs a label with its check flag.
     */
    class OrderStatus{
        public String statusStr;
        public boolean isChecked;

        OrderStatus(String statusStr){
            this.statusStr = statusStr;
            isChecked = false;
        }
    }
}
