package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jaltatix.R;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.LatLng;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FenceManager {
	private static final String TAG = "FenceManager";
	private static FenceManager instance;
	private Context context;
	private ArrayList<Fence> fenceAreaList = new ArrayList<Fence>();
	private ArrayList<Fence> fenceMarkList = new ArrayList<Fence>();
	private ArrayList<Fence> enterpriseFenceAreaList = new ArrayList<Fence>();
	private ArrayList<Fence> allFenceAreaList = new ArrayList<Fence>();
	private ArrayList<Fence> inuseFenceAreaList = new ArrayList<Fence>();
	private ArrayList<Fence> inuseFenceMarkList = new ArrayList<Fence>();
	private List<Integer> fenceColorList = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.BLACK, Color.GRAY);

	private FenceManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FenceManager getInstance(Context context) {
		if (instance == null) instance = new FenceManager(context);
		return instance;
	}

	private String getPath(String account, String name) {
		return AndroidUtil.getPackageDir(context) + account + name;
	}

	private String getAccount() {
		return AndroidUtil.loadSharedPreferences(context, "LastAccount", null);
	}

	private ArrayList<Fence> readFences(String path) {
		try {
			String json = CommonUtil.readFileContent(path);
			if (json != null && !json.isEmpty()) {
				JsonElement tree = JsonParser.parseString(json);
				// The organisation web API's reply holds its fences under "data"; a kept file is a bare array.
				if (tree.isJsonObject()) tree = tree.getAsJsonObject().get("data");
				ArrayList<Fence> fences = new Gson().fromJson(tree, new TypeToken<ArrayList<Fence>>() {}.getType());
				if (fences != null) return fences;
			}
		} catch (Exception e) {
			Log.e(TAG, "readFences:" + e.getMessage());
		}
		return new ArrayList<Fence>();
	}

	public void loadFence() {
		String account = getAccount();
		fenceAreaList.clear();
		fenceMarkList.clear();
		for (Fence fence : readFences(getPath(account, "-data.json"))) {
			if (fence.getExtra_data() != null) {
				fenceMarkList.add(fence);
			} else {
				fenceAreaList.add(fence);
			}
		}
		enterpriseFenceAreaList = readFences(getPath(account, "-enterprisedata.json"));
		for (Fence fence : enterpriseFenceAreaList) fence.setEnterprise(true);
		inuseFenceMarkList.clear();
		for (Fence fence : fenceMarkList) {
			if (!Boolean.FALSE.equals(fence.getInuse())) inuseFenceMarkList.add(fence);
		}
		updateAllfenceAreaList();
	}

	public void updateAllfenceAreaList() {
		allFenceAreaList.clear();
		allFenceAreaList.addAll(enterpriseFenceAreaList);
		allFenceAreaList.addAll(fenceAreaList);
		inuseFenceAreaList.clear();
		for (Fence fence : allFenceAreaList) {
			if (!Boolean.FALSE.equals(fence.getInuse())) inuseFenceAreaList.add(fence);
		}
	}

	public String getAllFenceString(Context context, String account) {
		ArrayList<Fence> fences = new ArrayList<Fence>(fenceAreaList);
		fences.addAll(fenceMarkList);
		return new Gson().toJson(fences);
	}

	public void saveFence() {
		CommonUtil.writeFileContent(getPath(getAccount(), "-data.json"), getAllFenceString(context, getAccount()));
	}

	public void saveEnterpriseFence() {
		CommonUtil.writeFileContent(getPath(getAccount(), "-enterprisedata.json"), new Gson().toJson(enterpriseFenceAreaList));
	}

	public void setFenceInuse(int position, boolean inuse) {
		allFenceAreaList.get(position).setInuse(inuse);
		updateAllfenceAreaList();
	}

	private String getIncreaseName(String prefix, List<Fence> fences) {
		int index = fences.size() + 1;
		while (true) {
			String name = prefix + index;
			boolean exist = false;
			for (Fence fence : fences) {
				if (name.equals(fence.getName())) exist = true;
			}
			if (!exist) return name;
			index++;
		}
	}

	public String getIncreaseFenceName() {
		return getIncreaseName(context.getString(R.string.Fence), fenceAreaList);
	}

	public String getIncreaseMarkName() {
		return getIncreaseName(context.getString(R.string.MarkPoint), fenceMarkList);
	}

	public ArrayList<Fence> getUserFence(String userId) {
		ArrayList<Fence> fences = new ArrayList<Fence>();
		for (Fence fence : inuseFenceAreaList) {
			if (fence.containsUser(userId)) fences.add(fence);
		}
		return fences;
	}

	public LatLng getCenterOfGravityPoint(List<LatLng> path) {
		double area = 0, lat = 0, lng = 0;
		for (int i = 0; i < path.size(); i++) {
			LatLng p = path.get(i);
			LatLng q = path.get((i + 1) % path.size());
			double cross = p.getLat() * q.getLng() - q.getLat() * p.getLng();
			area += cross;
			lat += (p.getLat() + q.getLat()) * cross;
			lng += (p.getLng() + q.getLng()) * cross;
		}
		if (area == 0) {
			lat = 0;
			lng = 0;
			for (LatLng p : path) {
				lat += p.getLat() / path.size();
				lng += p.getLng() / path.size();
			}
			return new LatLng(lat, lng);
		}
		return new LatLng(lat / (3 * area), lng / (3 * area));
	}

	public ArrayList<Fence> getFenceAreaList() {
		return fenceAreaList;
	}

	public ArrayList<Fence> getFenceMarkList() {
		return fenceMarkList;
	}

	public ArrayList<Fence> getEnterpriseFenceAreaList() {
		return enterpriseFenceAreaList;
	}

	public ArrayList<Fence> getAllFenceAreaList() {
		return allFenceAreaList;
	}

	public ArrayList<Fence> getInuseFenceAreaList() {
		return inuseFenceAreaList;
	}

	public ArrayList<Fence> getInuseFenceMarkList() {
		return inuseFenceMarkList;
	}

	public List<Integer> getFenceColorList() {
		return fenceColorList;
	}
}
