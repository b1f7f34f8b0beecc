/*
 * Gives apps a ready-made GPS callback binder. GpsManagerListener extends the generated
 * IGPSManagerListener.Stub and implements each callback as an empty method, so a subclass
 * overrides only the events it needs. Because it is a Binder stub, an instance can be passed to a
 * service in another process, and calls from such a process arrive on a binder thread.
 */
package com.evdenor.api.base.common;

import android.dsp.IGPSManagerListener;
import android.dsp.common.bean.DuGPSLocationInfo;
import android.os.RemoteException;

/**
 * 定位监听器
 *
 */
public class GpsListener {

    /**
     * GPS管理类监听器
     */
    public static class GpsManagerListener extends IGPSManagerListener.Stub {
        /**
         * 获取GPS状态回调
         *
         * @param state GPS状态
         */
        public void onGPSState(int state) throws RemoteException {
        }

        /**
         * 获取GPS状态回复
         *
         * @param result 命令执行结果
         * @param state  GPS状态
         */
        @Override
        public void onGPSStateAck(int result, int state) throws RemoteException {

        }

        /**
         * 获取GPS版本信息回调
         *
         * @param result  命令执行结果
         * @param version  GPS版本信息
         */
        @Override
        public void getGPSVersionAck(int result, String version) throws RemoteException {

        }

        /**
         * 设置GPS定位系统回调
         *
         * @param result 命令执行结果
         * @param system 定位系统
         */
        @Override
        public void setGPSPositionSystemAck(int result, int system) throws RemoteException {

        }

        /**
         * 定位信息回调
         *
         * @param info 位置信息
         */
        public void onLocationInfo(DuGPSLocationInfo info) throws RemoteException {
        }

        /**
         * The HRCPP methods below are empty like the rest. A subclass that overrides one receives
         * the raw int values exactly as the caller sends them.
         */
        public void HRCPP_Set_GPSControlAuthority_Reply(int i, int i1) throws RemoteException {
        }

        public void HRCPP_Get_LocationBaseStationInfo(int i) throws RemoteException {
        }

        public void HRCPP_Get_LocationInfo(int i) throws RemoteException {
        }

        public void HRCPP_Get_AGPS_Data() throws RemoteException {
        }

        public void HRCPP_Broadcast_NBGPS_LOCSTATUS(int i) throws RemoteException {
        }

        public void HRCPP_Regist_APLoc(int i) throws RemoteException {
        }

        public void HRCPP_Cancel_APLoc() throws RemoteException {
        }

        public void HRCPP_Control_NLPSwitch_Reply(int i, int i1) throws RemoteException {
        }
    }


}
