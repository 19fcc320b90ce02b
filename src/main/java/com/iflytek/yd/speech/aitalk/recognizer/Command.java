package com.iflytek.yd.speech.aitalk.recognizer;

/**
 * 消息对象
 * 
 */
final class Command {
	/**
	 * 消息类型
	 */
	int type;

	/**
	 * 请求编号
	 */
	int requestId;

	/**
	 * 词表编号
	 */
	int lexiconId;

	/**
	 * 消息参数1
	 */
	Object payload1;

	/**
	 * 消息参数2
	 */
	Object payload2;

	/**
	 * 消息参数3
	 */
	Object payload3;

	/**
	 * 消息参数4
	 */
	Object payload4;

	/**
	 * 引擎引用
	 */
	private final AitalkRecognizer owner;

	/**
	 * The owner is stored but never read here.
	 */
	Command(AitalkRecognizer o) {
		super();
		this.owner = o;
	}
}
