package android.dsp.tetra.bean;

public class DsDGroupInfo {
    public int Frequency;
}
