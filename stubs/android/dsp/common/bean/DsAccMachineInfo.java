package android.dsp.common.bean;

public class DsAccMachineInfo {
}
