package com.sina.sinaraider.fragment;

/**
 * 单机版的启动界面
 */
public class StartFragment extends StartFragment2 {
}
