// Stand-in for the Baidu Map SDK's RoutePlanSearch: the maker's routing server can't be reached, so every search answers "result not found".
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final OnGetRoutePlanResultListener l = listener;
		if (l == null || option.from == null || option.to == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final OnGetRoutePlanResultListener l = listener;
		if (l == null || option.from == null || option.to == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
			}
		});
		return true;
	}

	public void destroy() {
	}
}
