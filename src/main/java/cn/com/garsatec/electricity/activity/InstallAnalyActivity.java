/*
 * An activity whose three overridden methods are all empty and do nothing.
 */
package cn.com.garsatec.electricity.activity;

import com.king.base.BaseActivity;

public class InstallAnalyActivity extends BaseActivity {
    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }
}
