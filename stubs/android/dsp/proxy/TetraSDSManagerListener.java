// Stand-in for the device framework's DSP callback; does nothing unless overridden.
package android.dsp.proxy;

import android.dsp.tetra.bean.DsTetraTReceivedShortData;

public class TetraSDSManagerListener {
    public void HRCPP_TETRA_T_SendShortData_Reply(int result) {
    }

    public void HRCPP_TETRA_T_Broadcast_SendShortDataResult(int result) {
    }

    public void HRCPP_TETRA_T_Broadcast_ReceivedShortData(DsTetraTReceivedShortData reveiveData) {
    }

    public void HRCPP_TETRA_D_SendShortData_Reply(int Result) {
    }

    public void HRCPP_TETRA_D_Broadcast_SendShortDataResult(int SDSReport) {
    }

    public void HRCPP_TETRA_D_Broadcast_ReceivedShortData(int E2EEncryption, int CallingIdType, int CallingMcc, int CallingMnc, int CallingSsi, int CalledIdType, int CalledMcc, int CalledMnc, int CalledSsi, byte[] Data) {
    }
}
