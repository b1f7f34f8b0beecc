package com.renrimex;

interface ICommonCallback {
}
