package com.selvelix.mode;

parcelable IJColorEffectType;
