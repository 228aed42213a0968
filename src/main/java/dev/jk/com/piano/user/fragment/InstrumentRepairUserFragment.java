/*
 * Shows the top-level instruments in a grid and opens SubInstrumentActivity for the tapped one.
 * onActivityCreated runs initView, which builds the adapter and handlers, and then initData.
 * initData lists the cached rows with pId 0, or calls instrumentRequest when there are none.
 * instrumentRequest fetches the full instrument list and replaces the whole local
 * InstrumentResEntity table in one transaction. It then reloads the pId 0 rows sorted by sort and
 * refreshes the grid, and pull-to-refresh calls it as well. That local table is the state shared
 * by both paths and by the carry fragment's 钢琴 lookup.
 */
package dev.jk.com.piano.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.InstrumentReqResEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.user.activity.SubInstrumentActivity;
import dev.jk.com.piano.user.entity.requsest.InstrumentRepairReqEntity;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;
import dev.jk.com.piano.utils.DensityUtil;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstrumentRepairUserFragment extends Fragment {
	private static final String TAG = "InstrumentRepairUserFra";
	@Bind(R.id.tb_instrument_repair_fragment)
	TitleBar tbRepair;
	@Bind(R.id.pcfl_instrument_repair_fragment)
	PtrClassicFrameLayout ptrClassicFrameLayout;
	@Bind(R.id.gv_instrument_repair_fragment)
	GridView gvRepair;

	private QuickAdapter<InstrumentResEntity> mAdapter;
	/**
	 * Holds the rows on screen. initData replaces it with its query result, and instrumentRequest
	 * refills it in place.
	 */
	private List<InstrumentResEntity> mInstrumentResEntityList = new ArrayList<>();//首页接口返回数据

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_instrument_repair_user, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	private void initView() {
		tbRepair.tvTitle.setText("乐器维修");
		tbRepair.imgBtnLeft.setVisibility(View.GONE);
		tbRepair.btnRight.setVisibility(View.GONE);
		// The adapter lives as long as the fragment, so it is built once and attached to each new
		// grid after view recreation.
		if (mAdapter == null) {
			mAdapter = new QuickAdapter<InstrumentResEntity>(getActivity(), R.layout.item_instrument) {
				@Override
				protected void convert(BaseAdapterHelper helper, InstrumentResEntity item) {
					ImageView imageView = helper.getView(R.id.iv_instrument_repair_user_fragment);
					Display display = getActivity().getWindowManager().getDefaultDisplay();
					int winWidth = display.getWidth();// 屏幕宽度
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					// Each tile is a third of the screen width after subtracting the dip2px value
					// for 36. For example, with 108px on a 1080px screen, (1080-108)/3 = 324px.
					// The height is set equal to the width for a square tile.
					params.width = (winWidth - DensityUtil.dip2px(getActivity(), 36)) / 3;
					params.height = params.width;
					imageView.setLayoutParams(params);
					helper.setText(R.id.tv_name_instrument_item, item.name);
					ImageLoaderUtil.displayImage(item.img, imageView, R.mipmap.temp_instrument);
				}
			};
		}
		gvRepair.setAdapter(mAdapter);
		gvRepair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InstrumentResEntity instrumentResEntity = mAdapter.getItem(position);
				Intent intent = new Intent(getActivity(), SubInstrumentActivity.class);
				// Sends the tapped row's server id under the key pid.
				intent.putExtra("pid", instrumentResEntity.sId);
				intent.putExtra("name", instrumentResEntity.name);
				startActivity(intent);
			}
		});

		// Ties the refresh header's last-update time to this fragment.
		ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull only when the grid cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				instrumentRequest();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		try {
			// Top-level rows are those with pId 0. On an exception the list keeps its earlier
			// value, which is empty on the first run, and that leads to a fetch.
			mInstrumentResEntityList = new Select().from(InstrumentResEntity.class).where("pid = ?", 0).execute();
		} catch (Exception e) {
		}
		if (mInstrumentResEntityList != null && mInstrumentResEntityList.size() > 0) {
			// Replaces what a reused adapter still holds, so a recreated view lists each once.
			mAdapter.replaceAll(mInstrumentResEntityList);
			mAdapter.notifyDataSetChanged();
		} else {
			instrumentRequest();
		}
	}

	private void instrumentRequest() {
		CirCleLoadingDialogUtil.showCircleProgressDialog(getActivity(), "加载中……");
		HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
		InstrumentRepairReqEntity instrumentRepairReqEntity = new InstrumentRepairReqEntity();
		httpRequestManager.requestWithObj(instrumentRepairReqEntity, new OnResponseListener<InstrumentReqResEntity>(getActivity()) {
			@Override
			public void onRequestList2Success(List<InstrumentReqResEntity> list, MobilePageInfo pageInfo) {
				try {
					// 清空本地缓存的乐器数据
					InstrumentResEntity instrumentResEntity = new Select().from(InstrumentResEntity.class).executeSingle();
					// Deletes every cached row only if at least one exists. Errors are swallowed
					// so the inserts below still run.
					if (instrumentResEntity != null) {
						new Delete().from(InstrumentResEntity.class).execute();
					}
				} catch (Exception e) {
				}
				// One transaction makes the inserts all-or-nothing. The finally block always ends
				// it, rolling back unless setTransactionSuccessful was reached.
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < list.size(); i++) {
						// A new Model, so save inserts a fresh row. isSelect is not copied and
						// stays false.
						InstrumentResEntity item = new InstrumentResEntity();
						item.sId = list.get(i).sId;
						item.pId = list.get(i).pId;
						item.name = list.get(i).name;
						item.img = list.get(i).img;
						item.isCarry = list.get(i).isCarry;
						item.sort = list.get(i).sort;
						item.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
				// Reloads from the table rather than from the reply, so the grid shows exactly
				// what was cached, filtered to pId 0.
				List<InstrumentResEntity> instrumentResEntityList = new Select().from(InstrumentResEntity.class).where("pid = ?", 0).execute();
				mInstrumentResEntityList.clear();
				mInstrumentResEntityList.addAll(instrumentResEntityList);
				// Sorts by compareTo in ascending sort order. initData shows cached rows in query
				// order without sorting.
				Collections.sort(mInstrumentResEntityList);
				// Clearing and then calling addAll swaps the adapter's whole content for the new
				// list.
				mAdapter.clear();
				mAdapter.addAll(mInstrumentResEntityList);
				mAdapter.notifyDataSetChanged();
				CirCleLoadingDialogUtil.dismissCircleProgressDialog();
				// The view may be gone by now, with its fields unbound.
				if (ptrClassicFrameLayout != null) {
					ptrClassicFrameLayout.refreshComplete();
				}
			}
		}, new TokenDeadlineHandler(getActivity()));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound views, which the reply handler checks before calling refreshComplete.
		ButterKnife.unbind(this);
	}
}
