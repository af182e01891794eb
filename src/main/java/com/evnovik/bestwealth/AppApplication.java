/*
 * Keeps the process-wide Application instance, set once in onCreate, which also starts analytics
 * and the image loader before any screen can run. saveObject and readObject work as a pair: an
 * object written with Java serialization under a private file name is read back by that same name,
 * and deleteDataCache removes the file. A failure in either direction is printed and reported as
 * false or null; nothing is thrown to the caller.
 */
package com.evnovik.bestwealth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：提供单例、对象的磁盘缓存（Java序列化到私有文件），并在启动时初始化统计和图片加载
 */
public class AppApplication extends Application {

    /**
     * Null until onCreate runs; each later call of getResource sees the same instance for the life
     * of the process.
     */
    private static AppApplication mApplication;

    /**
     * 只做登记，弱引用持有，不影响Activity回收
     */
    private List<WeakReference<Activity>> mActivityList = new ArrayList<>();

    /**
     * onCreate之后才有值；可在任意线程调用
     */
    public static AppApplication getResource() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the analytics and image-loader setup, so code they call can already
        // reach getResource.
        mApplication = this;
        AnalyticsHelper.prepareAnalytics(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void addActivity(Activity activity) {
        mActivityList.add(new WeakReference<>(activity));
    }

    /**
     * 序列化对象并保存到私有文件，覆盖原有内容
     *
     * @return 是否保存成功
     */
    public boolean saveObject(Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE without append truncates an existing file, so a save replaces the
            // earlier object.
            fos = openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closing the object stream also closes the file stream under it; fos is closed
                // directly only when building the ObjectOutputStream failed.
                if (oos != null) {
                    oos.close();
                } else if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取序列化的对象
     *
     * @return 文件不存在或无法读取时返回null
     */
    public Serializable readObject(String file) {
        File data = getFileStreamPath(file);
        // A missing file is treated as an empty cache: null with no stack trace, which the catch
        // below would otherwise print.
        if (!data.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            // A file of another class or a corrupt file throws here and is caught, so callers see
            // null just as for a missing file.
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除缓存文件
     */
    public boolean deleteDataCache(String file) {
        // deleteFile reports false when no such file exists, as well as when deletion fails.
        return deleteFile(file);
    }
}
