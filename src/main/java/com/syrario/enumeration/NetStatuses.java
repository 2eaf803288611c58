package com.syrario.enumeration;

/**
  * 网络状态
  */
public interface NetStatuses {
    /**
     * no error
     */
    byte SUCCESS=0;
    /**
     * normal error
     */
    byte FAIL=-1;
    /**
     * net error
     */
    byte NET_ERROR=-2;
    /**
     * 中断请求
     */
    byte NET_INTERUPT_SELF=-3;


}
