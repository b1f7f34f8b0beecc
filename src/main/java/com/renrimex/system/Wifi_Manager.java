/*
 * Wraps Android's WifiManager in one shared instance that turns Wi-Fi on and off, scans, builds
 * client configurations from an integer security code (0 open, 1 WEP, 2 WPA, 3 WPA2), connects to,
 * removes and forgets saved networks, drives the hotspot and reads the MAC address. mConfigList is
 * a cached snapshot taken at construction. getScanList refreshes it, and getWifiConfigurationList
 * refreshes it only when it is empty. netWorkIdCheck reads only that snapshot, so connect and
 * removeWifiNetWork accept just the IDs it holds. mBwcCfgList is loaded lazily by wifiScan, and
 * getScanList uses it to re-save configurations whose security differs from what a scan reports.
 * Platform methods reached by reflection print and swallow their failures.
 */
package com.renrimex.system;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiConfiguration.Protocol;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.ParameterManager;
import com.renrimex.bean.Wifi_DevInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The constructor is private, so getInstance is the only way to obtain an object of this class.
 */
public class Wifi_Manager {

	/**
	 * Codes 0 to 3 carry the same numbers as WifiManager's WIFI_STATE_DISABLING through
	 * WIFI_STATE_ENABLED; from 4 on the codes are this class's own and do not match the platform's
	 * values.
	 */
	public static final int WIFI_STATE_DISABLING = 0;
    public static final int WIFI_STATE_DISABLED = 1;
    public static final int WIFI_STATE_ENABLING = 2;
    public static final int WIFI_STATE_ENABLED = 3;
    
    public static final int WIFI_STATE_SCAN_RESULT_AVAILABLE_ACTION = 4;
    public static final int WIFI_STATE_CONNECTING = 5;
    public static final int WIFI_STATE_CONNECTED = 6;
    public static final int WIFI_STATE_CONNECTED_INVALID = 7;
    public static final int WIFI_STATE_DISCONNECTING = 8;
    public static final int WIFI_STATE_DISCONNECTED = 9;
    public static final int WIFI_STATE_ERROR_KEY = 10;
	
    /**
     * Used only by getWifiApSecurity; every other log call passes a literal tag.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Holds the context given to the first getInstance call; a later call with another context
     * gets this same object back.
     */
    private Context mContext = null;
	private WifiLock mWifiLock = null;
	private WifiManager mWifiManager = null;
	private WifiInfo mWifiInfo = null;
    /**
     * Entries built from ParameterManager's saved SSID/key slots. It stays null until wifiScan
     * runs with Wi-Fi enabled or enabling, and it stays null after a load that finds no non-empty
     * SSID, so the load is tried again on the next scan.
     */
    private List<Wifi_DevInfo> mBwcCfgList = null;
	/**
	 * Rebuilt by getScanList whenever scan results are non-null and returned as is, so every
	 * caller gets the same list object.
	 */
	private List<Wifi_DevInfo> mScanList = null;
	/**
	 * Snapshot of saved networks that netWorkIdCheck and removeBwcCfgWifiApByNetworkId read
	 * without re-querying the platform.
	 */
	private List<WifiConfiguration> mConfigList = null;
    
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile Wifi_Manager mInstance = null;
    
	private Wifi_Manager(Context context){
		this.mContext = context;
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Snapshot taken once; getWifiInfo and the other getters query the connection afresh on
		// each call instead.
		mWifiInfo = mWifiManager.getConnectionInfo();
		mConfigList = mWifiManager.getConfiguredNetworks();
	}
    
