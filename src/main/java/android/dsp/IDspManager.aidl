package android.dsp;

interface IDspManager {
}
