package com.iflytek.yd.speech.aitalk.recognizer;

/**
 * 听写引擎状态。
 * 
 */
enum EngineState {
	/**
	 * 未初始化的状态。
	 */
	Uninit,

	/**
	 * 正在初始化中的状态。
	 */
	Initiating,

	/**
	 * 已完成初始化，处于空闲状态的Engine。
	 */
	Idle,

	/**
	 * 正在运行的状态。
	 */
	Running,

	/**
	 * 正在构建语法的状态。
	 */
	Building
}
