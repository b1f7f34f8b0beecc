// Stand-in for the device framework's DSP service proxy (TetraTalkGroupManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import android.dsp.tetra.bean.DsDFolderInfo;
import android.dsp.tetra.bean.DsDGroupInfo;
import android.dsp.tetra.bean.DsPDefaultGroupInfo;
import android.dsp.tetra.bean.DsTFolderInfo;
import android.dsp.tetra.bean.DsTGroupInfo;
import android.dsp.tetra.bean.DsTScanListInfo;

import java.util.ArrayList;
import java.util.List;

public class TetraTalkGroupManager {
    private final List<TetraTalkGroupManagerListener> mListeners = new ArrayList<>();
    private final List<DsDFolderInfo> mDFolders = new ArrayList<>();
    private final List<List<DsDGroupInfo>> mDGroups = new ArrayList<>();
    private final List<DsTFolderInfo> mTFolders = new ArrayList<>();
    private final List<List<DsTGroupInfo>> mTGroups = new ArrayList<>();
    private final List<DsTScanListInfo> mTScanLists = new ArrayList<>();
    private final List<List<DsTGroupInfo>> mTScanGroups = new ArrayList<>();
    private DsPDefaultGroupInfo mDefaultGroup;

    public void registerListener(TetraTalkGroupManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(TetraTalkGroupManagerListener listener) {
        mListeners.remove(listener);
    }

    public DsPDefaultGroupInfo getTetraPDefaultGroup() {
        return mDefaultGroup;
    }

    public DsDGroupInfo getTetraDGroup(int groupId) {
        return null;
    }

    public List<DsDFolderInfo> getTetraDFolderList() {
        return mDFolders;
    }

    public List<DsDGroupInfo> getTetraDGroupListOfFolder(int folderIndex) {
        return mDGroups.get(folderIndex);
    }

    public List<DsTFolderInfo> getTetraTFolderList() {
        return mTFolders;
    }

    public List<DsTGroupInfo> getTetraTGroupListOfFolder(int folderIndex) {
        return mTGroups.get(folderIndex);
    }

    public List<DsTScanListInfo> getTetraTScanList() {
        return mTScanLists;
    }

    public List<DsTGroupInfo> getTetraTGroupListOfScanList(int scanIndex) {
        return mTScanGroups.get(scanIndex);
    }
}
