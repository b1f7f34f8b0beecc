package com.jaltatix.manager;

import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;

public class WriteAccountManager {
	private static WriteAccountManager instance;
	private PocService service;

	private WriteAccountManager(PocService service) {
		this.service = service;
	}

	public static WriteAccountManager getInstance(PocService service) {
		if (instance == null) instance = new WriteAccountManager(service);
		return instance;
	}

	public void setArea(int areaCode, String areaName) {
		if (areaCode < 0) return;
		AndroidUtil.saveSharedPreferences(service, "CountryIndex", areaCode);
		if (service.getMainView() != null) service.getMainView().setArea(areaCode);
	}

	public void setIP(String ip) {
		if (TextUtils.isEmpty(ip)) return;
		AndroidUtil.saveSharedPreferences(service, Constant.StaticIp, ip);
		if (service.getMainView() != null) service.getMainView().setIP(ip);
	}

	public void setV2(String account, String password, String dealerPassword, int type) {
		if (!TextUtils.isEmpty(account)) {
			AndroidUtil.saveSharedPreferences(service, "Account", account);
		}
		if (!TextUtils.isEmpty(password)) {
			if (Config.EnableEncryptionPassword() && password.length() != 40) {
				password = AndroidUtil.getSha1(password);
			}
			AndroidUtil.saveSharedPreferences(service, "Password", password);
		}
		if (!TextUtils.isEmpty(dealerPassword) && TextUtils.isEmpty(service.getDealearPassword())) {
			saveDealerPassword(null, dealerPassword, type);
		}
	}

	public void saveDealerPassword(String oldPassword, String newPassword, int type) {
		String current = service.getDealearPassword();
		if (!TextUtils.isEmpty(current) && !current.equals(oldPassword)) return;
		AndroidUtil.saveSharedPreferences(service, Constant.DealerPasswordMode, type);
		CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath(service), newPassword == null ? "" : newPassword);
	}

	public void clearDealearPassword() {
		CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath(service), "");
	}
}
