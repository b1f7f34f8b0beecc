/*
 * Holds one order as a mutable bean: trip details, fee, status, request source, voice data, and
 * per-order playback and countdown state, with getters, setters and one derived check. Status,
 * source, type, download and support-message fields are plain ints meant to take the constants
 * declared at the top, but nothing checks that they do. The passenger field starts as a new
 * Passenger, so getPassenger is non-null unless setPassenger is given null.
 */
package com.jaltatix.entity;

public class Order {
    /**
     * Status codes for the status field. The numbers are not consecutive (2 and 4 are not used
     * here), so compare against the names and don't assume an order.
     */
    public final static int Status_Wait = 0;
    public final static int Status_Received = 1;
    public final static int Status_Canceled = 3;
    public final static int Status_Finished = 5;
    public final static int Status_Requesting = 6;
    public final static int Status_Finishing = 7;//完成中
    public final static int Status_Robbed = 8;//被别人抢了

    /**
     * Values for downloadStatus, which starts at DownloadStatus_Not.
     */
    public final static int DownloadStatus_Not = 0;
    public final static int DownloadStatus_Downloading = 1;

    /**
     * Values for the type field: text or voice.
     */
    public final static int Type_Text = 1;
    public final static int Type_Voice = 2;

    /**
     * Values for supportMsg. supportMsg() tests for exactly 1, so any other number reads as
     * unsupported.
     */
    public final static int SupportMsg_No = 0;
    public final static int SupportMsg_Yes = 1;

    public final static int Source_App = 0;//APP 请求过来的
    public final static int Source_Phone = 1;//电话请求过来的
    public final static int Source_Weixin = 2;//微信请求过来的

    private boolean alreadyPlayed = false;//预约订单弹出对话框后是否播放过语音
    private boolean alreadyShowAsCurrentOrder = false;//预约订单是否已经显示为当前订单
    private Passenger passenger = new Passenger();//乘客信息

    private int source;
    private long id;
    private int type;
    private int fee;
    private int status;//orderStatus
    private String src;
    private String des;
    private String tel;
    private String time;
    private int mile;
    /**
     * A raw byte array. The getter and setter pass the same array reference in and out, so a
     * change made through either reference is visible to both.
     */
    private byte[] data;
    private int supportMsg;

    private String url; //微信语音链接
    private int downloadStatus = DownloadStatus_Not;//微信语音下载状态

    /**
     * Starts at -1 rather than 0, so an unset countdown differs from one that has reached zero.
     */
    private int countDownTime = -1; //暂存的倒计时时间
    private int playRemainTime = 0;//剩余播放的时间
    /**
     * No initial value is given, so it starts at 0. There are no constants for it here.
     */
    private int playStatus;
    private boolean countdownEnded = false;// 倒计时是否结束
    /**
     * Stays 0 until setImcomeTime is called. This class doesn't fix its unit.
     */
    private long imcomeTime = 0;
    private boolean hasPlay = false;

    private String robbedDriverInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMile() {
        return mile;
    }

    public void setMile(int mile) {
        this.mile = mile;
    }

    //orderStatus
    public int getStatus() {
        return status;
    }

    //orderStatus
    public void setStatus(int status) {
        this.status = status;
    }

    public int getSupportMsg() {
        return supportMsg;
    }

    public void setSupportMsg(int supportMsg) {
        this.supportMsg = supportMsg;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isAlreadyPlayed() {
        return alreadyPlayed;
    }

    public void setAlreadyPlayed(boolean alreadyPlayed) {
        this.alreadyPlayed = alreadyPlayed;
    }

    public boolean isAlreadyShowAsCurrentOrder() {
        return alreadyShowAsCurrentOrder;
    }

    public void setAlreadyShowAsCurrentOrder(boolean alreadyShowAsCurrentOrder) {
        this.alreadyShowAsCurrentOrder = alreadyShowAsCurrentOrder;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public int getPlayRemainTime() {
        return playRemainTime;
    }

    public void setPlayRemainTime(int playRemainTime) {
        this.playRemainTime = playRemainTime;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * 订单是否支持消息
     */
    public boolean supportMsg() {
        // Compares with the literal 1, which equals SupportMsg_Yes. For example, supportMsg 0
        // gives false, and 2 also gives false.
        return supportMsg == 1;
    }

    /**
     * 订单被抢的讯息
     */
    public String getRobbedDriverInfo() {
        return robbedDriverInfo;
    }

    public void setRobbedDriverInfo(String robbedDriverInfo) {
        this.robbedDriverInfo = robbedDriverInfo;
    }

    public long getImcomeTime() {
        return imcomeTime;
    }

    public void setImcomeTime(long imcomeTime) {
        this.imcomeTime = imcomeTime;
    }

    public boolean isCountdownEnded() {
        return countdownEnded;
    }

    public void setCountdownEnded(boolean countdownEnded) {
        this.countdownEnded = countdownEnded;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }
}
