package com.telrobex.watch;

/** 观看媒体服务 */
public interface WatchMediaService {

    /** 锁住 */
    void lock(String lockMsg);
}
