// Stand-in for a camera-turret Pelco-D protocol service binder.
package com.service.pelcodprotocol;

interface IPelcoDProtocolService {
}
