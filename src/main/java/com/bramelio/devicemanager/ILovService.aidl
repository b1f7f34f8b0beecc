package com.bramelio.devicemanager;

interface ILovService {
}
