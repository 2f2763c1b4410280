package common.app;

/**
 * 应用的 HTTP 接口，由 AppBean.http 持有
 */
public interface Go {
}
