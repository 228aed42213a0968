/*
 * Shows one customer order fetched from the server and offers the actions that fit its state.
 * onCreate sets the layout, binds the views, and wires the click listeners and the complaint list
 * adapter. It then reads the order number from the starting intent and requests the details. The
 * response handler fills the texts, picks the carrying or repair layout by info.type, and shows or
 * hides the cancel, pay, finish, comment and complain buttons by info.state. onClick then starts
 * payment, finishing, commenting, complaining, calling or sharing. Finishing and commenting both
 * come back through onActivityResult, which closes the screen.
 */
package dev.jk.com.piano.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.pay.PaySelectActivity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.OrderDetailReqEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.user.entity.requsest.CancelOrder;
import dev.jk.com.piano.user.entity.requsest.FinishOrderEntity;
import dev.jk.com.piano.user.entity.response.ComplainListResEntity;
import dev.jk.com.piano.user.entity.response.OrderDetailResEntity;
import dev.jk.com.piano.utils.UniqueUtil;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;

public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.ll_order_status_order_detail)
    LinearLayout llOrderStatus;
    @Bind(R.id.tv_order_number_detail)
    TextView tvOrderNumberDetail;
    @Bind(R.id.tv_order_status_detail)
    TextView tvOrderStatusDetail;
    @Bind(R.id.tv_name_order_detail)
    TextView tvName;
    @Bind(R.id.tv_telephone_order_detail)
    TextView tvTelephone;
    @Bind(R.id.iv_contact_order_detail)
    ImageView ivContact;
    @Bind(R.id.iv_order_type_order_detail)
    ImageView ivOrderType;
    @Bind(R.id.tv_order_name_order_detail)
    TextView tvOrderName;
    @Bind(R.id.tv_order_start_address_order_detail)
    TextView tvOrderStartAddress;
    @Bind(R.id.rl_start_location_order_detail)
    RelativeLayout rlStartLocation;
    @Bind(R.id.iv_end_location_order_detail)
    ImageView endLocation;
    @Bind(R.id.tv_end_order_address_order_detail)
    TextView tvEndOrderAddress;
    @Bind(R.id.tv_instruments_order_detail)
    TextView tvInstruments;
    @Bind(R.id.tv_date_order_order_detail)
    TextView tvDate;
    @Bind(R.id.tv_price_order_detail)
    TextView tvPrice;
    @Bind(R.id.tv_user_name_order_detail)
    TextView tvUserName;
    @Bind(R.id.tv_user_telephone_order_detail)
    TextView tvUserTelephone;
    //搬运显示
    @Bind(R.id.ll_question_description)
    LinearLayout llQuestionDescription;
    @Bind(R.id.tv_description_order_detail)
    TextView tvDescription;
    @Bind(R.id.ll_comment_order_detail)
    LinearLayout llComment;
    @Bind(R.id.rb_order_detail)
    RatingBar rbOrderDetail;
    @Bind(R.id.tv_comment_order_detail)
    TextView tvComment;
    @Bind(R.id.lv_complain_order_detail)
    ListView lvComplaint;
    @Bind(R.id.btn_cancel_order_detail)
    Button btnCancelOrder;

    @Bind(R.id.btn_pay_order_detail)
    Button btnPayOrder;
    @Bind(R.id.btn_finish_order_detail)
    Button btnFinishOrder;
    @Bind(R.id.btn_comment_order_detail)
    Button btnCommentOrder;
    @Bind(R.id.btn_complain_order_detail)
    Button btnComplainOrder;

    /**
     * Order number taken from the starting intent; every request and every started screen uses it.
     * It is null if the intent had no "orderNo" extra.
     */
    private String mOrderNo;
    /**
     * Set only from userTechInfo.tel400, and only when the response has that block. Otherwise it
     * stays null, which the contact click checks for.
     */
    private String mTelephone;//电话
    /**
     * Last detail response. It is null until the request succeeds, which is why the share click
     * guards it.
     */
    private OrderDetailResEntity mOrderDetailResEntity;
    /**
     * The finish and comment paths share this request code, so onActivityResult treats both the
     * same way.
     */
    private static final int FILL_COMMENT_REQUEST = 4;
    /**
     * Complaint rows. The adapter is created once in initView and refilled by the detail response.
     */
    QuickAdapter<ComplainListResEntity> mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, or the required-view lookups throw.
        // initView runs before initData so that mAdapter exists before the detail response can use
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initView() {
        initTitleBar(R.id.tb_order_detail, "订单详情");
        // The right title button becomes a share button. onClick handles its click under the title
        // bar's own id.
        titleBar.imgBtnRight.setVisibility(View.VISIBLE);
        titleBar.imgBtnRight.setImageResource(R.mipmap.ic_share);
        titleBar.imgBtnRight.setOnClickListener(this);
        // Every clickable view routes to this activity's onClick, which switches on the view id.
        ivContact.setOnClickListener(this);

        btnCancelOrder.setOnClickListener(this);
        btnPayOrder.setOnClickListener(this);
        btnFinishOrder.setOnClickListener(this);
        btnCommentOrder.setOnClickListener(this);
        btnComplainOrder.setOnClickListener(this);

        if (mAdapter == null) {
            mAdapter = new QuickAdapter<ComplainListResEntity>(mContext, R.layout.item_complain) {
                @Override
                protected void convert(BaseAdapterHelper helper, ComplainListResEntity item) {
                    helper.setText(R.id.tv_order_number_complaint, "订单状态");
                    helper.setText(R.id.tv_technician_name_complain_item, item.techName);
                    helper.setText(R.id.tv_date_complain_item, item.createdDtm);
                    helper.setText(R.id.tv_reason_complain_item, item.content);
                    helper.setVisible(R.id.tv_forward_order_complain,false);

                    // A complaint with no dealRes counts as pending: its status shows 待处理 in
                    // orange and the result block is hidden. Any non-empty dealRes marks it 已处理
                    // and fills the result, the reason and the handling date.
                    if (TextUtils.isEmpty(item.dealRes)) {
                        helper.setText(R.id.tv_status_complaint, "待处理");
                        helper.setTextColor(R.id.tv_status_complaint, getResources().getColor(R.color.colorOrangeLabel));
                        helper.setVisible(R.id.ll_result_complain_item, false);

                    } else {
                        helper.setText(R.id.tv_status_complaint, "已处理");
                        helper.setTextColor(R.id.tv_status_complaint, getResources().getColor(R.color.colorTechnicianLabel));
                        helper.setVisible(R.id.ll_result_complain_item, true);
                        helper.setText(R.id.tv_result_complain_item, item.dealRes);
                        helper.setText(R.id.tv_handle_reason_complain_item, item.dealReason);
                        helper.setText(R.id.tv_handle_date_complain_item, item.dealDtm);
                    }

                }
            };
        }

        lvComplaint.setAdapter(mAdapter);
        //列表点击跳转
        lvComplaint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,OrderDetailActivity.class);
                intent.putExtra("orderNo",mOrderNo);
                startActivity(intent);

            }
        });


    }

    private void initData() {
        // Must run before orderDetailRequest, which builds its request from mOrderNo.
        mOrderNo = getIntent().getStringExtra("orderNo");
        orderDetailRequest();
    }

    //订单详情请求
    private void orderDetailRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        OrderDetailReqEntity orderDetailReqEntity = new OrderDetailReqEntity(mOrderNo, SharePreferencesManager.getToken());
        // mType carries the full generic type, so the body is parsed as a
        // MobileListWithObjectResponse wrapping an OrderDetailResEntity. The listener then
        // receives that entity.
        orderDetailReqEntity.mType = new TypeToken<MobileListWithObjectResponse<OrderDetailResEntity>>() {
        }.getType();
        httpRequestManager.request(orderDetailReqEntity, new OnResponseListener<OrderDetailResEntity>(mContext) {
            @Override
            public void onRequestObjectSuccess(OrderDetailResEntity obj) {
                super.onRequestObjectSuccess(obj);
                // Kept for the pay and share clicks, which read orderNo, info and amount from it.
                mOrderDetailResEntity = obj;
                // info is used below without a null check, while userTechInfo is checked first.
                OrderDetailResEntity.Info info = obj.info;
                OrderDetailResEntity.UserTechInfo techInfo = obj.userTechInfo;

                tvOrderNumberDetail.setText("订单号：" + obj.orderNo);
                tvName.setText(info.techName);
                if (null != techInfo) {
                    mTelephone = techInfo.tel400;
                    // Builds an HTML string: tel400 in dark grey followed by 转, then freeTel in
                    // red. For example, tel400 4001234567 and freeTel 8012 show as 4001234567 转
                    // 8012.
                    String telStr = "<font color='#333333'> " + techInfo.tel400 + " 转</font>" + "<font color='red'> " + techInfo.freeTel + "</font>";
                    tvTelephone.setText(Html.fromHtml(telStr));
                }
                // Type 1 is a carrying order, which shows the start address row and the customer's
                // description (无 when empty). Every other type is treated as repair, with both of
                // those hidden.
                if (info.type == 1) {
                    ivOrderType.setImageResource(R.mipmap.ic_order_carry);
                    tvOrderName.setText("乐器搬运");
                    rlStartLocation.setVisibility(View.VISIBLE);
                    // The start address is province, city and address joined with no separator.
                    // carryInfo must be present for type 1, or this line throws a
                    // NullPointerException.
                    tvOrderStartAddress.setText(obj.carryInfo.provinceFrom + obj.carryInfo.cityFrom + obj.carryInfo.addressFrom);
                    endLocation.setBackgroundResource(R.mipmap.ic_yellow_loaction_small);
                    llQuestionDescription.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(info.cusComment)) {
                        tvDescription.setText("无");
                    } else {
                        tvDescription.setText(info.cusComment);
                    }

                } else {
                    ivOrderType.setImageResource(R.mipmap.ic_order_repair);
                    tvOrderName.setText("乐器维修");
                    endLocation.setBackgroundResource(R.mipmap.ic_location_blue_small);
                    rlStartLocation.setVisibility(View.GONE);
                    llQuestionDescription.setVisibility(View.GONE);
                }

                tvEndOrderAddress.setText(info.province + info.city + info.address);
                tvInstruments.setText(info.instruName + " " + info.instruModel);
                tvDate.setText(info.createdDtm);

                //0.待定价 5.待付款 6.已付款 7.待分配技师 8.已取消 9.已完成
                if (info.state == 0) {
                    llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                    tvOrderStatusDetail.setText("等待技师定价");
                    btnCancelOrder.setVisibility(View.VISIBLE);
                    btnPayOrder.setVisibility(View.GONE);
                    btnFinishOrder.setVisibility(View.GONE);
                    btnCommentOrder.setVisibility(View.GONE);
                    btnComplainOrder.setVisibility(View.GONE);
                    tvPrice.setText("待定价");
                    llComment.setVisibility(View.GONE);
                } else if (info.state == 5) {
                    llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                    tvOrderStatusDetail.setText("等待付款");
                    btnCancelOrder.setVisibility(View.VISIBLE);
                    btnPayOrder.setVisibility(View.VISIBLE);
                    btnFinishOrder.setVisibility(View.GONE);
                    btnCommentOrder.setVisibility(View.GONE);
                    btnComplainOrder.setVisibility(View.GONE);
                    // Concatenating with an empty string turns amount into its string form,
                    // whatever its numeric type.
                    tvPrice.setText(info.amount + "");
                    llComment.setVisibility(View.GONE);
                } else if (info.state == 6) {
                    llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                    tvOrderStatusDetail.setText("买家已付款");
                    btnCancelOrder.setVisibility(View.GONE);
                    btnPayOrder.setVisibility(View.GONE);
                    btnFinishOrder.setVisibility(View.VISIBLE);
                    btnCommentOrder.setVisibility(View.GONE);
                    btnComplainOrder.setVisibility(View.VISIBLE);
                    tvPrice.setText(info.amount + "");
                    llComment.setVisibility(View.GONE);
                } else if (info.state == 7) {
                    llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                    tvOrderStatusDetail.setText("待分配技师");
                    btnCancelOrder.setVisibility(View.VISIBLE);
                    btnPayOrder.setVisibility(View.GONE);
                    btnFinishOrder.setVisibility(View.GONE);
                    btnCommentOrder.setVisibility(View.GONE);
                    btnComplainOrder.setVisibility(View.GONE);
                    // Awaiting a technician shows the same unpriced text as state 0, and the order
                    // can still be cancelled.
                    tvPrice.setText("待定价");
                    llComment.setVisibility(View.GONE);
                } else if (info.state == 8) {
                    llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    tvOrderStatusDetail.setText("订单已取消");
                    btnCancelOrder.setVisibility(View.GONE);
                    btnPayOrder.setVisibility(View.GONE);
                    btnFinishOrder.setVisibility(View.GONE);
                    btnCommentOrder.setVisibility(View.GONE);
                    btnComplainOrder.setVisibility(View.GONE);
                    tvPrice.setText("订单已取消");
                    llComment.setVisibility(View.GONE);
                } else if (info.state == 9) {
                    llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                    tvOrderStatusDetail.setText("订单已完成");
                    btnCancelOrder.setVisibility(View.GONE);
                    btnPayOrder.setVisibility(View.GONE);
                    btnFinishOrder.setVisibility(View.GONE);
                    btnComplainOrder.setVisibility(View.VISIBLE);
                    // A null star shows the comment button. Otherwise the saved comment and rating
                    // are shown, with star unboxed when passed to setRating.
                    if (null == info.star) {
                        btnCommentOrder.setVisibility(View.VISIBLE);
                        llComment.setVisibility(View.GONE);
                    } else {
                        btnCommentOrder.setVisibility(View.GONE);
                        llComment.setVisibility(View.VISIBLE);
                        tvComment.setText(info.comment);
                        rbOrderDetail.setRating(info.star);
                    }
                    tvPrice.setText(info.amount + "");

                }

                tvUserName.setText(info.cusName);
                tvUserTelephone.setText(info.cusTel);
                // Rows are replaced only when the list is present. A null list leaves whatever
                // rows the adapter already held.
                if (null != obj.complaints) {
                    mAdapter.clear();
                    mAdapter.addAll(obj.complaints);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }, mTokenDeadlineHandler);
    }

    //取消订单
    public void cancelOrder(String orderNo){
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        CancelOrder cancelOrder = new CancelOrder(orderNo, SharePreferencesManager.getToken());
        // The body is parsed as an untyped Object, since only success is acted on here.
        cancelOrder.mType = new TypeToken<MobileListWithObjectResponse<Object>>(){}.getType();
        httpRequestManager.request(cancelOrder, new OnResponseListener<Object>(mContext) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                Toast.makeText(mContext,"订单取消成功！",Toast.LENGTH_SHORT).show();
                // Reports RESULT_OK to the screen that started this one, then closes this screen.
                setResult(RESULT_OK);
                finish();
            }
        }, new TokenDeadlineHandler(mContext));
    }

    //确认完成请求（填写评论）
    public void finishRequest(String orderNo) {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        FinishOrderEntity finishOrderEntity = new FinishOrderEntity(orderNo, SharePreferencesManager.getToken());
        finishOrderEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(finishOrderEntity, new OnResponseListener<Object>(mContext) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                Toast.makeText(mContext, "完成订单！", Toast.LENGTH_SHORT).show();
                // The comment screen opens for a result only after the finish call succeeds.
                // orderNo is captured from the method parameter.
                Intent commentIntent = new Intent(mContext, CommentActivity.class);
                commentIntent.putExtra("orderNo", orderNo);
                startActivityForResult(commentIntent, FILL_COMMENT_REQUEST);

            }
        }, new TokenDeadlineHandler(mContext));

    }

    //拨打电话
    private void callPhone(String telephone) {

        // An empty number is skipped. telephone must not be null, which the contact click ensures
        // with TextUtils.isEmpty. ACTION_CALL places the call at once instead of opening the
        // dialer, and needs the CALL_PHONE permission.
        if (telephone.length() != 0) {
            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
            startActivity(phoneIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CommentActivity is started for a result here, so any return from it closes this
        // screen. RESULT_OK is passed up only when the comment screen itself returned RESULT_OK;
        // otherwise no result is set here.
        if (requestCode == FILL_COMMENT_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The switch then acts on this screen's ids, and
        // any other id falls to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay_order_detail://去付款
                // mOrderDetailResEntity is read without a null check. This relies on the pay
                // button being shown only after the response has stored the entity, as the state 5
                // branch does.
                Intent intent = new Intent(this, PaySelectActivity.class);
                intent.putExtra("orderNo", mOrderDetailResEntity.orderNo);
                intent.putExtra("type",mOrderDetailResEntity.info.type);
                intent.putExtra("date", mOrderDetailResEntity.info.createdDtm);
                intent.putExtra("address", mOrderDetailResEntity.info.province + mOrderDetailResEntity.info.city + mOrderDetailResEntity.info.address);
                intent.putExtra("instruments", mOrderDetailResEntity.info.instruName + " " + mOrderDetailResEntity.info.instruModel);
                intent.putExtra("money",mOrderDetailResEntity.info.amount);
                startActivity(intent);
                break;
            case R.id.btn_finish_order_detail://确认完成
                // Finishing is a server call first; the comment screen opens only if it succeeds.
                finishRequest(mOrderNo);
                break;
            case R.id.btn_comment_order_detail://评论
                Intent commentIntent = new Intent(mContext, CommentActivity.class);
                commentIntent.putExtra("orderNo", mOrderNo);
                // Uses the same request code as the finish path, so a comment from either path
                // ends in onActivityResult.
                startActivityForResult(commentIntent,FILL_COMMENT_REQUEST);
                break;
            case R.id.btn_complain_order_detail://投诉
                Intent complainIntent = new Intent(mContext, FillComplainActivity.class);
                complainIntent.putExtra("orderNo", mOrderNo);
                // Started without a result, so returning from the complaint screen does not pass
                // through onActivityResult and does not close this one.
                startActivity(complainIntent);
                break;
            case R.id.iv_contact_order_detail://联系人
                // mTelephone is null when the response had no userTechInfo, so no call starts in
                // that case.
                if(!TextUtils.isEmpty(mTelephone)) {
                    callPhone(mTelephone);
                }
                break;
            case R.id.img_btn_right_include_title:
                // The order details may not have loaded yet
                if (mOrderDetailResEntity == null || mOrderDetailResEntity.info == null) {
                    break;
                }

                String isCarryStr;

                // Type 1 picks the carrying word and any other type the repair word, matching the
                // type split in the detail response.
                if (mOrderDetailResEntity.info.type == 1) {
                     isCarryStr = "搬运";
                }else {
                    isCarryStr = "维修";
                }
                // The text joins 我的, the instrument name, that word and a fixed tail. For example,
                // instrument 钢琴 with type 1 gives 我的钢琴搬运 followed by the tail.
                String shareText = "我的"+mOrderDetailResEntity.info.instruName+isCarryStr+",通过 音律工坊一键搞定，真是太方便了" ;
                new UniqueUtil().umengShare(this, shareText);
                break;


            case  R.id.btn_cancel_order_detail://取消订单
                // Cancelling needs confirmation. Only the confirm callback sends the cancel
                // request; the cancel callback does nothing.
                ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(mContext,null,"您确定取消订单吗？");
                confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener(){

                    @Override
                    public void sureClick() {
                        cancelOrder(mOrderNo);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });

                break;

            default:
                break;


        }
    }
}
