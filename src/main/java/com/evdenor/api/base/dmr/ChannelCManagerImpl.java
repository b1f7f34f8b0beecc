/*
 * Selects and reads DMR-C zone and channel data through the inherited mDmrCChannelManager, which
 * initManager prepares via initDmrCChannelManager, and turns platform beans into SDK beans.
 * Callers use 1-based zone and channel numbers, and the read methods convert them to 0-based list
 * indexes before touching the platform lists. Listener registration keeps the caller's listener in
 * a field and registers one shared proxy with the platform. The proxy forwards each platform
 * callback to the stored listener only while that field is non-null.
 */
package com.evdenor.api.base.dmr;

import android.content.Context;
import android.dsp.dmr.bean.DSDmrCZoneChannelInfo;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;
import com.evdenor.api.base.bean.DSDmrCChannelInfo;

import java.util.List;

public class ChannelCManagerImpl extends BaseManagerImpl implements ChannelCManager {
    private DmrCChannelManagerListener listener;

    public ChannelCManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initDmrCChannelManager();
    }

    @Override
    public void setDmrCZoneChannel(int zoneNum, int channelNum) throws SDKException {
        // Zones are accepted only in 1..64 and channels only in 1..128, and both are passed on
        // unchanged in 1-based form, unlike the read methods below.
        if (zoneNum < 1 || zoneNum > 64 || channelNum < 1 || channelNum > 128) {
            throw new SDKException("Invalid parameter");
        }

        mDmrCChannelManager.setDmrCZoneChannel(zoneNum, channelNum);
    }

    @Override
    public DSDmrCChannelInfo getDmrCZoneChannelInfo(int zoneNum, int channelNum) throws SDKException {
        if (zoneNum < 1 || zoneNum > 64 || channelNum < 1 || channelNum > 128) {
            throw new SDKException("Invalid parameter");
        }

        // Shifts to 0-based list indexes, so zone 1 channel 3 becomes zone index 0 and channel
        // index 2.
        zoneNum = zoneNum - 1;
        channelNum = channelNum - 1;
        // The range check above bounds only the caller's input, so this checks against the zones
        // that actually exist: with 3 zones, zone 5 becomes index 4, which is at least 3, so the
        // call throws.
        int zoneSize = mDmrCChannelManager.getDmrCZoneList().size();
        if (zoneNum >= zoneSize) {
            throw new SDKException("zoneNum is out of boundary! zoneSize=" + zoneSize);
        }
        List<android.dsp.dmr.bean.DSDmrCChannelInfo> infos = mDmrCChannelManager.getDmrCZoneOfChannelList(zoneNum);
        int channelSize = infos.size();
        if (channelNum >= channelSize) {
            // The message adds 1 back so it reports the zone number the caller passed.
            throw new SDKException("channelNum is out of boundary! channelSize=" + channelSize + " in zone " + (zoneNum + 1));
        }
        android.dsp.dmr.bean.DSDmrCChannelInfo info = infos.get(channelNum);
        // Only the alias, index and type are copied into the SDK bean.
        return new DSDmrCChannelInfo(info.channelAlias, info.channelIndex, info.channelType);
    }

    @Override
    public int getDmrCChannelNumberofZone(int zoneNum) throws SDKException {
        if (zoneNum < 1 || zoneNum > 64) {
            throw new SDKException("Invalid parameter");
        }
        int channelNum = 0;
        // A null list counts as zero channels; zone numbers above the real zone count are not
        // checked here.
        List<android.dsp.dmr.bean.DSDmrCChannelInfo> infos = mDmrCChannelManager.getDmrCZoneOfChannelList(zoneNum - 1);
        if (infos != null) {
            channelNum = infos.size();
        }
        return channelNum;
    }
    @Override
    public com.evdenor.api.base.bean.DSDmrCZoneChannelInfo getCurrentZoneChannelInfo()throws SDKException {
        // Copies all six fields of the platform's current selection into a new SDK bean.
        DSDmrCZoneChannelInfo dsDmrCZoneChannelInfo = mDmrCChannelManager.getCurrentZoneChannelInfo();
        return new com.evdenor.api.base.bean.DSDmrCZoneChannelInfo(dsDmrCZoneChannelInfo.zoneNum,
                dsDmrCZoneChannelInfo.channelNum,
                dsDmrCZoneChannelInfo.channelType,
                dsDmrCZoneChannelInfo.channelIndex,
                dsDmrCZoneChannelInfo.zoneAlias,
                dsDmrCZoneChannelInfo.channelAlias);
    }

    @Override
    public void registerListener(DmrCChannelManagerListener listener) throws SDKException {
        // A null listener is ignored; a second call replaces the stored listener and registers the
        // same proxy again.
        if(listener != null) {
            this.listener = listener;
            mDmrCChannelManager.registerListener(dmrCChannelManagerListener);
        }
    }

    @Override
    public void unregisterListener(DmrCChannelManagerListener listener) throws SDKException {
        if(listener != null) {
            // Any non-null argument clears the stored listener, even if it is not the one that was
            // registered.
            this.listener = null;
            mDmrCChannelManager.unregisterListener(dmrCChannelManagerListener);
        }
    }


    /**
     * The one proxy shared by register and unregister; each callback runs the platform's super
     * implementation first and then forwards to the caller's listener if one is stored.
     */
    android.dsp.proxy.DmrCChannelManagerListener dmrCChannelManagerListener = new android.dsp.proxy.DmrCChannelManagerListener() {
        @Override
        public void onUnsolCurrentZoneChannel(DSDmrCZoneChannelInfo dsDmrCZoneChannelInfo) {
            super.onUnsolCurrentZoneChannel(dsDmrCZoneChannelInfo);
            if(listener != null){
                listener.onUnsolCurrentZoneChannel((new com.evdenor.api.base.bean.DSDmrCZoneChannelInfo(dsDmrCZoneChannelInfo.zoneNum,
                                dsDmrCZoneChannelInfo.channelNum,
                                dsDmrCZoneChannelInfo.channelType,
                                dsDmrCZoneChannelInfo.channelIndex,
                                dsDmrCZoneChannelInfo.zoneAlias,
                                dsDmrCZoneChannelInfo.channelAlias))
                );
            }
        }

        @Override
        public void onsetZoneChannelAck(int result) {
            super.onsetZoneChannelAck(result);
            if(listener != null){
                listener.onsetZoneChannelAck(result);
            }
        }
    };

}
