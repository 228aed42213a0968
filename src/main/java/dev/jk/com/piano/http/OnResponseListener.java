/*
 * Gives every request callback a default. The success callbacks do nothing, while each failure
 * callback closes the circle loading dialog, shows a short toast and then calls
 * onRequestUnsuccessful. Screens subclass it and override the success callback that matches their
 * reply shape.
 */
package dev.jk.com.piano.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @Description:显示网络请求加载状态
 */
public class OnResponseListener<T> implements HttpRequestManager.OnRequestListener<T> {
	
	/**
	 * Used as the toast context; setContext can replace it after construction.
	 */
	private Context mContext;
	
	public OnResponseListener(Context context) {
		mContext = context;
	}
	
	public void setContext(Context context) {
		mContext = context;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	@Override
	public void onRequestSuccess(Object obj) {
		
	}
	@Override
	public void onRequestObjectSuccess(T obj) {
		
	}
	@Override
	public void onRequestListSuccess(ArrayList<T> list, MobilePageInfo mPageInfo) {
		
	}
	@Override
	public void onRequestList2Success(List<T> list, MobilePageInfo mPageInfo) {
		
	}
	@Override
	public void onRequestObjectWithListSuccess(T obj,ArrayList<T> array,MobilePageInfo mPageInfo){

	}
	@Override
	public void onRequestDataFail(Set<String> messageSet) {
		CirCleLoadingDialogUtil.dismissCircleProgressDialog();
		// Shows at most one message: the loop always breaks after the first element. If that first
		// message is empty, no toast appears. Which message comes first depends on the set's
		// iteration order.
		for (Iterator<String> iterator = messageSet.iterator(); iterator.hasNext();) {
			String message = iterator.next();
			if(!TextUtils.isEmpty(message)) {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
			break;
		} 
		onRequestUnsuccessful();
	}

	@Override
	public void onRequestFail() {
		CirCleLoadingDialogUtil.dismissCircleProgressDialog();
		Toast.makeText(mContext, "网络请求失败！", Toast.LENGTH_SHORT).show();
		onRequestUnsuccessful();
	}

	@Override
	public void onRequestTimeOut() {
		CirCleLoadingDialogUtil.dismissCircleProgressDialog();
		Toast.makeText(mContext, "网络请求超时……", Toast.LENGTH_SHORT).show();
		onRequestUnsuccessful();
	}

	/**
	 * Called at the end of each of the three failure callbacks above, so a screen can end its
	 * refresh or load-more state in one place.
	 */
	public void onRequestUnsuccessful() {
	}

}
