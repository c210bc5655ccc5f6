/*
 * Reads a JSON settings object and turns a few of its keys into clamped download parameters:
 * thread count, minimum segment size, read timeout and a URL balance mode. Callers must call
 * resolveThreadCount before they read threadCount, and that method relies on getUrlBalance.
 */
package app.download.writer;

import org.json.JSONObject;

/**
 * 下载配置类，用于管理下载引擎的各项参数设置
 * 主要功能：
 * 1. 管理线程数配置及resolveThreadCount计算逻辑
 * 2. 管理段最小字节数设置
 * 3. 管理读取超时设置
 * 4. 支持从JSON配置中读取动态参数
 */
public class DownloadConfig {
    
    /** 配置设置，存储所有下载相关参数 */
    public final JSONObject settings;
    
    /** 实际计算出的线程数量 */
    public int threadCount;
    
    /**
     * 构造函数，初始化下载配置
     * @param settings 包含下载配置参数的JSON对象
     */
    public DownloadConfig(JSONObject settings) {
        this.settings = settings;
    }
    
    /**
     * 计算并设置实际的线程数量
     * 根据URL平衡策略和配置参数确定线程数
     * @param contentLength 配置未给出有效线程数时使用的值，url_balance为1时也作为上限
     */
    public void resolveThreadCount(int contentLength) {
        // Worked cases: with no thread_count and the default url_balance of 2 the result is 4. A
        // value of 20 is cut to 16. With 0 and url_balance 0 the result is 1, and with url_balance
        // 2 it is contentLength. With 8, url_balance 1 and contentLength 3 the result is 3.
        int threadCount = this.settings.optInt("thread_count", 4);
        if (threadCount > 16) {
            threadCount = 16;
        }
        if (threadCount <= 0) {
            if (getUrlBalance() <= 0) {
                threadCount = 1;
            } else {
                threadCount = contentLength;
            }
        } else if (getUrlBalance() == 1) {
            threadCount = Math.min(threadCount, contentLength);
        }

        this.threadCount = threadCount;
    }
    
    /**
     * 获取最小段大小配置
     * 段大小不小于64KB
     * @return 最小段大小（字节）
     */
    public long getSegmentMinBytes() {
        // Multiplying by 1024L widens the product to long, so large values can't overflow int. The
        // default of 512 gives 524288 bytes, and 32 gives 32768, which is raised to 65536.
        long segmentMinKb = this.settings.optInt("segment_min_kb", 512) * 1024L;
        if (segmentMinKb < 65536L) {
            segmentMinKb = 65536L;
        }
        return segmentMinKb;
    }
    
    /**
     * 获取网络读取超时时间
     * @return 读取超时时间（毫秒），小于4000ms时返回-1
     */
    public long getReadTimeout() {
        // Any value below 4000, including the default of -1, comes back as -1.
        long readTimeout = this.settings.optInt("read_timeout", -1);
        if (readTimeout < 4000L) {
            readTimeout = -1;
        }
        return readTimeout;
    }
    
    /**
     * 获取URL平衡策略配置
     * @return URL平衡策略值，默认为2
     */
    public final int getUrlBalance() {
        return this.settings.optInt("url_balance", 2);
    }
}
