// Stand-in for the device framework's DSP data bean: a DMR trunking sub-group contact.
package android.dsp.dmrT.bean;

public class DmrTSubGroupContactInfo {
    public int subGroupIndex;
    public int contactIndex;
    public int contactId;
    public int contacttype;
    public String subGroupAlias;
    public String contactAlias;
}
