/*
 * Holds the settings of one HTTP request, with defaults for URL, paging, cache, retry and
 * timeouts. Only saveCache, subUrl and cacheKey have setters, so every other private field keeps
 * its initial value. getUrl builds the final address from the URL parts.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.request;

public abstract class RequestConfig {
    /**
     * 是否可以取消
     */
    private boolean cancelable = false;
    /**
     * 是否展示加载框
     */
    private boolean showProgress = true;

    /**
     * 是否保存到缓存
     */
    private boolean saveCache = false;
    /**
     * 请求的baseurl
     */
    private String baseUrl = "http://api.example:9527/";
    /**
     * 请求的suburl
     */
    private String subUrl = "";
    /**
     * 重写URL
     */
    private String overrideUrl;
    /**
     * 本地缓存key
     */
    private String cacheKey;
    /**
     * The default page size, which HttpRequest passes to the manager in both of its build methods.
     */
    private int pageSize = 6;
    /**
     * 页码
     */
    private int page = 0;
    /**
     * 缓存过期时间(s)一个月
     */
    private int cacheMaxAge = 2592000;
    /**
     * 默认重试次数
     */
    private int retryCount = 1;
    /**
     * 默认链接超时时长
     */
    private long connectTimeout = 100;
    /**
     * 默认读取超时时长
     */
    private long readTimeout = 100;

    /**
     * Returns 2592000 seconds, which is 30 days of 86400 seconds each.
     */
    public int getCacheMaxAge() {
        return cacheMaxAge;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }


    /**
     * 请求的baseurl
     */
    public String getBaseUrl() {
        // The setting electricity.api.url (a system property) points it at another host.
        return System.getProperty("electricity.api.url", baseUrl);
    }

    /**
     * 获取实际的url路径
     */
    public String getUrl() {
        // An override that is non-null and non-empty wins outright. Otherwise subUrl is appended
        // to the base with no separator added, so the default base followed by "user/list" joins
        // cleanly only because the base already ends in a slash.
        if (getOverrideUrl() != null && !"".equals(getOverrideUrl())) {
            return getOverrideUrl();
        } else {
            return getBaseUrl() + getSubUrl();
        }
    }

    public boolean isSaveCache() {
        return saveCache;
    }

    public void setSaveCache(boolean saveCache) {
        this.saveCache = saveCache;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    /**
     * One retry by default, and there is no setter to change it.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public String getOverrideUrl() {
        return overrideUrl;
    }

    /**
     * Null until setCacheKey is called.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
