/*
 * Lets a user file a complaint about an order. On create it binds the views, sets up the reason
 * tags, pull-to-refresh and a 200-character counter on the text box, then reads the order number
 * from the intent and fetches the complaint reasons. The reasons fill the tag layout, and the
 * first one is preselected. Pulling down fetches them again. The submit button checks that text
 * was entered, then sends the order number, the chosen reason's position, the text and the stored
 * token, and closes the screen on success.
 */
package dev.jk.com.piano.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.ComplainParamReqEntity;
import dev.jk.com.piano.common.ComplainParamResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.user.entity.requsest.FillComplainReqEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FillComplainActivity extends BaseActivity {
    @Bind(R.id.pcfl_fill_complain)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.tfl_fill_complain)
    TagFlowLayout tflComplain;
    @Bind(R.id.et_complain)
    EditText etComplain;
    @Bind(R.id.tv_input_count_comment)
    TextView tvInputCountComment;
    @Bind(R.id.btn_fill_complain)
    Button btnComplain;

    private static final String TAG = "FillComplainActivity";
    private List<ComplainParamResEntity> mComplainParamResEntityList = new ArrayList<>();
    /**
     * Created in initView; the success callback of the reasons request calls it, so it has to
     * exist before any request is sent.
     */
    TagAdapter<ComplainParamResEntity> mTagAdapter;
    /**
     * Taken from the intent extra orderNo, which is null if the caller did not supply it, and
     * passed unchanged into the complaint request.
     */
    private String mOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_complain);
        ButterKnife.bind(this);
        initView();
        // initView must run first because initData starts the reasons request, whose callback uses
        // mTagAdapter and the refresh layout.
        initData();
    }

    private void initData() {
        mOrderNo = getIntent().getStringExtra("orderNo");
        complainParamRequest();
    }

    private void initView() {
        initTitleBar(R.id.tb_fill_complain, "投诉");
        // Clicks go to onClick below, which sends the complaint.
        btnComplain.setOnClickListener(this);

        // The adapter is given mComplainParamResEntityList itself, which is why the request
        // callback refills that list in place rather than replacing it.
        tflComplain.setAdapter(mTagAdapter=new TagAdapter<ComplainParamResEntity>(mComplainParamResEntityList) {
            @Override
            public View getView(FlowLayout parent, int position, ComplainParamResEntity complainParamResEntity) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // The view is not attached here because the flow layout adds the returned view
                // itself.
                TextView btn = (TextView) layoutInflater.inflate(R.layout.tv_tag_flow_layout, tflComplain, false);
                btn.setText(complainParamResEntity.name);
                return btn;
            }
        });
        tflComplain.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same single-choice rule as the technician filter's tags: the tapped reason
                // replaces the selection.
                Set<Integer> selectSet = new HashSet<>();
                selectSet.add(position);
                mTagAdapter.setSelectedList(selectSet);
                return true;
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                complainParamRequest();
            }
        });
        etComplain.addTextChangedListener(new TextWatcher() {
            int inputNumber;
            int selectionStart;
            int selectionEnd;
            // Hard limit on complaint length, shown in the counter as count/200.
            int maxCount=200;
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the length after the edit, which afterTextChanged uses for the counter
                // and the limit check.
                inputNumber = s.length();
                temp=s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvInputCountComment.setText(inputNumber+"/"+maxCount);
                selectionStart = etComplain.getSelectionStart();
                selectionEnd = etComplain.getSelectionEnd();
                tvInputCountComment.setText(inputNumber + "/" + maxCount);
                // Example: typing the 201st character at the end gives a selection of 201,201, so
                // the range 200 to 201 is deleted, leaving 200 characters with the cursor at 200.
                if (temp.length() > maxCount) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    // Setting the text starts the watcher again, but the length is now within the
                    // limit, so this branch is not taken a second time.
                    etComplain.setText(s);
                    etComplain.setSelection(tempSelection);
                    Toast.makeText(FillComplainActivity.this, "评论字数不可以超过200！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void complainParamRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        ComplainParamReqEntity complainParamReqEntity = new ComplainParamReqEntity();
        complainParamReqEntity.mType = new TypeToken<MobileListWithObjectResponse<ComplainParamResEntity>>() {
        }.getType();
        httpRequestManager.request(complainParamReqEntity, new OnResponseListener<ComplainParamResEntity>(mContext) {
            @Override
            public void onRequestObjectWithListSuccess(ComplainParamResEntity obj, ArrayList<ComplainParamResEntity> list, MobilePageInfo pageInfo) {
                // Clear then addAll, so a refresh shows only the reasons from the latest response
                // and no duplicates.
                mComplainParamResEntityList.clear();
                mComplainParamResEntityList.addAll(list);
                mTagAdapter.notifyDataChanged();
                // The first reason is preselected, so a submit without a tap sends position 1.
                mTagAdapter.setSelectedList(0);
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onRequestUnsuccessful() {
                // On failure only the refresh indicator stops; any reasons already shown stay as
                // they are.
                ptrClassicFrameLayout.refreshComplete();
            }
        }, mTokenDeadlineHandler);
    }

    private void fillComplainRequest() {
        // An empty text box sends nothing and only shows a prompt, whatever reason is selected.
        if(TextUtils.isEmpty(etComplain.getText().toString())){
            Toast.makeText(FillComplainActivity.this, "请输入投诉内容！", Toast.LENGTH_SHORT).show();
        }else {

            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            Set<Integer>selectPositionSet=tflComplain.getSelectedList();
            Iterator<Integer> iterator = selectPositionSet.iterator();
            // Selected tag position is sent 1-based; -1 when nothing is selected
            int selectPosition=-1;
            if(iterator.hasNext()){
                 // Only the first element of the set is read; single-choice tapping keeps at most
                 // one, so the first tag (position 0) is sent as 1.
                 selectPosition = iterator.next()+1;
            }
            FillComplainReqEntity fillComplainReqEntity = new FillComplainReqEntity(mOrderNo,selectPosition,etComplain.getText().toString(), SharePreferencesManager.getToken());
            fillComplainReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();
            httpRequestManager.request(fillComplainReqEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    Toast.makeText(FillComplainActivity.this, "投诉成功！", Toast.LENGTH_SHORT).show();
                    // Closing the screen after success stops the same complaint from being sent
                    // twice from here.
                    finish();
                }
            }, mTokenDeadlineHandler);
        }


    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the submit button's id is handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_fill_complain:
                fillComplainRequest();
                break;
            default:
                break;
        }
    }
}
