package com.jaltatix.entity;

public class GroupTree {
}
