package com.y5.sdk;

interface Y5SDKAidl {
}
