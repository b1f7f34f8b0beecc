// Stand-in for the device framework's DSP service proxy (DmrContactManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import android.dsp.dmrT.bean.DmrTSubGroupContactInfo;

import java.util.ArrayList;
import java.util.List;

public class DmrContactManager {
    private final List<String> mSubGroups = new ArrayList<>();
    private final List<List<DmrTSubGroupContactInfo>> mContacts = new ArrayList<>();
    private DmrTSubGroupContactInfo mCurrentContact;

    public List<String> getDmrTSubGroupList() {
        return mSubGroups;
    }

    public List<DmrTSubGroupContactInfo> getDmrTSubGroupContactList(int subGroupIndex) {
        return mContacts.get(subGroupIndex);
    }

    public DmrTSubGroupContactInfo getDmrTContactInfoOfSubgroup(int subGroupIndex, int contactIndex) {
        return mContacts.get(subGroupIndex).get(contactIndex);
    }

    public DmrTSubGroupContactInfo getDmrTCurrentContact() {
        return mCurrentContact;
    }
}
