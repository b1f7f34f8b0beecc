// Stand-in for the vendor framework's "hardware" service binder (flash/LED lights).
package android.os;

interface IHardwareService {
}
