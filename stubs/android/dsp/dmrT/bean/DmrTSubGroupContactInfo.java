package android.dsp.dmrT.bean;

public class DmrTSubGroupContactInfo {
    public int subGroupIndex;
    public int contactIndex;
    public int contactId;
    public int contacttype;
    public String subGroupAlias;
    public String contactAlias;
}
