/*
 * Reads DMR-T subgroup contacts through the inherited mDmrContactManager and reports
 * current-contact changes that arrive as broadcasts. Callers use 1-based subgroup and contact
 * indexes, the platform uses 0-based ones, and returned beans are shifted back to 1-based. Lookups
 * check each index against the live list sizes before fetching. For change notifications, a
 * BroadcastReceiver is registered once for the current-contact action, the latest listener is
 * stored, and the receiver builds a DmrTCurrentContact from the intent extras for that listener.
 */
package com.evdenor.api.base.dmr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dsp.dmrT.bean.DmrTSubGroupContactInfo;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;
import com.evdenor.api.base.bean.DmrTCurrentContact;
import com.evdenor.api.base.bean.DmrTSubGroupContact;

public class ContactTManagerImpl extends BaseManagerImpl implements ContactTManager {

    /**
     * Null means no receiver is registered; it lets registration happen only once and lets
     * unregistration skip when nothing is registered.
     */
    private CurrentContactReceiver mCurrentContactReceiver = null;
    private ContactTListener.DmrTCurrentContactListener mDmrTCurrentContactListener = null;

    public ContactTManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initDmrContactManager();
    }

    @Override
    public DmrTSubGroupContact getDmrTSubgroupContactInfo(int subGroupIndex, int contactIndex) throws SDKException {
        int subGroupListSize = mDmrContactManager.getDmrTSubGroupList().size();
        // Valid indexes are 1..size: with 4 subgroups, 1 to 4 pass and 0 or 5 throw; the size is
        // read from the platform on every call.
        if (subGroupIndex > subGroupListSize || subGroupIndex <= 0) {
            throw new SDKException("subGroupIndex out boundary, subGroupListSize = " + subGroupListSize);
        }

        int subGroupContactListSize = mDmrContactManager.getDmrTSubGroupContactList(subGroupIndex - 1).size();
        if (contactIndex > subGroupContactListSize || contactIndex <= 0) {
            throw new SDKException("contactIndex out boundary, subGroupContactListSize = " + subGroupContactListSize);
        }

        // Both indexes drop by 1 for the platform, and the result adds 1 back, so subgroup 2
        // contact 1 is fetched as (1, 0) and returned as (2, 1).
        DmrTSubGroupContactInfo info =
                mDmrContactManager.getDmrTContactInfoOfSubgroup(subGroupIndex - 1, contactIndex - 1);
        return new DmrTSubGroupContact(
                info.subGroupIndex + 1,
                info.contactIndex + 1,
                info.contactId,
                info.contacttype,
                info.subGroupAlias,
                info.contactAlias);
    }

    @Override
    public DmrTSubGroupContact getDmrTCurrentContact() throws SDKException {
        // The current contact is also shifted to 1-based indexes.
        DmrTSubGroupContactInfo info =
                mDmrContactManager.getDmrTCurrentContact();
        return new DmrTSubGroupContact(
                info.subGroupIndex + 1,
                info.contactIndex + 1,
                info.contactId,
                info.contacttype,
                info.subGroupAlias,
                info.contactAlias);
    }

    @Override
    public int getDmrTContactSizeOfSubGroup(int subgroupIndex) throws SDKException {
        int subGroupListSize = mDmrContactManager.getDmrTSubGroupList().size();
        if (subgroupIndex > subGroupListSize || subgroupIndex <= 0) {
            throw new SDKException("subGroupIndex out of boundary, subGroupListSize = " + subGroupListSize);
        }

        // An empty subgroup returns 0.
        return mDmrContactManager.getDmrTSubGroupContactList(subgroupIndex - 1).size();
    }


    @Override
    public void registerDmrTCurrentContactListener(ContactTListener.DmrTCurrentContactListener listener) throws SDKException {
        // Later calls reuse the registered receiver and only replace the listener.
        if (mCurrentContactReceiver == null) {
            mCurrentContactReceiver = new CurrentContactReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evdenor.action.dmr_t_current_contact");
            mContext.registerReceiver(mCurrentContactReceiver, intentFilter);
        }
        mDmrTCurrentContactListener = listener;
    }

    @Override
    public void unRegisterDmrTCurrentContactListener() throws SDKException {
        // The stored listener is kept, but with the receiver gone it gets no callbacks until
        // registration runs again.
        if (mCurrentContactReceiver != null) {
            mContext.unregisterReceiver(mCurrentContactReceiver);
            mCurrentContactReceiver = null;
        }
    }

    private class CurrentContactReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDmrTCurrentContactListener != null) {
                // Absent extras give -1 for the indexes and null for the aliases; the indexes are
                // passed on without any shift.
                int subGroupIndex = intent.getIntExtra("sub_group_index", -1);
                int contactIndex = intent.getIntExtra("contact_index", -1);
                String subGroupAlias = intent.getStringExtra("sub_group_alias");
                String contactAlias = intent.getStringExtra("contact_alias");
                DmrTCurrentContact currentContact = new DmrTCurrentContact(
                        subGroupIndex,
                        contactIndex,
                        subGroupAlias,
                        contactAlias);
                mDmrTCurrentContactListener.onCallback(currentContact);
            }
        }
    }

}
