/*
 * Extends mvp.BaseView with data binding and start, stop and destroy calls.
 */
package app.mvp.vehicle;

public interface BaseView extends mvp.BaseView {
    /**
     * 绑定数据
     */
    void bind(Object data);

    void start();

    void stop();

    void destroy();
}
