/*
 * Application class that sets process-wide defaults and shared objects. The static block runs once
 * at class load and registers default factories with SmartRefreshLayout, so refresh layouts get a
 * material-style header in the primary and white colors and a classic footer on a white
 * background. onCreate fills the static appContext, commonHelper and threadPool fields that other
 * code reads, makes two library setup calls with this application, and creates the DataManager
 * kept on this instance.
 */
package cn.com.garsatec.electricity;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.a_2;
import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.d_2;
import com.scwang.smartrefresh.layout.a.e_2;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.videogo.EzvizApplication;

import cn.com.garsatec.electricity.service.location.DataManager;

import soldatra.com.common_lib.common.helper.CommonHelper;
import soldatra.com.common_lib.common.utils.ThreadPool;

public class UoozApp extends EzvizApplication {
  public static ThreadPool threadPool;
  public static CommonHelper commonHelper;
  public static Context appContext;
  public DataManager dataManager;
  // 静态设置全局的刷新Header和Footer
  static {
    //设置全局的Header构建器
    SmartRefreshLayout.setDefaultRefreshHeaderCreater(new b_2() {
      @Override
      public e_2 a(Context context, h layout) {
        MaterialHeader header = new MaterialHeader(context);
        header.setPrimaryColors(ContextCompat.getColor(context, R.color.colorPrimary),
          ContextCompat.getColor(context, android.R.color.white));
        return header;
      }
    });
    //设置全局的Footer构建器
    SmartRefreshLayout.setDefaultRefreshFooterCreater(new a_2() {
      @Override
      public d_2 a(Context context, h layout) {
        //指定为经典Footer
        layout.f(true);
        ClassicsFooter footer = new ClassicsFooter(context);
        footer.setBackgroundResource(android.R.color.white);
        footer.a(c_2.Scale);
        return footer;
      }
    });
  }
  @Override
  public void onCreate() {
    super.onCreate();
    // These static fields stay null until onCreate has run, so readers must not run earlier.
    appContext = getApplicationContext();
    com.wzgiceman.rxretrofitlibrary.retrofit_rx.a_2.a(this,false);
    commonHelper = CommonHelper.getInstance(this);
    com.uuzuche.lib_zxing.activity.b_2.a(this);
    // A fixed pool of 20 threads, shared through the static field.
    threadPool = new ThreadPool(ThreadPool.Type.FixedThread,20);
    initDataManager();
  }
  private void initDataManager() {
    dataManager = new DataManager(getApplicationContext());
  }
}
