package com.renrimex.nvram;

public class ProductInfoManager {
}
