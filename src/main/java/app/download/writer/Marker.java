package app.download.writer;

/**
 * 标记接口。
 */
public interface Marker {}
