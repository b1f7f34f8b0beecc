package com.selvelix.mode;

parcelable IJYLightType;
