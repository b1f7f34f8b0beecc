// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class DmrTSubGroupContact {
    public int subGroupIndex;
    public int contactIndex;
    public int contactId;
    public int contacttype;
    public String subGroupAlias;
    public String contactAlias;

    public DmrTSubGroupContact(int subGroupIndex, int contactIndex, int contactId, int contacttype, String subGroupAlias, String contactAlias) {
        this.subGroupIndex = subGroupIndex;
        this.contactIndex = contactIndex;
        this.contactId = contactId;
        this.contacttype = contacttype;
        this.subGroupAlias = subGroupAlias;
        this.contactAlias = contactAlias;
    }
}
