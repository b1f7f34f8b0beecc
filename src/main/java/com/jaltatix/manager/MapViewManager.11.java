package com.jaltatix.manager;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Fence;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;

public class MapViewManager {
	private static final String TAG;

	private MainView mainView;
	/**
	 * -1 means no map selected. 0 is Google, 1 is Mapbox and 2 is Baidu, per the dispatch in
	 * overFence and showFence.
	 */
	private int currentMap = -1;

	private BaiduMap baiduMap;
	private ImageView ImageView_fence,ImageView_markerPoint,ImageView_circleSelect;
	private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<LatLng>();//活动围栏的点
	private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<Overlay>();//活动围栏的点覆盖物

	private boolean isStartFence = false;//是否开始绘制电子围栏
	private boolean isStartMarkerPoint = false;//是否开始绘制标注点

	private GoogleMap googleMap;
	private Polygon newFencePolygon_google;//围栏的线段，面
	private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<com.google.android.gms.maps.model.Marker>();//活动围栏的点覆盖物
	private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<com.google.android.gms.maps.model.LatLng>();//电子围栏的点

	private MapboxMap mapboxMap;
	private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;//围栏的线段，面
	private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();//电子围栏的点
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();//活动围栏的点覆盖物

	/**
	 * Reads FenceManager's color list on every call, so the spinner always reflects the current
	 * list.
	 */
	private class FenceColorAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return FenceManager.getInstance(mainView).getFenceColorList().size();
		}

		@Override
		public Object getItem(int position) {
			return FenceManager.getInstance(mainView).getFenceColorList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = mainView.getLayoutInflater().inflate(R.layout.spinner_item,null);
			}
			((TextView)convertView).setText("   ");
			((TextView)convertView).setTextColor(Color.WHITE);
			((TextView)convertView).setBackgroundColor(FenceManager.getInstance(mainView).getFenceColorList().get(position));

			return convertView;
		}
	}

	/**
	 * 弹出是否创建标注点对话框
	 */
	public void overAddMarkerPoint(final com.jaltatix.entity.LatLng latLngPoint, final int mapType){
		MarkerIconAdapter markerIconAdapter = new MarkerIconAdapter();
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.AddMarkerPoint));

		View view = mainView.getLayoutInflater().inflate(R.layout.dialog_createfence, null);
		builder.setView(view);
		builder.setIcon(AndroidUtil.getDrawableResourceId("markerpoint_blue"));

		// Passing a null listener here and attaching the real one after show() keeps the dialog
		// open when OK is pressed with a duplicate name.
		builder.setNeutralButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog, false);

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

			}
		});

		final EditText EditText_fenceName = view.findViewById(R.id.EditText_fenceName);
		final TextView TextView_fenceNameRepeat = view.findViewById(R.id.TextView_fenceNameRepeat);
		final Spinner Spinner_markerIconselect = view.findViewById(R.id.Spinner_markerIconselect);
		LinearLayout LinearLayout_markerIcon = view.findViewById(R.id.LinearLayout_markerIcon);
		mainView.getSettingManager().setVisibility(LinearLayout_markerIcon, View.VISIBLE);

		EditText_fenceName.setText(FenceManager.getInstance(mainView).getIncreaseMarkName());
		EditText_fenceName.setSelection(FenceManager.getInstance(mainView).getIncreaseMarkName().length());
		EditText_fenceName.setOnClickListener(new EditTextOnClickListener(mainView));
		Spinner_markerIconselect.setAdapter(markerIconAdapter);
		// Seed the tag with 0 so the cast in the OK handler works even if no selection callback
		// has fired yet.
		Spinner_markerIconselect.setTag(0);
		Spinner_markerIconselect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				Spinner_markerIconselect.setTag(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The watcher is attached after setText, so the prefilled default name is checked for
		// duplicates here once.
		for(int i=0;i<FenceManager.getInstance(mainView).getFenceMarkList().size();i++){
			if(EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceMarkList().get(i).getName())){
				TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
			}
		}
		EditText_fenceName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each non-matching name hides the warning, and the first match shows it and
				// stops. So it stays visible only if the current text equals some existing mark
				// name.
				for(int i=0;i<FenceManager.getInstance(mainView).getFenceMarkList().size();i++){
					if(EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceMarkList().get(i).getName())){
						TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
						return;
					}else{
						TextView_fenceNameRepeat.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newFenceNameString = EditText_fenceName.getText().toString();
				// An empty name falls back to the "Unnamed" string.
				if(TextUtils.isEmpty(newFenceNameString)){//名字为空，名字为“未命名”
					newFenceNameString = mainView.getString(R.string.Unnamed);
				}
				if(TextView_fenceNameRepeat.getVisibility()==View.VISIBLE){
					return;
				}
				ArrayList<com.jaltatix.entity.LatLng> pointslistarraylist = new ArrayList<com.jaltatix.entity.LatLng>();
				// mapType follows currentMap: 2 is Baidu, 0 is Google, 1 is Mapbox. Baidu points
				// are stored as-is for China and converted to WGS elsewhere. Google and Mapbox
				// points are stored unchanged.
				if(mapType==2){
					if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))){
						pointslistarraylist.add(latLngPoint);
					}else{
						double[] wgsdata = CoordinateUtil.bd2wgs(latLngPoint.getLat(), latLngPoint.getLng());
						pointslistarraylist.add(new com.jaltatix.entity.LatLng(wgsdata[0], wgsdata[1]));
					}
				}else if(mapType==0){
					pointslistarraylist.add(latLngPoint);
				}else if(mapType==1){
					pointslistarraylist.add(latLngPoint);
				}

				Fence newFence = new Fence();
				newFence.setName(newFenceNameString);
				newFence.setPath(pointslistarraylist);
				newFence.setType("Mark");
				newFence.setAll_alert(true);
				// Icon choice is stored 1-based, so the first spinner entry is saved as 1.
				newFence.setExtra_data((int)Spinner_markerIconselect.getTag()+1);
				newFence.setInuse(true);
				// The new mark goes into both the full list and the in-use list before the list is
				// persisted.
				FenceManager.getInstance(mainView).getFenceMarkList().add(newFence);
				FenceManager.getInstance(mainView).getInuseFenceMarkList().add(newFence);
				FenceManager.getInstance(mainView).saveFence();
				AndroidUtil.dismissDialog(alertDialog);

				// Redraw so the new mark appears on the current map.
				showFence();
			}
		});
		Log.i(TAG, "addFenceOverlaysize:"+newFenceOverlays_baidu.size());

	}

	public void switchFence(){
		// A null tag counts as "off", so the first tap starts drawing.
		if(ImageView_fence.getTag()!=null && (Boolean)ImageView_fence.getTag()==true){
			ImageView_fence.setTag(false);
			ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence"));
			ImageView_markerPoint.setClickable(true);
			ImageView_circleSelect.setClickable(true);
			overFence();
		}else{
			AndroidUtil.showToast(mainView, mainView.getString(R.string.StartDrawFence));
			ImageView_fence.setTag(true);
			ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence_blue"));
			// While drawing a fence, the other two map tools are disabled so only one mode is
			// active.
			ImageView_markerPoint.setClickable(false);
			ImageView_circleSelect.setClickable(false);
			startFence();
		}
	}
	public void switchMarkerPoint(){
		if(ImageView_markerPoint.getTag()!=null && (Boolean)ImageView_markerPoint.getTag()==true){
			ImageView_markerPoint.setTag(false);
			ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint"));
			ImageView_fence.setClickable(true);
			ImageView_circleSelect.setClickable(true);
			isStartMarkerPoint = false;
		}else{
			ImageView_markerPoint.setTag(true);
			ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
			// While placing a marker, the other two map tools are disabled.
			ImageView_fence.setClickable(false);
			ImageView_circleSelect.setClickable(false);
			isStartMarkerPoint = true;
		}
	}
	/**
	 * 开始（绘制）围栏
	 */
	private void startFence(){
		isStartFence = true;
	}

	/**
	 * 结束（绘制）围栏
	 */
	public void overFence(){
		isStartFence = false;
		// Drawing mode is turned off first. If the current provider is unavailable (Baidu
		// disabled, no Play services) or no map is selected, nothing else happens.
		if(currentMap==2&&Config.enableBaiduMap(mainView.getApplicationContext())){
			//百度地图
			overFence_baidu();
		}else if(currentMap==0){
			//google地图
			if(AndroidUtil.GooglePlayServicesAvailable(mainView, false)){
				overFence_google();
			}
		}else if(currentMap==1){
			overFence_mapbox();
		}
	}

	public void clearNewFence_baidu(){
		for(Overlay overlay : newFenceOverlays_baidu){
			overlay.remove();
		}
		newFenceOverlays_baidu.clear();
		newFencePoints_baidu.clear();
	}

	public void clearNewFence_google(){
		for(com.google.android.gms.maps.model.Marker marker : newFenceOverMarkerslist_google){
			marker.remove();
		}
		newFenceOverMarkerslist_google.clear();
		newFencePoints_google.clear();
		// The polygon exists only after points were drawn, so null means nothing to remove.
		if(newFencePolygon_google!=null){
			newFencePolygon_google.remove();
		}
	}


	public void clearNewFence_mapbox(){
		for(com.mapbox.mapboxsdk.annotations.Marker marker : newFenceOverMarkerslist_mapbox){
			marker.remove();
		}
		newFenceOverMarkerslist_mapbox.clear();
		newFencePoints_mapbox.clear();
		// The polygon exists only after points were drawn, so null means nothing to remove.
		if(newFencePolygon_mapbox!=null){
			newFencePolygon_mapbox.remove();
		}
	}

	/**
	 * 弹出是否创建围栏对话框
	 */
	public void overFence_baidu(){
		if(baiduMap==null){
			return;
		}
		// Fewer than three points cannot form an area, so the draft is discarded with a warning
		// instead of opening the dialog.
		if(newFencePoints_baidu.size()<3){//小于3个点
			AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
			clearNewFence_baidu();
			return;
		}
		overDrawFence(2);
	}

	/**
	 * 弹出是否创建围栏对话框
	 */
	public void overFence_google(){
		if(googleMap==null){
			return;
		}

		// Fewer than three points cannot form an area, so the draft is discarded with a warning.
		if(newFencePoints_google.size()<3){//小于3个点
			AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
			clearNewFence_google();
			return;
		}

		overDrawFence(0);
	}

	/**
	 * 弹出是否创建围栏对话框
	 */
	public void overFence_mapbox(){
		if(mapboxMap==null){
			return;
		}

		// Fewer than three points cannot form an area, so the draft is discarded with a warning.
		if(newFencePoints_mapbox.size()<3){//小于3个点
			AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
			clearNewFence_mapbox();
			return;
		}

		overDrawFence(1);
	}

	/**
	 * 弹出创建围栏对话框
	 */
	public void overDrawFence(final int maptype){
		FenceColorAdapter fenceColorAdapter = new FenceColorAdapter();
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.CreateFence));

		View view = mainView.getLayoutInflater().inflate(R.layout.dialog_createfence, null);
		builder.setView(view);
		builder.setIcon(AndroidUtil.getDrawableResourceId("fence_blue"));

		// Passing a null listener here and attaching the real one after show() keeps the dialog
		// open when OK is pressed with a duplicate name. getButton only returns the button once
		// the dialog is shown.
		builder.setNeutralButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				clearNewFence();
			}
		});
		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog, false);

		// Any dismissal, including the one after OK, wipes the draft points on every map. So the
		// OK handler must copy them into the path before it calls dismissDialog.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				clearNewFence();
			}
		});

		final EditText EditText_fenceName = view.findViewById(R.id.EditText_fenceName);
		final TextView TextView_fenceNameRepeat = view.findViewById(R.id.TextView_fenceNameRepeat);
		final Spinner Spinner_fenceColorselect = view.findViewById(R.id.Spinner_fenceColorselect);
		final CheckBox Check_InAlert = view.findViewById(R.id.Check_InAlert);

		LinearLayout LinearLayout_fenceColor = view.findViewById(R.id.LinearLayout_fenceColor);
		// The color row, default name and initial duplicate check are set up only when the draft
		// has at least three points.
		if(getNewFencePointSize()>=3){
			mainView.getSettingManager().setVisibility(LinearLayout_fenceColor, View.VISIBLE);
			Spinner_fenceColorselect.setAdapter(fenceColorAdapter);
			// Seed the tag with 0 so the OK handler's color lookup has an index before any
			// selection callback.
			Spinner_fenceColorselect.setTag(0);
			Spinner_fenceColorselect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					Spinner_fenceColorselect.setTag(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			EditText_fenceName.setText(FenceManager.getInstance(mainView).getIncreaseFenceName());
			EditText_fenceName.setSelection(FenceManager.getInstance(mainView).getIncreaseFenceName().length());
			// The watcher is attached later, so the prefilled default name is checked for
			// duplicates here once.
			for(int i=0;i<FenceManager.getInstance(mainView).getFenceAreaList().size();i++){
				if(EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceAreaList().get(i).getName())){
					TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
				}
			}
		}
		EditText_fenceName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each non-matching name hides the warning, and the first match shows it and
				// stops. So it stays visible only if the current text equals some existing area
				// name.
				for(int i=0;i<FenceManager.getInstance(mainView).getFenceAreaList().size();i++){
					if(EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceAreaList().get(i).getName())){
						TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
						return;
					}else{
						TextView_fenceNameRepeat.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newFenceNameString = EditText_fenceName.getText().toString();
				if(TextUtils.isEmpty(newFenceNameString)){//名字为空，名字为“未命名”
					newFenceNameString = mainView.getString(R.string.Unnamed);
				}
				// The duplicate check relies on the warning's visibility, which the text watcher
				// keeps in step with the typed name.
				if(TextView_fenceNameRepeat.getVisibility()==View.VISIBLE){
					return;
				}
				ArrayList<com.jaltatix.entity.LatLng> pointslistarraylist = new ArrayList<com.jaltatix.entity.LatLng>();
				// Same mapping as currentMap: 2 is Baidu, 0 is Google, 1 is Mapbox. Only the Baidu
				// list is converted to WGS, and only outside China.
				if(maptype==2) {
					for (LatLng Point : newFencePoints_baidu) {
						if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
							pointslistarraylist.add(new com.jaltatix.entity.LatLng(Point.latitude, Point.longitude));
						} else {
							double[] wgsdata = CoordinateUtil.bd2wgs(Point.latitude, Point.longitude);
							pointslistarraylist.add(new com.jaltatix.entity.LatLng(wgsdata[0], wgsdata[1]));
						}
					}
				}else if(maptype==0){
					for (com.google.android.gms.maps.model.LatLng Point : newFencePoints_google) {
						pointslistarraylist.add(new com.jaltatix.entity.LatLng(Point.latitude, Point.longitude));
					}
				}else if(maptype==1){
					for (com.mapbox.mapboxsdk.geometry.LatLng Point : newFencePoints_mapbox) {
						pointslistarraylist.add(new com.jaltatix.entity.LatLng(Point.getLatitude(), Point.getLongitude()));
					}
				}

				Fence newFence = new Fence();
				newFence.setName(newFenceNameString);
				newFence.setPath(pointslistarraylist);
				newFence.setType("Area");
				newFence.setAll_alert(true);
				newFence.setExtra_data(null);
				newFence.setInuse(true);
				newFence.setIn_alert(Check_InAlert.isChecked());
				// Mask off the alpha byte so only RGB is stored. For example, the int 0xFF00FF00
				// becomes "#00FF00", always six uppercase hex digits.
				newFence.setColor(String.format("#%06X", (0xFFFFFF & FenceManager.getInstance(mainView).getFenceColorList().get((int) Spinner_fenceColorselect.getTag()))));
				// The new fence goes into both the full and in-use area lists before saving.
				FenceManager.getInstance(mainView).getFenceAreaList().add(newFence);
				FenceManager.getInstance(mainView).getInuseFenceAreaList().add(newFence);
				FenceManager.getInstance(mainView).updateAllfenceAreaList();
				FenceManager.getInstance(mainView).saveFence();
				// This dismissal fires the dismiss listener, which clears the draft points and
				// resets the tool icons. That is why the path was built above first.
				AndroidUtil.dismissDialog(alertDialog);

				showFence();
			}
		});

	}



	/**
	 * 检查用户位置的显示情况（检查围栏报警或有进出围栏的情况）
	 */
	public void checkShowUsersPosition(){
		// Positions are refreshed when the map is visible, or when any area fence is active even
		// with the map hidden, so fence checks still run.
		if(mainView.isShowingMap()||FenceManager.getInstance(mainView).getInuseFenceAreaList().size()>0){
			Log.e(TAG, "checkShowUsersPosition");
			showUsersPosition();
		}
	}

	/**
	 * Clears drafts on all three providers, whichever map is active, and resets both tool icons to
	 * off.
	 */
	public void clearNewFence(){
		clearNewFence_baidu();
		clearNewFence_google();
		clearNewFence_mapbox();
		ImageView_fence.setTag(false);
		ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence"));
		ImageView_markerPoint.setTag(false);
		ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint"));
	}

	public void showFence(){
		// The flag defaults to true and is cleared only after a successful draw. A failed or
		// skipped attempt is retried on the next call.
		boolean needLoadFenceOnMap = AndroidUtil.loadSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
		Log.i(TAG, "needLoadFenceOnMap:"+needLoadFenceOnMap);
		boolean success = false;
		if(needLoadFenceOnMap){
			if(mainView.getService().hasPrivilege(4194304)){
				if(Config.enableBaiduMap(mainView.getApplicationContext())&&currentMap==2){
					//百度地图
					Log.i(TAG, "showFence:baidumap");
					success = showFence_baidu();
				}else if(currentMap==0){
					//google地图
					if(AndroidUtil.GooglePlayServicesAvailable(mainView, false)){
						Log.i(TAG, "showFence:googlemap");
						success = showFence_google();
					}
				}else if(currentMap==1){
					//mapbox地图
					Log.i(TAG, "showFence:mapboxmap");
					success = showFence_mapbox();
				}
			}
		}

		if(success){
			AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, false);
		}
	}

}
