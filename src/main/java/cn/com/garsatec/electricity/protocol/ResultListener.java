/*
 * Callback that receives a single String result through onResult.
 */
package cn.com.garsatec.electricity.protocol;

public interface ResultListener {
    void onResult(String result);
}
