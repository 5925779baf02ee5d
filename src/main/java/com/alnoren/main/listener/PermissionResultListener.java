package com.alnoren.main.listener;

public interface PermissionResultListener {

    /**
     * 权限请求结果
     * @param code    1：全部授权，0：部分或全部拒绝
     * @param message 提示信息
     */
    void onResult(int code, String message);
}
