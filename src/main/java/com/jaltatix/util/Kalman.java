/*
 * Smooths a stream of readings with a one-dimensional Kalman filter whose previous estimate
 * becomes the next prediction.
 */
package com.jaltatix.util;

public class Kalman {
    double A = 1;
    double H = 1;
    double Q;
    double R;
    double P = 10, kalmanGain, startValue;

    public Kalman(double _startValue,double _Q, double _R) {
        Q = _Q;
        R = _R;
        startValue=_startValue;
    }

    /**
     * Example with start 0, Q 0.1, R 1, P 10 and reading 5: P0 is 10.1, the gain is about 0.91,
     * the output is about 4.55, and P becomes about 0.91.
     */
    public double KalmanFilter(double Z) {
        double X0 = A * startValue;// 估计的当前的初始值和状态转移方程中的sita有关系

        double P0 = A * A * P + Q; // klaman滤波器的P2也就是状态方程中的g,也就是误差的协方差

        kalmanGain = P0 * H / (P0 * H * H + R);// 计算kalman滤波器的增益系数

        double X = X0 + (Z - X0) * kalmanGain;// 计算输出的增益

        P = (1 - kalmanGain * H) * P0;// 后验误差的协防差，更新P1
        startValue=X;
        return X;

    }
}
