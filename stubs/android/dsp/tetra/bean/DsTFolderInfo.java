package android.dsp.tetra.bean;

public class DsTFolderInfo {
}
