package cn.seldenor.ezcx.client.apublic.download.listener;

/**
 * 下载进度监听（在下载线程回调）
 */
public interface ProgressListener {
    /**
     * @param progress 已下载字节数
     * @param total    总字节数
     * @param done     是否下载完成
     */
    void onProgress(long progress, long total, boolean done);
}