	/**
	 * The unsynchronized first check skips the lock once the instance exists; the second check
	 * inside the lock stops two racing threads from each constructing one.
	 */
	public static Wifi_Manager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (Wifi_Manager.class) {
				if (mInstance == null)
					mInstance = new Wifi_Manager(context);
			}
		}
		return mInstance;
	}
    
	public boolean isWifiEnable() {

        final int wifiState = mWifiManager.getWifiState();
        // ENABLING counts as enabled, so this is true while the radio is still coming up; wifiScan
        // and getLocalMacAddress1 rely on this.
        return (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING);
		
    }
    
	/**
	 * The result only says whether the request was accepted; the state changes asynchronously,
	 * which is why getLocalMacAddress1 polls getWifiState afterwards.
	 */
	public boolean wifiEnable(boolean enable) {
        boolean bRet;
		if (enable) {
			bRet = mWifiManager.setWifiEnabled(true);
		} else {
			bRet = mWifiManager.setWifiEnabled(false);
		}
		return bRet;
	}
    
	/**
	 * startScan only requests a scan; getScanList reads whatever results the platform holds when
	 * it is called.
	 */
	public void wifiScan() {
		if (mWifiManager != null)
			mWifiManager.startScan();
        
        // 比配表为空时加载
        if (isWifiEnable() && mBwcCfgList == null) {
            // getBwcCfgWifiAp also saves an open configuration for each entry, so this first load
            // writes to the platform's saved networks.
            mBwcCfgList = getBwcCfgWifiAp();
        }
	}
    
	/**
	 * getDeclaredMethod finds only methods declared on the runtime class of mWifiManager, not
	 * inherited ones. When lookup or invocation fails, the stack trace is printed and the config
	 * is not saved; the listener argument is null, so no completion callback arrives.
	 */
	private void saveNetWorkByConfig(WifiConfiguration config) {
		Method method = null;
        try {
	        method = mWifiManager.getClass().getDeclaredMethod("save",
	                WifiConfiguration.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
			if (method != null) {
				method.setAccessible(true);
				method.invoke(mWifiManager, config, null);
			}
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
			
	}
	
	/**
	 * Same reflective pattern as saveNetWorkByConfig but for "forget" with an int network ID;
	 * failures are printed and otherwise ignored.
	 */
	private void forgetNetWork(int NetWorkId) {

		Method method = null;
        try {
	        method = mWifiManager.getClass().getDeclaredMethod("forget",
	                int.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
			if (method != null) {
				method.setAccessible(true);
				method.invoke(mWifiManager, NetWorkId, null);
			}
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
	}
    
	/**
	 * The ID must appear in the cached mConfigList. Example: an ID returned by addNetWork's
	 * platform call is rejected here until getScanList refreshes the cache, because addNetWork
	 * does not update it.
	 */
	public void connect(int netId) {
		
		if (netWorkIdCheck(netId)) {
			if (mWifiManager != null) {
				connectByNetworkId(netId);
			}
		}
	}
	
	/**
	 * The network is disabled before the connection is dropped; the method returns false at the
	 * first step that fails, so a failed disable leaves the current connection untouched.
	 */
	public boolean disconnectWifi(int netId) {

		if (mWifiManager.disableNetwork(netId) == false)
			return false;

		if (mWifiManager.disconnect() == false)
			return false;
		
		return true;
	}
	
	/**
	 * addNetwork returns -1 on failure; otherwise the new ID is enabled with disableOthers set to
	 * true, so other saved networks are disabled for this attempt.
	 */
	public boolean addNetWork(WifiConfiguration wcg) {
		
		if (wcg == null || mWifiManager == null)
			return false;

		int i = mWifiManager.addNetwork(wcg);
		
		if (i != -1) {
			return mWifiManager.enableNetwork(i, true);
		} else {
			return false;
		}
	}

	/**
	 * Unlike removeWifiNetWork, netId is not checked against the cached list. Steps run in order
	 * (disconnect, disable, forget, drop the table entry, remove, save) and the method stops at
	 * the first false.
	 */
	public boolean removeWifi(int netId) {
		
		if (mWifiManager.disconnect() == false)
			return false;
        
		if (mWifiManager.disableNetwork(netId) == false)
			return false;

		forgetNetWork(netId);
        
        // 清除比配对应的自定义结构
        removeBwcCfgWifiApByNetworkId(netId);
        
		// The forget call and the table entry removal have already run by this point, so a false
		// result here does not undo them.
		if (mWifiManager.removeNetwork(netId) == false)
			return false;
		
		mWifiManager.saveConfiguration();

		return true;
	}
	
	/**
	 * Guarded by the cached-list check. The forget call happens before disabling, and there is no
	 * explicit disconnect call as there is in removeWifi.
	 */
	public boolean removeWifiNetWork(int netId) {

		if (netWorkIdCheck(netId)) {
            Log.d("cary","[removeWifiNetWork] " + netId);
            forgetNetWork(netId);
			if (mWifiManager.disableNetwork(netId) == false)
				return false;
            
            // 清除比配对应的自定义结构
            removeBwcCfgWifiApByNetworkId(netId);
            
			if (mWifiManager.removeNetwork(netId) == false)
				return false;

			mWifiManager.saveConfiguration();
			
			return true;
			
		} else {
			return false;
		}

	}

	/**
	 * security takes the codes of getWifiSecurityType: 0 open, 1 WEP, 2 WPA, 3 WPA2; any other
	 * code returns a config with only the quoted SSID set. It returns null for an empty SSID, or
	 * for codes 1 to 3 with an empty key. The config is built but not added; callers pass it to
	 * addNetWork or saveNetWorkByConfig.
	 */
	public WifiConfiguration createWifiConfiguration(String SSID,
			String key, int security) {

		if (SSID == null || SSID.isEmpty())
			return null;

		WifiConfiguration wcg = new WifiConfiguration();

		wcg.allowedAuthAlgorithms.clear();
		wcg.allowedGroupCiphers.clear();
		wcg.allowedKeyManagement.clear();
		wcg.allowedPairwiseCiphers.clear();
		wcg.allowedProtocols.clear();

		// The platform stores ASCII SSIDs in quotes; "Home" becomes "\"Home\"", the form every
		// SSID comparison in this class adds before matching.
		wcg.SSID = "\"" + SSID + "\"";

		WifiConfiguration oldWcg = null;
		// Any saved network with this SSID is removed before the key is checked, so a call that
		// then returns null for a missing key has still removed the old entry. mConfigList is not
		// refreshed by this removal.
		oldWcg = isExistByConfiguredSSID(SSID);
		if (oldWcg != null) {
			mWifiManager.removeNetwork(oldWcg.networkId);
		}

		switch (security) {
		case 0: // open-no pass
			wcg.hiddenSSID = true;
            wcg.allowedKeyManagement.set(KeyMgmt.NONE);
			break;
		case 1: // WEP
			if (key == null || key.length() <= 0)
				return null;
			
			wcg.hiddenSSID = true;
			// A key of 10, 26 or 58 hex digits is passed raw as a hex WEP key; any other key is
			// quoted so it is read as ASCII.
			if (isHex(key) && (key.length() == 10 || key.length() == 26 || key.length() == 58)) {
				wcg.wepKeys[0] = key;
			} else {
				wcg.wepKeys[0] = "\"" + key + "\"";
			}
			wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wcg.wepTxKeyIndex = 0;
			break;
		case 2: // WPA
			if (key == null || key.length() <= 0)
				return null;

            // A PSK of exactly 64 hex digits is passed raw; anything else is quoted as a
            // passphrase, e.g. password1 becomes "\"password1\"".
            if (key.matches("[0-9A-Fa-f]{64}")) {
                wcg.preSharedKey = key;
            } else {
                wcg.preSharedKey = "\"" + key + "\"";
            }
            wcg.hiddenSSID = true;
            wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wcg.status = WifiConfiguration.Status.ENABLED;

			break;
		// Unlike codes 0 to 2, hiddenSSID is left unset here.
		case 3: // WPA2
            if (key == null || key.length() <= 0)
                return null;
            
            if (key.matches("[0-9A-Fa-f]{64}")) {
                wcg.preSharedKey = key;
            } else {
                wcg.preSharedKey = "\"" + key + "\"";
            }
            wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            // Only code 3 sets RSN; getScanList tests this bit to tell a saved WPA2 config from a
            // WPA one.
            wcg.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wcg.status = WifiConfiguration.Status.ENABLED;

			break;

		default:
			break;
		}

		return wcg;
    }
    
	/**
	 * Checks the cached mConfigList, not a fresh platform query; an empty or null cache rejects
	 * every ID.
	 */
	private boolean netWorkIdCheck(int netId) {

		if (mConfigList == null || mConfigList.size() <= 0)
			return false;

        for (WifiConfiguration config : mConfigList) {
            if (config.networkId == netId)
                return true;
		}
        
		return false;
    }
    
	/**
	 * The local list shadows the field, so this fresh query does not refresh mConfigList. The SSID
	 * argument is unquoted, and quotes are added for the comparison.
	 */
	private WifiConfiguration isExistByConfiguredSSID(String SSID) {

		List<WifiConfiguration> mConfigList = null;
		mConfigList = mWifiManager.getConfiguredNetworks();

		if (mConfigList == null || mConfigList.size() <= 0 || SSID == null)
			return null;
        
		for (WifiConfiguration config : mConfigList) {
			if (config.SSID.equals("\"" + SSID + "\""))
				return config;
		}
		
		return null;
	}
	
	/**
	 * Returns the position of the first entry whose unquoted SSID equals SSID exactly, or -1 for a
	 * null or empty list or a null SSID.
	 */
	private int isExistByScanSSID(List<Wifi_DevInfo> list, String SSID) {

		if (list == null || list.size() <= 0 || SSID == null)
			return -1;
        
        for (Wifi_DevInfo wifi_DevInfo : list) {
            if (wifi_DevInfo.mSSID.equals(SSID))
                return list.indexOf(wifi_DevInfo);
        }

		return -1;
	}
    
	/**
	 * Builds a list with one entry per visible SSID. Networks that are saved (matched by quoted
	 * SSID) are inserted at the front, marked CONNECTED when they match the current connection or
	 * SAVED otherwise, and carry their network ID. Unsaved networks are appended as UNKNOWN with
	 * ID -1. When the platform returns null results, the previous mScanList (null before the first
	 * success) is returned unchanged.
	 */
	public List<Wifi_DevInfo> getScanList() {
		
        List<ScanResult> mScanResults = mWifiManager.getScanResults();
Log.d("cary","wlan size: " + (mScanResults == null ? 0 : mScanResults.size()));
		if (mScanResults == null) {
			if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
				mWifiManager.getWifiState();
		} else {
	         boolean isConf = false;
	         List<Wifi_DevInfo> _SaveList = new ArrayList<Wifi_DevInfo>();

			mScanList = new ArrayList<Wifi_DevInfo>();
			
			// Refreshes the cache so that netWorkIdCheck afterwards sees the networks saved at the
			// time of this scan.
			mConfigList = mWifiManager.getConfiguredNetworks();
			
			if (mScanResults != null && mScanResults.size() > 0) {
				for (ScanResult mScanResult : mScanResults) {

					// Entries with an empty SSID and ad-hoc [IBSS] networks are left out of the
					// list.
					if (mScanResult.SSID == null || mScanResult.SSID.length() == 0)
                        continue;

					if (mScanResult.capabilities.contains("[IBSS]"))
                        continue;

					// Keeps only the strongest reading per SSID. level is in dBm, so higher is
					// stronger. Example: an entry kept at -70 is replaced by a reading at -55, and
					// a reading at -80 is skipped. The replacement is re-added at the front or the
					// end according to its saved state.
					int idx = isExistByScanSSID(mScanList, mScanResult.SSID);
                    
					if (idx > -1) {
						if (mScanList.get(idx).mSignal < mScanResult.level) {
							mScanList.remove(idx);
						} else {
                            continue;
                        }
					}
                    
                    {
                        // 刷新比配表
                        boolean bNeedRe = true;
                        // For SSIDs present in the lazily loaded table, the saved config's
                        // security is compared with the scanned capabilities. If no config exists
                        // or none of the match cases applies, a config rebuilt with the scanned
                        // security code is saved.
                        Wifi_DevInfo wdi_dev = isBwcCfgWifiAp(mScanResult.SSID);
                        if (wdi_dev != null) {
                            final int iType = getWifiSecurityType(mScanResult.capabilities);
                            
                            WifiConfiguration wdi_cfg = isExistByConfiguredSSID(wdi_dev.mSSID);
                            Log.d("cary","scan bwc wifi " + mScanResult.SSID + " " + iType);
                            if (wdi_cfg != null) {
                                // Open (0) and WEP (1) both need KeyMgmt.NONE; WEP also needs a
                                // WEP40 or WEP104 group cipher. A code-1 scan against an open
                                // saved config therefore triggers a re-save.
                                if (iType == 0 || iType == 1) {
                                    if (wdi_cfg.allowedKeyManagement.get(KeyMgmt.NONE)) {
                                        if (iType == 1 && (wdi_cfg.allowedGroupCiphers.get(GroupCipher.WEP104) || wdi_cfg.allowedGroupCiphers.get(GroupCipher.WEP40) )) {
                                            bNeedRe = false;
                                            Log.d("cary","scan bwc wifi config security wep");
                                        } else if (iType == 0) {
                                            bNeedRe = false;
                                            Log.d("cary","scan bwc wifi config security none");
                                        }
                                    }
                                    
                                } else if (iType == 2 || iType == 3) {
                                    if (wdi_cfg.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
                                        if (iType == 3 && wdi_cfg.allowedProtocols.get(Protocol.RSN)) {
                                            bNeedRe = false;
                                            Log.d("cary","scan bwc wifi config security wpa2");
                                        } else {
                                            bNeedRe = false;
                                            Log.d("cary","scan bwc wifi config security wpa");
                                        }
                                    }
                                }
                            }
                            if (bNeedRe) {
                                Log.d("cary","scan bwc wifi refresh " + wdi_dev.mSSID);
                                // createWifiConfiguration first removes the saved network with
                                // this SSID, so the re-save replaces it rather than adding a
                                // duplicate.
                                WifiConfiguration _Wcgc = createWifiConfiguration(wdi_dev.mSSID, wdi_dev.mKey, getWifiSecurityType(mScanResult.capabilities));
                                
                                if (_Wcgc != null && mWifiManager != null)
                                    saveNetWorkByConfig(_Wcgc);
                            }
                        }
                    }
					// Only the first saved config whose quoted SSID matches is used, because the
					// loop breaks after a match.
					if (mConfigList != null && mConfigList.size() > 0) {
                         for (WifiConfiguration mConfiguredNetwork : mConfigList) {
                             if (mConfiguredNetwork.SSID.equals("\""
                                     + mScanResult.SSID + "\"")) { /* 过滤出已保存的信息 */
                                 /* 如果保存的信息和连接的信息一致，那么将当前连接的信息状态设置为已连接 */
                                 if (getWifiInfo().getSSID() != null && getWifiInfo().getSSID().equals("\"" + mScanResult.SSID + "\"")) {
                                     Wifi_DevInfo _bwdi = new Wifi_DevInfo(
                                         mScanResult.SSID, mScanResult.BSSID,
                                         mScanResult.capabilities,
                                         Wifi_DevInfo.Wifi_State.CONNECTED,
                                         mScanResult.level,
                                         mConfiguredNetwork.networkId);
                                     // Each front insertion goes ahead of earlier ones, so saved
                                     // networks end up in reverse order of processing, ahead of
                                     // every unsaved entry.
                                     mScanList.add(0, _bwdi);
                                     isConf = true;
                                 } else { /* 保存的信息加入到List中 */
                                     Wifi_DevInfo bwdi = new Wifi_DevInfo(
                                         mScanResult.SSID, mScanResult.BSSID,
                                         mScanResult.capabilities,
                                         Wifi_DevInfo.Wifi_State.SAVED,
                                         mScanResult.level,
                                         mConfiguredNetwork.networkId);
                                     mScanList.add(0, bwdi);
                                     isConf = true;
                                 }
                                 break;
                             } 
                         }
					}

					if (!isConf) { /* 未保存的信息单独添加到ScanList的最后 */
						Wifi_DevInfo bwdi = new Wifi_DevInfo(mScanResult.SSID,
								mScanResult.BSSID, mScanResult.capabilities,
								Wifi_DevInfo.Wifi_State.UNKNOWN,
								mScanResult.level, -1);
						mScanList.add(bwdi);
                    } 
                    // Reset for the next scan result; otherwise one saved match would stop every
                    // later unsaved network from being appended.
                    isConf = false;
                }
			}
            
		}
		
        return mScanList;
	}
    
	// wifi 已保存配置信息链表
	private List<WifiConfiguration> getWifiConfiguration() {
		if (mWifiManager == null)
			return null;
		return mWifiManager.getConfiguredNetworks();
	}
	// 已保存配置信息链表
	public List<Wifi_DevInfo> getWifiConfigurationList() {
		List<Wifi_DevInfo> SaveList = new ArrayList<Wifi_DevInfo>();
		if (mConfigList == null || mConfigList.size() <= 0) {
			mConfigList = mWifiManager.getConfiguredNetworks();
			if (mConfigList == null || mConfigList.size() <= 0)
				return null;
		}
		for (WifiConfiguration mConfiguredNetwork : mConfigList) {
			Wifi_DevInfo wdi = new Wifi_DevInfo(mConfiguredNetwork.SSID,
					mConfiguredNetwork.BSSID, "",
					Wifi_DevInfo.Wifi_State.SAVED, 0,
					mConfiguredNetwork.networkId);
			SaveList.add(wdi);
		}
		return SaveList.size() > 0 ? SaveList : null;
	}
    
    /**
	 * 获取当前连接（可以不连）上的wifi信息
	 */
	public WifiInfo getWifiInfo() {
		if (mWifiManager == null)
			return null;
		return mWifiManager.getConnectionInfo();
	}
	
	// 获取wifi SSID号
	public String getWifiSSID() {
		if (mWifiManager == null)
			return null;
		return mWifiManager.getConnectionInfo().getSSID();
	}
	
	// ip整型转字符串形式
	private String intIp2StringIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
				+ ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
	}
	
	// 获取wifi ip地址
	public String getWifiIp() {
		if (mWifiManager == null)
			return null;
		return intIp2StringIp(mWifiManager.getConnectionInfo().getIpAddress());
	}
	// 获取BSSID
	public String getWifiBSSID() {
		if (mWifiManager == null)
			return null;
		return mWifiManager.getConnectionInfo().getBSSID();
	}
	
	// 获取wifi信号强度
	public int getWifiSignal() {
		if (mWifiManager == null)
			return (Integer) null;
		return mWifiManager.getConnectionInfo().getRssi();
	}
	
	// 获取wifi linkSpeed
	public int getWifiLinkSpeed() {
		if (mWifiManager == null)
			return (Integer) null;

		return mWifiManager.getConnectionInfo().getLinkSpeed();
	}
    
    //获取wifi frequency 频率
	public int getWifiFrequency() {
		if (mWifiManager == null)
			return (Integer) null;
           
		return mWifiManager.getConnectionInfo().getFrequency();
	}
    
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			final String action = intent.getAction();
            
			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                
            } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                
			} else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                
			} else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				
			} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                
            }
		}
	};
	
	/*
	 * 注册广播接收器
	 */
	public void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mReceiver, intentFilter);
	}
	
	public void unregisterBroadcast() {
		mContext.unregisterReceiver(mReceiver);
	}
	
	/*
	 * 创建WifiLock锁
	 */
	public void createWifiLock() {
		if (mWifiManager == null)
			return;
		this.mWifiLock = mWifiManager.createWifiLock("WifiLock");
	}
	
	public void acquireWifiLock() {
		if (mWifiLock == null)
			return;
		// WifiLocks count references by default, so each acquire needs its own release before the
		// lock is freed.
		this.mWifiLock.acquire();
	}
	
	// 释放WifiLock
	public void releaseWifiLock() {
		// The isHeld check stops release from throwing on a lock that is not held; each call
		// releases one reference.
		if (mWifiLock != null && mWifiLock.isHeld()) {
			mWifiLock.release();
		}
	}
	
	/**
	 * 返回是否热点开启
     */
    public boolean isWifiApEnable() {
        if (mWifiManager == null)
            return false;

        Method method = null;
        boolean isOpen = false;
        try {
            method = mWifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);// 权限
            isOpen = (Boolean) method.invoke(mWifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isOpen;
    }
    
	// 保存热点配置
	@SuppressLint("NewApi")
	public boolean saveWifiApInfo(String SSID, String key, boolean isOpen) {

		if (mWifiManager == null 
				|| SSID == null || TextUtils.isEmpty(SSID)
				|| (key == null && !isOpen))
			return false;

		WifiConfiguration apConfig = new WifiConfiguration();

		apConfig.SSID = SSID;
		apConfig.preSharedKey = key;
		apConfig.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
		apConfig.allowedProtocols.set(Protocol.RSN);
        apConfig.allowedProtocols.set(Protocol.WPA);
        if (isOpen) {
            apConfig.allowedKeyManagement.set(KeyMgmt.NONE);
        } else {
            apConfig.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
        }
        apConfig.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
        apConfig.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
        apConfig.allowedGroupCiphers.set(GroupCipher.CCMP);
        apConfig.allowedGroupCiphers.set(GroupCipher.TKIP);
        
		Method method = null;
        try {
	        method = mWifiManager.getClass().getMethod(
	                "setWifiApConfiguration", WifiConfiguration.class);
	
			method.setAccessible(true);// 权限
	
			return (Boolean) method.invoke(mWifiManager, apConfig);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
    	return false;
    }
    
	// 获取wifi热点的名称、密码
	public WifiConfiguration getWifiApInfo() {
		if (mWifiManager == null)
			return null;
		Method method = null;

		WifiConfiguration ApConfig = null;
        try {
	        method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
			method.setAccessible(true);// 权限
			
			ApConfig = (WifiConfiguration) method.invoke(mWifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return ApConfig;
	}

    @SuppressLint("NewApi")
	public int getWifiApSecurity(WifiConfiguration configuration){
        
        if (configuration.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            Log.d(LOG_TAG,"don't support IEEE8021X!");
        } else if (configuration.allowedKeyManagement.get(KeyMgmt.WPA_EAP)) {
            Log.d(LOG_TAG,"don't support WPA_EAP!");
        } else {
	        if (configuration.allowedKeyManagement.get(KeyMgmt.WPA_PSK) ) {
	        	Log.d("cary","Wifi hotspot WPA");
	            return 2;
	        } else  if (configuration.allowedKeyManagement.get(4)) { // WPA2_PSK，公开SDK中不可见
	        	Log.d("cary","Wifi hotspot WPA2");
	        	return 3;
	        } else {
	            return 0;
	        }
        } 
        return 0;
    }
    
	// 打开/关闭wifi热点
    @SuppressLint("NewApi")
    public boolean setWifiApEnable(boolean isEnable) {

        Method method = null;
        try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) { // API 25 及以上通过 ConnectivityManager 开关热点
				ConnectivityManager con =  (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				Field tetheringWifiField = con.getClass().getDeclaredField("TETHERING_WIFI");
				tetheringWifiField.setAccessible(true);
				int tetheringWifi = (Integer)tetheringWifiField.get(con);
                
				Field serviceField = con.getClass().getDeclaredField("mService");
				serviceField.setAccessible(true);
	            
				Object connectivityService = serviceField.get(con);
				Class<?> serviceClass;
				serviceClass = Class.forName(connectivityService.getClass().getName());
                
				if (isEnable) {
					Method startTethering =serviceClass.getMethod("startTethering",
							int.class, ResultReceiver.class, boolean.class);
					// The receiver has no Handler and only calls super, so the tethering result is
					// not examined; the final true argument is the startTethering flag that asks
					// for provisioning UI.
					startTethering.invoke(connectivityService , tetheringWifi, new ResultReceiver(null) {
						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							super.onReceiveResult(resultCode, resultData);
						}
					}, true);
				} else {
					Method stopTethering = serviceClass.getMethod("stopTethering", int.class);
					stopTethering.invoke(connectivityService,tetheringWifi);
				}
				return true;
			} else {
	            
                WifiConfiguration apConfig = getWifiApInfo();
		        method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
		        method.setAccessible(true);// 权限
		        return (Boolean) method.invoke(mWifiManager, apConfig, isEnable);
			}
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
        
        return false;
	}

	// 获取本机mac地址
	public String getLocalMacAddress0() {
		String strMacAddr = null;
        
		InetAddress ip = getLocalInetAddress();
		if (ip == null)
			return strMacAddr;
        
		try {
			NetworkInterface ni = NetworkInterface.getByInetAddress(ip);
			byte[] b = ni == null ? null : ni.getHardwareAddress();
			if (b == null)
				return strMacAddr;
          
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				if (i != 0) {
					buffer.append(':');
                }
                
				String str = Integer.toHexString(b[i] & 0xFF);
				// 0 + str is string concatenation, so a one-digit byte such as a gains a leading
				// zero and becomes 0a.
				buffer.append(str.length() == 1 ? 0 + str : str);
			}
			strMacAddr = buffer.toString().toUpperCase(); //字符串大写
		} catch (SocketException e) {
			e.printStackTrace();
		}
      
		return strMacAddr;
	}

	/**
	 * Walks interfaces in enumeration order and returns the first address that is not loopback and
	 * has no ':' (which excludes IPv6); returns null if none qualifies or enumeration fails.
	 */
	private InetAddress getLocalInetAddress() {
		InetAddress ip = null;

		try {
			Enumeration<NetworkInterface> en_netInterface;
			en_netInterface = NetworkInterface.getNetworkInterfaces();

			while (en_netInterface.hasMoreElements()) {
				NetworkInterface ni = en_netInterface.nextElement();

				Enumeration<InetAddress> en_ip = ni.getInetAddresses();
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();

					// A rejected address is nulled so that the outer loop does not stop on it.
					if (!ip.isLoopbackAddress()
							&& ip.getHostAddress().indexOf(":") == -1)
						break;
					else
						ip = null;
				}

				if (ip != null) {
					break;
				}

			}

		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ip;
	}

    /**
     * 获取本地mac地址
     */
	public String getLocalMacAddress1() {
        
		// Reads a fixed interface name, wlan0; on a device without it the read fails and an empty
		// string is returned.
		final String WIFI_ADDRESS_PATH = "/sys/class/net/wlan0/address";
		String strMacAddr = "";
        
		File file = new File(WIFI_ADDRESS_PATH);
		// The sysfs address file may be absent while Wi-Fi is off. Wi-Fi is switched on and polled
		// every 500 ms until ENABLED, a refused request, a failure or an interrupt, then switched
		// off again. This blocks the calling thread.
		if (!file.exists() && !isWifiEnable()) {
			boolean bEnabling = wifiEnable(true);
			while (bEnabling && mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED
					&& mWifiManager.getWifiState() != WifiManager.WIFI_STATE_UNKNOWN) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
			// Wi-Fi is switched off again even if it never reached ENABLED; the branch is entered
			// only when Wi-Fi was off, so the earlier state is restored.
			wifiEnable(false);
		}
        
		try {
			BufferedReader br = new BufferedReader(new FileReader(WIFI_ADDRESS_PATH));
			// Only the first line of the file is read.
			strMacAddr = br.readLine();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return strMacAddr.toUpperCase();
	}
    
    /**
     * Reads SSID/key slots 4 down to 0, so the list starts with slot 4. Each non-empty SSID is
     * saved right away as an open (code 0) configuration; getScanList later replaces it with the
     * scanned security type once the network shows up. Returns null when every slot is empty, so
     * wifiScan tries again.
     */
    private List<Wifi_DevInfo> getBwcCfgWifiAp() {
        
        {
            List<Wifi_DevInfo> SaveList = new ArrayList<Wifi_DevInfo>();
            
            Log.d("cary", "getBwcCfgWifiAp ..." );
            
            for (int i = 4; i >= 0; i--) {
                String ssid = ParameterManager.UserParam.getInstance(mContext).getSavedWiFiSsid(i);
                
                if (!TextUtils.isEmpty(ssid)) {
                    String key = ParameterManager.UserParam.getInstance(mContext).getSavedWiFiKey(i);
                    SaveList.add(new Wifi_DevInfo(ssid, key));
                    
                    WifiConfiguration wcg = createWifiConfiguration(ssid, key, 0);
                    saveNetWorkByConfig(wcg);
                }
                
            }
            
            return SaveList.size() > 0 ? SaveList : null;
        }
    }
    
    /**
     * Exact, case-sensitive match on the unquoted SSID; the first matching entry is returned.
     */
    private Wifi_DevInfo isBwcCfgWifiAp(String name) {
        if (mBwcCfgList == null || mBwcCfgList.size() <= 0) 
            return null;
        
        for (Wifi_DevInfo wifi_DevInfo : mBwcCfgList) {
            if (name.equals(wifi_DevInfo.mSSID))
                return wifi_DevInfo;
        }
        
        return null;
        
    }
    
    /**
     * Does nothing when the stored list is null or empty, so callers go on to removeNetwork and
     * saveConfiguration.
     */
    private void removeBwcCfgWifiApByNetworkId(int netId) {
        
        if (mBwcCfgList == null || mBwcCfgList.size() <= 0) 
            return;

        // netId is mapped to its SSID through the cached mConfigList, so an ID missing from that
        // snapshot removes nothing. Only the first table entry with that quoted SSID is removed
        // for each matching config.
        for (WifiConfiguration wcf : mConfigList) {
            if (wcf.networkId == netId) {
                for (int i = 0; i < mBwcCfgList.size(); i++) {
                    Wifi_DevInfo wdi = mBwcCfgList.get(i);
                    if (wcf.SSID.equals("\"" + wdi.mSSID + "\"")) {
                        mBwcCfgList.remove(i);
                        break;
                    }
                }
            }
        }
        
    }

	/**
	 * The * also matches an empty string; createWifiConfiguration checks the key length as well,
	 * so an empty key is never treated as hex.
	 */
	private boolean isHex(String input) {
		return input.matches("[0-9A-Fa-f]*");
	}
    
	/**
	 * Turns a ScanResult capabilities string into the codes used by createWifiConfiguration. WPA2
	 * is tested first, so a mixed "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives 3 and not 2. EAP-only and
	 * open networks both give 0.
	 */
	private int getWifiSecurityType(String capabilities) {
    	
        int securityType = 0;
        if (capabilities.contains("WPA2-PSK")) {
        	securityType = 3;
        } else if (capabilities.contains("WPA-PSK")) {
        	securityType = 2;
        } else if (capabilities.contains("WEP")) {
        	securityType = 1;
        } else if (capabilities.contains("EAP")) {
            
        }
        return securityType;
    }
    
	/**
	 * getMethod finds public methods, inherited ones included, unlike the getDeclaredMethod
	 * lookups in save and forget. A null manager throws, although connect checks it first;
	 * failures in the reflective call are printed and swallowed.
	 */
	private void connectByNetworkId(int netId) {
		Method method = null;
		if (mWifiManager == null) 
            throw new NullPointerException();
        try {
			method = mWifiManager.getClass().getMethod("connect",
                    int.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
	        if (method != null) {
	        	method.setAccessible(true);
	        	method.invoke(mWifiManager, netId, null);
	        }
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
	}
    
    /**
     * Same reflective connect as connectByNetworkId, but it passes a full WifiConfiguration and
     * looks the method up with getDeclaredMethod, so it finds only methods declared on the runtime
     * class.
     */
    @SuppressWarnings("unused")
    private void connectByWifiConfig(WifiConfiguration cfg) {
        Method method = null;
        if (mWifiManager == null) 
            throw new NullPointerException();
        try {
            method = mWifiManager.getClass().getDeclaredMethod("connect",
                    WifiConfiguration.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
            if (method != null) {
                method.setAccessible(true);
                method.invoke(mWifiManager, cfg, null);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }
}
