/*
 * Declares no members; it is the result type that onResult callbacks receive.
 */
package com.iflytek.yd.business.operation.interfaces;

public interface OperationInfo {

}
