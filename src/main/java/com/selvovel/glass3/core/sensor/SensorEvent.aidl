package com.selvovel.glass3.core.sensor;

parcelable SensorEvent;
