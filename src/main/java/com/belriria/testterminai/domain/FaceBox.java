/*
 * Mutable record for one detected face, returned in lists by ProcessFaceImage's native calls and
 * passed back into them.
 */
package com.belriria.testterminai.domain;

public class FaceBox {
    public float score; //打分
    public int x1, x2, y1, y2;  //检测人脸给出的人脸框的4个边的位置
    public boolean exist;
    public float area;
    public float ppoint[];  //检测人脸给出的一些特征点的坐标，左右眼，左右嘴角，鼻头
    public int boxIdx; //此人脸在  当前图像检测到的所有人脸中是第几张人脸
    public float regreCoord[]; //人脸回归框
}
