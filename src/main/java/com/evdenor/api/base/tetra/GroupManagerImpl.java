/*
 * Reads Tetra talk-group data from the inherited talk-group manager and hands it to callers after
 * checking indexes. D-side data is organised as folders, each with a group list. T-side data has
 * both folders and scan lists, each with a group list, and the type argument picks between them: 0
 * for folders, 1 for scan lists. Indexed reads reject an index outside 0 to size-1 with an
 * SDKException that reports the size. Whole-list getters return the manager's lists as given, and
 * listener calls pass the caller's listener straight through.
 */
package com.evdenor.api.base.tetra;

import android.content.Context;
import android.dsp.proxy.TetraTalkGroupManagerListener;
import android.dsp.tetra.bean.DsDFolderInfo;
import android.dsp.tetra.bean.DsDGroupInfo;
import android.dsp.tetra.bean.DsPDefaultGroupInfo;
import android.dsp.tetra.bean.DsTFolderInfo;
import android.dsp.tetra.bean.DsTGroupInfo;
import android.dsp.tetra.bean.DsTScanListInfo;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

import java.util.List;

public class GroupManagerImpl extends BaseManagerImpl implements GroupManager {

    public GroupManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initTetraTalkGroupManager();
    }



    @Override
    public DsPDefaultGroupInfo getTetraPDefaultGroup() throws SDKException {

        return mTetraTalkGroupManager.getTetraPDefaultGroup();
    }

    @Override
    public DsDGroupInfo getTetraDReadFolderGroupInfo(int folderIndex, int num) throws SDKException {

        // The folder index is checked before the folder's group list is requested, so an
        // out-of-range folder never reaches getTetraDGroupListOfFolder. For example, with 3
        // folders a folderIndex of 3 fails with folderSize=3.
        int folderSize = mTetraTalkGroupManager.getTetraDFolderList().size();
        if (folderIndex >= folderSize || folderIndex < 0) {
            throw new SDKException("folderIndex out of bounds, folderSize=" + folderSize);
        }
        int groupSize = mTetraTalkGroupManager.getTetraDGroupListOfFolder(folderIndex).size();
        if (num >= groupSize || num < 0) {
            throw new SDKException("groupIndex out of bounds, groupSize=" + groupSize);
        }
        // The group list is fetched a second time here, and the element is cast to DsDGroupInfo.
        return (DsDGroupInfo) mTetraTalkGroupManager.getTetraDGroupListOfFolder(folderIndex).get(num);
    }

    @Override
    public List<DsDGroupInfo> getTetraDReadFolderGroups(int folderIndex) throws SDKException {
        int folderSize = mTetraTalkGroupManager.getTetraDFolderList().size();
        if (folderIndex >= folderSize || folderIndex < 0) {
            throw new SDKException("folderIndex out of bounds, folderSize=" + folderSize);
        }

        return mTetraTalkGroupManager.getTetraDGroupListOfFolder(folderIndex);
    }


    @Override
    public DsTGroupInfo getTetraTReadFolderGroupInfo(int type, int folderIndex, int num) throws SDKException {
        // Both sizes are read up front whatever the type, so the folder list and the scan list are
        // both queried even when the type turns out to be invalid.
        int folderSize = mTetraTalkGroupManager.getTetraTFolderList().size();
        int folderListSize = mTetraTalkGroupManager.getTetraTScanList().size();
        if (type == 0) {
            if (folderIndex >= folderSize || folderIndex < 0) {
                throw new SDKException("folderIndex out of bounds, folderSize=" + folderSize);
            }
            // A null group list skips the num check entirely, and the method then returns null
            // instead of an element.
            if (mTetraTalkGroupManager.getTetraTGroupListOfFolder(folderIndex) != null){
                int groupSize = mTetraTalkGroupManager.getTetraTGroupListOfFolder(folderIndex).size();
                if (num >= groupSize || num < 0) {
                    throw new SDKException("groupIndex out of bounds, groupSize=" + groupSize);
                }
            }
            return mTetraTalkGroupManager.getTetraTGroupListOfFolder(folderIndex) == null ?

                    null :
                    (DsTGroupInfo) mTetraTalkGroupManager.getTetraTGroupListOfFolder(folderIndex).get(num);
        } else if (type == 1) {
            // Type 1 indexes the scan list, so the bound here is the scan-list size.
            if (folderIndex >= folderListSize || folderIndex < 0) {
                throw new SDKException("folderIndex out of bounds, folderSize=" + folderListSize);
            }
            if (mTetraTalkGroupManager.getTetraTGroupListOfScanList(folderIndex) != null){
                int groupSize = mTetraTalkGroupManager.getTetraTGroupListOfScanList(folderIndex).size();
                if (num >= groupSize || num < 0) {
                    throw new SDKException("groupIndex out of bounds, groupSize=" + groupSize);
                }
            }
            return mTetraTalkGroupManager.getTetraTGroupListOfScanList(folderIndex) == null ?
                    null :
                    (DsTGroupInfo) mTetraTalkGroupManager.getTetraTGroupListOfScanList(folderIndex).get(num);
        } else {
            throw new SDKException("Invalid parameter of type.");
        }

    }

    @Override
    public List<DsTGroupInfo> getTetraTReadFolderGroups(int type, int folderIndex) throws SDKException {
        // Same type rule and folder bounds as getTetraTReadFolderGroupInfo. The returned group
        // list can be null, a case that method checks for.
        int folderSize = mTetraTalkGroupManager.getTetraTFolderList().size();
        int folderListSize = mTetraTalkGroupManager.getTetraTScanList().size();
        if (type == 0) {
            if (folderIndex >= folderSize || folderIndex < 0) {
                throw new SDKException("folderIndex out of bounds, folderSize=" + folderSize);
            }

            return mTetraTalkGroupManager.getTetraTGroupListOfFolder(folderIndex);
        } else if (type == 1) {
            if (folderIndex >= folderListSize || folderIndex < 0) {
                throw new SDKException("folderIndex out of bounds, folderSize=" + folderListSize);
            }

            return mTetraTalkGroupManager.getTetraTGroupListOfScanList(folderIndex);
        } else {
            throw new SDKException("Invalid parameter of type.");
        }

    }

    @Override
    public DsDFolderInfo getTetraDReadFolderInfo(int folderIndex) throws SDKException {

        // The folder list is read once, and that same list supplies both the size and the element.
        List<DsDFolderInfo> folderList = mTetraTalkGroupManager.getTetraDFolderList();
        int size = folderList.size();
        if (folderIndex >= size || folderIndex < 0) {
            throw new SDKException("folderIndex out of bounds, size=" + size);
        }
        return folderList.get(folderIndex);
    }

    @Override
    public List<DsDFolderInfo> getTetraDReadFolders() throws SDKException {

        // Returned as the manager gives it; no copy is made here.
        return mTetraTalkGroupManager.getTetraDFolderList();
    }

    @Override
    public DsTFolderInfo getTetraTReadFolderInfo(int folderIndex) throws SDKException {
        List<DsTFolderInfo> folderList = mTetraTalkGroupManager.getTetraTFolderList();
        int size = folderList.size();
        if (folderIndex >= size || folderIndex < 0) {
            throw new SDKException("folderIndex out of bounds, size=" + size);
        }
        return folderList.get(folderIndex);
    }

    @Override
    public List<DsTFolderInfo> getTetraTReadFolders() throws SDKException {
        return mTetraTalkGroupManager.getTetraTFolderList();
    }

    @Override
    public DsTScanListInfo getTetraTReadScanInfo(int folderIndex) throws SDKException {
        // folderIndex here indexes the scan list and is bounded by the scan list's own size.
        List<DsTScanListInfo> scanList = mTetraTalkGroupManager.getTetraTScanList();
        int size = scanList.size();
        if (folderIndex >= size || folderIndex < 0) {
            throw new SDKException("folderIndex out of bounds, size=" + size);
        }
        return scanList.get(folderIndex);
    }

    @Override
    public List<DsTScanListInfo> getTetraTReadScanList() throws SDKException {
        return mTetraTalkGroupManager.getTetraTScanList();
    }

    @Override
    public void registerListener(TetraTalkGroupManagerListener listener) throws SDKException {
        if (listener != null) {
            // The caller's listener is registered with the platform as it is, with no wrapper or
            // stored copy; null is ignored.
            mTetraTalkGroupManager.registerListener(listener);
        }

    }

    @Override
    public void unregisterListener(TetraTalkGroupManagerListener listener) throws SDKException {
        // Null is ignored; otherwise the given object is passed to the platform unchanged.
        if (listener != null) {
            mTetraTalkGroupManager.unregisterListener(listener);
        }
    }


}
