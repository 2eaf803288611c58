/*
 * Carries a one-way stop flag between threads. volatile makes a stop() on one thread visible to
 * isStop() on another, and nothing here resets it once set.
 */
package com.syrario.core;

/**
 * @ClassName: UploadController.java
 * @Description: 断点续传的中断标志，上传线程每发一块前检查 isStop()
 */
public class UploadController {

    private volatile boolean stop = false;

    /**
     * 中断上传
     */
    public void stop() {
        stop = true;
    }

    public boolean isStop() {
        return stop;
    }
}
