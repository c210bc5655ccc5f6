package app.market.jump.url;

/**
 * desc   : 配置标记
 */
public interface ConfigMarker {

}
