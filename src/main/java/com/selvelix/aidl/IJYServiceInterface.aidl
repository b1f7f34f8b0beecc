package com.selvelix.aidl;

interface IJYServiceInterface {
}
