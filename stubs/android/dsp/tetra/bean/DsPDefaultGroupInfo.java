package android.dsp.tetra.bean;

public class DsPDefaultGroupInfo {
    public int groupId;
}
