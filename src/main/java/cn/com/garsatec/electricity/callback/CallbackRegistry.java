package cn.com.garsatec.electricity.callback;

public class CallbackRegistry {
    /**
     * Only one listener is held. A later setListener replaces it, and it stays null until one is
     * set.
     */
    public static ResultListener listener;

    /**
     * 定义接口
     * 对应c#中的委托类型
     */
    public   interface ResultListener {
        /**
         * 操作结果回调方法
         */
        void onResult(int resultCode,String errCodeStr);
    }

    /**
     * 设置注册回调方法的类对象
     * 对应c#中的注册委托过程
     * @param li ResultListener类对象，其中包含回调函数
     */
    public static void setListener(CallbackRegistry.ResultListener li) {
        listener = li;
    }

    /**
     * Clears the listener only while it is still li, so a screen closing after the next one has
     * registered leaves that one in place.
     */
    public static void removeListener(CallbackRegistry.ResultListener li) {
        if (listener == li) {
            listener = null;
        }
    }
}
