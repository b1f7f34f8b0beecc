package com.jaltatix.manager;
import android.os.Bundle;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapViewManager {
	private static final String TAG;

	private BitmapDescriptor BitmapDescriptor_baidu_fence;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_fence;
	private Icon Icon_mapbox_fence;
	private Map<Long, com.google.android.gms.maps.model.Marker> Marker_google_users;
	private BaiduMap baiduMap;
	private LatLng lastCenterLatLng;//最后一次定位的位置
	private DataBaseManager dataBaseManager;
	private MainView mainView;

	private GoogleMap googleMap;
	private MapboxMap mapboxMap;

	/**
	 * Compared with the current time to close the Baidu info window after 10 seconds.
	 */
	private long lastBaiduMapShowInfoWindowTime;
	private Overlay newFencePolygon_baidu;
	private Polygon newFencePolygon_google;
	private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;
	private long selectedUserId;
	public Marker showInfoWindowMarker_baidu;
	/**
	 * Marker maps are keyed by user id and keep markers across refreshes so existing ones are
	 * updated rather than re-added.
	 */
	private Map<Long, com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<>();
	private Map<Long, Marker> Marker_baidu_users = new HashMap<>();
	/**
	 * SimpleDateFormat is not thread-safe; this one instance both formats event times and parses
	 * user times, so it must stay on one thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<>();
	private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<>();
	/**
	 * Per fence, ids of users already reported as outside it; lookups depend on how Fence behaves
	 * as a map key.
	 */
	private Map<Fence, ArrayList<Long>> alreadyFenceAlarmUserMap = new HashMap<>();
	private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<>();
	private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<>();
	private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox = new ArrayList<>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox = new ArrayList<>();
	/**
	 * The value 2 makes the Baidu map follow the newest position among the shown users.
	 */
	private int fouceUserType = 0;

	/**
	 * Adds the user to userListNew if the filter allows it and, for a current position, updates
	 * the fence alarm state, records FenceEvents and collects names per fence into the two maps
	 * passed in. A null user is ignored.
	 */
	private void analyzeUserPosition(User userItem, int showType, int filterType, Calendar calendar, ArrayList<User> userListNew,Map<Fence,ArrayList<String>> enterFenceUserNames,Map<Fence,ArrayList<String>> leaveFenceUserNames) {
		if (userItem == null) {
			return;
		}
		User onlineUser = PocService.UserMap.get(userItem.getId());
		int userType = onlineUser.getUserType();
		userItem.setUserType(userType);
		Log.i(TAG, "showUsersPosition:userItem:" + userItem.getStatus() + ":" + userItem.getName() + ":" + userType);
		boolean needShow = false;
		if (filterType == 3) {
			// 定位超过15分钟视为过期
			boolean isExpired = System.currentTimeMillis() - calendar.getTimeInMillis() > 900000L;
			Log.i(TAG, "showUsersPosition:outOfTime:" + isExpired);
			needShow = isExpired ? false : true;
		} else {
			// Filter 2 hides status-1 users whose position is not current, filter 1 shows only
			// those, and any other filter shows everyone.
			if (filterType == 2 && userItem.getStatus() == 1 && !isOnlinePosition(calendar.getTimeInMillis())) {
				needShow = false;
			} else if (filterType == 1 && (userItem.getStatus() != 1 || isOnlinePosition(calendar.getTimeInMillis()))) {
				needShow = false;
			} else {
				needShow = true;
			}
		}
		Log.i(TAG, "showUsersPosition:needShow:" + needShow);
		if (needShow) {
			userListNew.add(userItem);
		}
		// 围栏检查报警
		if (isOnlinePosition(calendar.getTimeInMillis())) {
			Log.i(TAG, "showUsersPosition:checkFence begin");
			ArrayList<Fence> fences = FenceManager.getInstance(mainView).getUserFence("" + userItem.getId());
			Date date = new Date();
			// Time of day as HHMM, e.g. 14:05 gives 1405, the form nowIsTimeLimit receives.
			int currentTime = date.getHours() * 100 + date.getMinutes();
			for (Fence fence : fences) {
				if (fence.nowIsTimeLimit(currentTime)) {
					LatLng user_latLng = new LatLng(Double.valueOf(userItem.getLatitude()), Double.valueOf(userItem.getLongitude()));
					ArrayList<LatLng> fence_latLngs = new ArrayList<>();
					for (com.jaltatix.entity.LatLng ll : fence.getPath()) {
						fence_latLngs.add(new LatLng(ll.getLat(), ll.getLng()));
					}
					boolean userIsInFence = SpatialRelationUtil.isPolygonContainsPoint(fence_latLngs, user_latLng);
					Log.i(TAG, "userIsInFence:" + userIsInFence);
					// 已报警用户在范围内
					if (alreadyFenceAlarmUserMap.get(fence) != null && alreadyFenceAlarmUserMap.get(fence).contains(userItem.getId())) {
						if (userIsInFence) {
							// 新增事件报警
							FenceEvent fenceEvent = new FenceEvent();
							fenceEvent.setEvent(0);
							fenceEvent.setFenceUserId(mainView.getService().getId());
							fenceEvent.setFenceName(fence.getName());
							fenceEvent.setWarnUserName(userItem.getName());
							fenceEvent.setPositionTime(dateFormat.format(new Date()));
							dataBaseManager.addFenceEvent(fenceEvent);
							// 移出报警名单
							alreadyFenceAlarmUserMap.get(fence).remove(Long.valueOf(userItem.getId()));
							// 围栏进出声音提醒
							if (fence.getIn_alert()) {
								if (!leaveFenceUserNames.containsKey(fence)) {
									leaveFenceUserNames.put(fence, new ArrayList<>());
								}
								leaveFenceUserNames.get(fence).add(userItem.getName());
							}
						}
					}
					// 未报警用户不在范围内
					else if (!(alreadyFenceAlarmUserMap.get(fence) != null && alreadyFenceAlarmUserMap.get(fence).contains(userItem.getId())) && !userIsInFence) {
						if (alreadyFenceAlarmUserMap.get(fence) == null) {
							alreadyFenceAlarmUserMap.put(fence, new ArrayList<>());
						}
						// 加入报警名单
						alreadyFenceAlarmUserMap.get(fence).add(Long.valueOf(userItem.getId()));
						if (!enterFenceUserNames.containsKey(fence)) {
							enterFenceUserNames.put(fence, new ArrayList<>());
						}
						enterFenceUserNames.get(fence).add(userItem.getName());
						// 新增事件报警
						FenceEvent fenceEvent = new FenceEvent();
						fenceEvent.setEvent(1);
						fenceEvent.setFenceUserId(mainView.getService().getId());
						fenceEvent.setFenceName(fence.getName());
						fenceEvent.setWarnUserName(userItem.getName());
						fenceEvent.setPositionTime(dateFormat.format(new Date()));
						dataBaseManager.addFenceEvent(fenceEvent);
					}
				}
			}
			Log.i(TAG, "showUsersPosition:checkFence end");
		}
	}

	public void showUsersPosition_google(ArrayList<User> users) {
		if (googleMap != null) {
			try {
				// Starts as a copy of every known marker; each user found below is taken out, so
				// what remains belongs to users no longer in the list.
				Map<Long, com.google.android.gms.maps.model.Marker> removeMarkers = new HashMap<>();
				removeMarkers.putAll(Marker_google_users);
				for (User user : users) {
					com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
					com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = getBitmapDescriptor_google(user);
					String snippet = "" + mainView.getString(R.string.name) + ":" + user.getName() + "\n" + mainView.getString(R.string.Lng) + ":" + user.getLongitude() + "\n" + mainView.getString(R.string.Lat) + ":" + user.getLatitude() + "\n" + mainView.getString(R.string.Status) + ":" + user.getStatusName(mainView) + "\n" + mainView.getString(R.string.MovingSpeed) + ":" + user.getSpeed() + "m/s\n" + mainView.getString(R.string.Time) + ":" + user.getTime();
					com.google.android.gms.maps.model.Marker theMarker = Marker_google_users.get(user.getId());
					if (theMarker != null) {
						theMarker.setIcon(bitmapDescriptor);
						theMarker.setPosition(latLng);
						theMarker.setTitle("" + user.getId());
						theMarker.setSnippet(snippet);
						theMarker.setVisible(true);
						Log.i("showUsersPosition_google", "setVisible:" + user.getId());

						removeMarkers.remove(Long.valueOf(user.getId()));
					} else {
						com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title("" + user.getId()).snippet(snippet).icon(bitmapDescriptor);
						theMarker = googleMap.addMarker(markerOptions);
						Marker_google_users.put(user.getId(), theMarker);
						Log.i("showUsersPosition_google", "addMarker:" + user.getId());

					}
				}
				// 隐藏多余的标记
				Log.i("showUsersPosition_google", "hideMarkers:" + removeMarkers.size());
				// Stale markers are only hidden and stay in Marker_google_users, so a returning
				// user reuses the same marker.
				for(com.google.android.gms.maps.model.Marker marker : removeMarkers.values()){
					marker.setVisible(false);
				}
				Log.i("showUsersPosition_google", ""+Marker_google_users.size());
			} catch (Exception e) {
			}
		}
	}

	public void showUsersPosition_baidu(ArrayList<User> users) {
		if (baiduMap != null) {
			try {
				// 处理消息窗
				if (System.currentTimeMillis() - lastBaiduMapShowInfoWindowTime > 1000 * 10) {
					hideBaiduInfoWindow();
				}

				// 处理覆盖物
				Map<Long, Marker> removeMarkers = new HashMap<>();
				removeMarkers.putAll(Marker_baidu_users);
				long the_lastPositionTime = 0;
				LatLng the_lastPositionLatLng = null;
				int showType = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0).intValue();
				// VP760 builds ignore the stored show type.
				if (Config.isVP760Version()) {
					showType = 0;
				}
				for (User user : users) {
					// The converted coordinates are written back into the User, so the same
					// objects must not pass through this method twice or they would be shifted
					// again.
					if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
						double[] ce = CoordinateUtil.wgs2bd(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
						user.setLatitude(""+ce[0]);
						user.setLongitude(""+ce[1]);
					}
					LatLng latLng = new LatLng(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
					BitmapDescriptor bitmapDescriptor = getBitmapDescriptor_baidu(user);
					int zIndex = getZIndex_AMap(user);
					Bundle extraInfo = new Bundle();
					extraInfo.putLong("userId", user.getId());
					String title =
							"" + mainView.getString(R.string.name) + ":" + user.getName() + "\n"
									+ mainView.getString(R.string.Lng) + ":" + user.getLongitude() + "\n"
									+ mainView.getString(R.string.Lat) + ":" + user.getLatitude() + "\n"
									+ mainView.getString(R.string.Status) + ":" + user.getStatusName(mainView) + "\n"
									+ mainView.getString(R.string.MovingSpeed) + ":" + user.getSpeed() + "m/s\n"
									+ mainView.getString(R.string.Time) + ":" + user.getTime();
					Marker theMarker = null;
					// Only version type 539 with a show type other than 1 tracks the newest
					// position of users whose status is not 1, and only while fouceUserType is 2.
					if (Config.IsVersionType(539) && showType != 1) {
						if (user.getStatus() != 1) {
							// 定位数据聚焦
							if (fouceUserType == 2) {
								// A time that does not match the date format throws here; the
								// outer catch then ends the whole update, leaving the remaining
								// users unprocessed and stale markers still visible.
								long current_positionTime = dateFormat.parse(user.getTime()).getTime();
								if (current_positionTime > the_lastPositionTime) {
									the_lastPositionTime = current_positionTime;
									the_lastPositionLatLng = latLng;
								}
							}
						}
					}
					theMarker = Marker_baidu_users.get(user.getId());
					if (theMarker != null) {
						theMarker.setIcon(bitmapDescriptor);
						theMarker.setPosition(latLng);
						theMarker.setTitle(title);
						theMarker.setExtraInfo(extraInfo);
						theMarker.setZIndex(zIndex);
						theMarker.setVisible(true);
						// Only version type 601 turns the marker to the user's bearing.
						if(Config.IsVersionType(601)){
							theMarker.setRotate((float)user.getBearing());
						}
						removeMarkers.remove(Long.valueOf(user.getId()));
						Log.i(TAG, "showUsersPosition_baidu:updateMarker:" + user.getId());
					} else {
						MarkerOptions ooA = new MarkerOptions().position(latLng).title(title).extraInfo(extraInfo).icon(bitmapDescriptor).zIndex(zIndex);
						theMarker = (Marker) baiduMap.addOverlay(ooA);
						Marker_baidu_users.put(user.getId(), theMarker);
						Log.i(TAG, "showUsersPosition_baidu:addOverlay:" + user.getId());
					}
				}

				// 聚焦最后一个位置
				if (the_lastPositionLatLng != null && fouceUserType == 2) {
					setCenter_baidu(the_lastPositionLatLng, null);
				} else {
					if (lastCenterLatLng == null) {
						if (PocService.UserList.size() > 0) {
							User user = PocService.UserList.get(0);
							Log.i("showUsersPosition", "lastCenterLatLng:" + lastCenterLatLng);
							if (user != null) {
								focusOnUser(user);
								selectedUserId = user.getId();
								Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
								updateSpeakerAndSOSMarker();
							}
						}
					}
				}
				// 处理多余的消息窗
				Log.i("showUsersPosition", "hideMarkers:" + removeMarkers.keySet());
				for (Marker marker : removeMarkers.values()) {
					marker.setVisible(false);
					// A hidden marker must not keep its info window open.
					if(marker == showInfoWindowMarker_baidu){
						hideBaiduInfoWindow();
					}
				}

				Log.i(TAG, "showUsersPosition_baidu:Marker_baidu_users:" + Marker_baidu_users.size());
			} catch (Exception e) {
				Log.i(TAG, "showUsersPosition_baidu:Exception:" + e.getMessage());
			}
		}
	}

	public void showUsersPosition_mapbox(ArrayList<User> users) {
		if (mapboxMap != null) {
			try {
				Map<Long, com.mapbox.mapboxsdk.annotations.Marker> removeMarkers = new HashMap<>();
				removeMarkers.putAll(Marker_mapbox_users);
				for (User user : users) {
					com.mapbox.mapboxsdk.geometry.LatLng latLng = new com.mapbox.mapboxsdk.geometry.LatLng(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
					Icon icon = getIcon_mapbox(user);
					String snippet =
							"" + mainView.getString(R.string.name) + ":" + user.getName() + "\n"
									+ mainView.getString(R.string.Lng) + ":" + user.getLongitude() + "\n"
									+ mainView.getString(R.string.Lat) + ":" + user.getLatitude() + "\n"
									+ mainView.getString(R.string.Status) + ":" + user.getStatusName(mainView) + "\n"
									+ mainView.getString(R.string.MovingSpeed) + ":" + user.getSpeed() + "m/s\n"
									+ mainView.getString(R.string.Time) + ":" + user.getTime();

					com.mapbox.mapboxsdk.annotations.Marker theMarker = Marker_mapbox_users.get(user.getId());
					if (theMarker != null) {
						theMarker.setPosition(latLng);
						theMarker.setTitle("" + user.getId());
						theMarker.setSnippet(snippet);
						theMarker.setIcon(icon);
						mapboxMap.updateMarker(theMarker);
						removeMarkers.remove(Long.valueOf(user.getId()));
						Log.i("showUsersPosition_mapbox", "updateMarker:" + user.getId());
					} else {
						com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).title("" + user.getId()).snippet(snippet).icon(icon);
						theMarker = mapboxMap.addMarker(markerOptions);
						Marker_mapbox_users.put(user.getId(), theMarker);
						Log.i("showUsersPosition_mapbox", "addMarker:" + user.getId());
					}
				}
				Log.i("showUsersPosition_mapbox", "hideMarkers:" + removeMarkers.size());
				// Unlike the Google and Baidu versions, stale Mapbox markers are removed from the
				// map and dropped from Marker_mapbox_users, so a returning user gets a new marker.
				// it.remove only empties the local copy.
				for (Iterator<Map.Entry<Long, com.mapbox.mapboxsdk.annotations.Marker>> it = removeMarkers.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry<Long, com.mapbox.mapboxsdk.annotations.Marker> entry = it.next();
					Marker_mapbox_users.remove(entry.getKey());
					mapboxMap.removeMarker(entry.getValue());
					entry.getValue().hideInfoWindow();
					entry.getValue().setIcon(null);
					entry.getValue().remove();
					it.remove();
				}
			} catch (Exception e) {
				Log.i("showUsersPosition_mapbox", "Exception:" + e.getMessage());
			}
		}
	}

	public void addFenceOverlay_baidu(LatLng latLng) {
		newFencePoints_baidu.add(latLng);
		MarkerOptions ooA = new MarkerOptions().position(latLng).icon(BitmapDescriptor_baidu_fence);
		Overlay theMarker = baiduMap.addOverlay(ooA);
		newFenceOverlays_baidu.add(theMarker);
		// A polygon needs at least three points. On each new point the old polygon is removed and
		// a new one is built from all points; it is also taken out of newFenceOverlays_baidu so
		// the list holds only overlays still on the map.
		if (newFencePoints_baidu.size() > 2) {
			if (newFencePolygon_baidu != null) {
				newFencePolygon_baidu.remove();
				newFenceOverlays_baidu.remove(newFencePolygon_baidu);
				newFencePolygon_baidu = null;
			}
			// 0xAAFFFF00 is ARGB: yellow at alpha 0xAA (170 of 255, about two thirds opaque), used
			// for both fill and the width-2 stroke.
			PolygonOptions polygonOptions = new PolygonOptions().points(newFencePoints_baidu).fillColor(0xAAFFFF00).stroke(new Stroke(2, 0xAAFFFF00));
			newFencePolygon_baidu = baiduMap.addOverlay(polygonOptions);
			newFenceOverlays_baidu.add(newFencePolygon_baidu);
		}
		Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());
	}

	public void addFenceOverlay_google(com.google.android.gms.maps.model.LatLng latLng) {
		newFencePoints_google.add(latLng);
		com.google.android.gms.maps.model.MarkerOptions markerOption = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).icon(BitmapDescriptor_google_fence);
		com.google.android.gms.maps.model.Marker theMarker = googleMap.addMarker(markerOption);
		newFenceOverMarkerslist_google.add(theMarker);
		Log.i(TAG, "addFenceOverlay_google:newFencePoints_google:size" + newFencePoints_google.size());
		// As in the Baidu version, the polygon is rebuilt from all points once there are three;
		// point markers stay in newFenceOverMarkerslist_google, apart from the polygon.
		if (newFencePoints_google.size() > 2) {
			if (newFencePolygon_google != null) {
				newFencePolygon_google.remove();
				newFencePolygon_google = null;
			}
			com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions();
			polygonOptions.addAll(newFencePoints_google);
			polygonOptions.fillColor(0xAAFFFF00);
			polygonOptions.strokeColor(0xAAFFFF00);
			polygonOptions.strokeWidth(2);
			newFencePolygon_google = googleMap.addPolygon(polygonOptions);
		}
		Log.i(TAG, "addFenceOverlay:success");
	}

	public void addFenceOverlay_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
		newFencePoints_mapbox.add(latLng);
		com.mapbox.mapboxsdk.annotations.MarkerOptions markerOption = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).icon(Icon_mapbox_fence);
		com.mapbox.mapboxsdk.annotations.Marker theMarker = mapboxMap.addMarker(markerOption);
		newFenceOverMarkerslist_mapbox.add(theMarker);
		// Same three-point rule; the previous polygon is removed before the new one is added so
		// only one is shown.
		if (newFencePoints_mapbox.size() > 2) {
			if (newFencePolygon_mapbox != null) {
				newFencePolygon_mapbox.remove();
				newFencePolygon_mapbox = null;
			}
			com.mapbox.mapboxsdk.annotations.PolygonOptions polygonOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions();
			polygonOptions.addAll(newFencePoints_mapbox);
			polygonOptions.fillColor(0xAAFFFF00);
			polygonOptions.strokeColor(0xAAFFFF00);
			newFencePolygon_mapbox = mapboxMap.addPolygon(polygonOptions);
		}
		Log.i(TAG, "addFenceOverlay:success");
	}

	public void addMarkerPoint_baidu(LatLng latLng) {
		// The marker is shown only while overAddMarkerPoint runs and is removed right after it
		// returns. The second argument is 2 here, 0 for Google and 1 for Mapbox.
		MarkerOptions ooA = new MarkerOptions().position(latLng).icon(BitmapDescriptor_baidu_fence);
		Overlay theMarker = baiduMap.addOverlay(ooA);
		com.jaltatix.entity.LatLng ll = new com.jaltatix.entity.LatLng(latLng.latitude, latLng.longitude);
		overAddMarkerPoint(ll,2);
		theMarker.remove();
	}

	public void addMarkerPoint_google(com.google.android.gms.maps.model.LatLng latLng) {
		com.google.android.gms.maps.model.MarkerOptions markerOption = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).icon(BitmapDescriptor_google_fence);
		com.google.android.gms.maps.model.Marker theMarker = googleMap.addMarker(markerOption);
		com.jaltatix.entity.LatLng ll = new com.jaltatix.entity.LatLng(latLng.latitude, latLng.longitude);
		overAddMarkerPoint(ll,0);
		theMarker.remove();
	}

	public void addMarkerPoint_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
		com.mapbox.mapboxsdk.annotations.MarkerOptions markerOption = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).icon(Icon_mapbox_fence);
		com.mapbox.mapboxsdk.annotations.Marker theMarker = mapboxMap.addMarker(markerOption);
		com.jaltatix.entity.LatLng ll = new com.jaltatix.entity.LatLng(latLng.getLatitude(), latLng.getLongitude());
		overAddMarkerPoint(ll,1);
		theMarker.remove();
	}


}
