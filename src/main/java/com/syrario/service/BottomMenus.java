package com.syrario.service;

/**
 * Reordering these entries changes each constant's ordinal and compareTo order.
 */
public enum BottomMenus {
	Master,// 大师
	Friend, // 静心
	Realize, // 修行
	Message, // 消息
	Me;// 我的
}
