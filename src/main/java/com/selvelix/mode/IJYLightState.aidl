package com.selvelix.mode;

parcelable IJYLightState;
