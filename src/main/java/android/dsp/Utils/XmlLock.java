/*
 * Holds a reply result, a block id and a waiting-for-reply flag, set together by setLockParams and
 * read through getters.
 */
package android.dsp.Utils;

public class XmlLock {
    
    /**
     * Both ints read -1 until setLockParams runs.
     */
    private int mResult = -1; 
    private int mBlockId = -1 ; 
    private boolean mWaittingReplyFlag = false;

    public void setLockParams(int result, int blockId ,boolean waittingReplyFlag) {
        this.mBlockId = blockId; 
        this.mResult = result;
        this.mWaittingReplyFlag = waittingReplyFlag;
    }

    public void setWaittingReplyFlag(boolean mWaittingReplyFlag) {
        this.mWaittingReplyFlag = mWaittingReplyFlag;
    }

    public boolean getWaittingReplyFlag() {
        return mWaittingReplyFlag;
    }

    public int getBlockId() {
        return mBlockId;
    }

    public int getResult() {
        return mResult;
    }
}
