// Stand-in for the vendor framework's key handler binder (GOTA radios).
package android.app;

interface IGotaKeyHandler {
}
