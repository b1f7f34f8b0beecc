package com.android.mcmanager;

interface IMCService {
}
