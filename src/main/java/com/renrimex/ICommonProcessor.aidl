package com.renrimex;

interface ICommonProcessor {
}
