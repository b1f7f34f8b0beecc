package android.app;

interface IYYStatusManager {
}
