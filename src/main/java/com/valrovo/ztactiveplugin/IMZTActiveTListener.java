/*
 * Receives the codes and texts QuadaNiaActive delivers through its main-thread handler.
 */
package com.valrovo.ztactiveplugin;

public interface IMZTActiveTListener
{
	void onFinished(int what, String result); // 返回结果，what为消息类型，result为结果信息
}
