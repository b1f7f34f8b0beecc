package com.evdenor.api.base.tetra;

import android.dsp.proxy.TetraTalkGroupManagerListener;
import android.dsp.tetra.bean.DsDFolderInfo;
import android.dsp.tetra.bean.DsDGroupInfo;
import android.dsp.tetra.bean.DsPDefaultGroupInfo;
import android.dsp.tetra.bean.DsTFolderInfo;
import android.dsp.tetra.bean.DsTGroupInfo;
import android.dsp.tetra.bean.DsTScanListInfo;
import com.evdenor.api.SDKException;
import java.util.List;

public interface GroupManager {
    DsPDefaultGroupInfo getTetraPDefaultGroup() throws SDKException;

    DsDGroupInfo getTetraDReadFolderGroupInfo(int folderIndex, int num) throws SDKException;

    List<DsDGroupInfo> getTetraDReadFolderGroups(int folderIndex) throws SDKException;

    DsTGroupInfo getTetraTReadFolderGroupInfo(int type, int folderIndex, int num) throws SDKException;

    List<DsTGroupInfo> getTetraTReadFolderGroups(int type, int folderIndex) throws SDKException;

    DsDFolderInfo getTetraDReadFolderInfo(int folderIndex) throws SDKException;

    List<DsDFolderInfo> getTetraDReadFolders() throws SDKException;

    DsTFolderInfo getTetraTReadFolderInfo(int folderIndex) throws SDKException;

    List<DsTFolderInfo> getTetraTReadFolders() throws SDKException;

    DsTScanListInfo getTetraTReadScanInfo(int folderIndex) throws SDKException;

    List<DsTScanListInfo> getTetraTReadScanList() throws SDKException;

    void registerListener(TetraTalkGroupManagerListener listener) throws SDKException;

    void unregisterListener(TetraTalkGroupManagerListener listener) throws SDKException;
}
