/*
 * Sets up the whole process at start: it stores itself as a static singleton, initialises Baidu's
 * BMapManager with a listener that reports network and key errors as toasts, and configures the
 * shared ImageLoader that the driver detail screen uses. The listener and the failure toast reach
 * the application through getInstance, so mInstance must be set before the map manager is
 * initialised.
 */
package com.selrerex.daijia.user;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class EasyApplication extends Application {
    private static EasyApplication mInstance = null;
    /**
     * Starts true; onGetPermissionState sets it to false for any nonzero code and back to true for
     * zero.
     */
    public boolean m_bKeyRight = true;
    public BMapManager mBMapManager = null;

    @Override
	public void onCreate() {
        super.onCreate();
        // Must be set before initEngineManager, whose failure toast reads getInstance().
        mInstance = this;
        initEngineManager(this);
        // Loads at thread priority 3 (NORM_PRIORITY 5 minus 2), keeps one in-memory size per
        // image, names disk files by MD5, keeps at most 60 disk-cached files, serves the newest
        // requests first, and logs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(60)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .enableLogging().build();
        ImageLoader.getInstance().init(config);
           }

    public void initEngineManager(Context context) {
        // Reuses an existing manager, so a second call only runs init again.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        // When init returns false, a long toast is shown and the app keeps running.
        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(getInstance().getApplicationContext(),
                    "BMapManager  初始化错\ufffd?",
                    Toast.LENGTH_LONG).show();
        }
    }

    public static EasyApplication getInstance() {
        return mInstance;
    }

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            // Code 2 shows a network-error toast and code 3 a message asking for valid search
            // conditions; other codes are ignored.
            if (iError == 2) {
                Toast.makeText(EasyApplication
                                .getInstance().getApplicationContext(), "您的网络出错啦！",
                        Toast.LENGTH_LONG).show();
            } else if (iError == 3) {
                Toast.makeText(EasyApplication
                                .getInstance().getApplicationContext(), "输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any nonzero code shows a long toast with the code appended.
            if (iError != 0) {	
                Toast.makeText(EasyApplication
                                .getInstance().getApplicationContext(),
                        "请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "+iError, Toast.LENGTH_LONG).show();
                EasyApplication
                .getInstance().m_bKeyRight = false;
            }
            else{
                EasyApplication
                .getInstance().m_bKeyRight = true;
            }

        }
    }

}
