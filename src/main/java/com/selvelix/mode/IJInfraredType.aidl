package com.selvelix.mode;

parcelable IJInfraredType;
