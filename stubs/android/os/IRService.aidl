// Stand-in for the vendor framework's "IRCtrlService" infrared binder.
package android.os;

interface IRService {
}
