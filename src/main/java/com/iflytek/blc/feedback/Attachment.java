package com.iflytek.blc.feedback;

/**
 * 上传用户数据的附件, 由UploadUserDataProxy原样交给底层
 */
public class Attachment {
}
