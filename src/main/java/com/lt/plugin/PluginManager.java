/*
 * Finds optional plugin implementations by class name through reflection and routes script calls
 * to them. Each getter returns either a cached instance from getPlugin, or a fresh object from
 * createPlugin. getPlugin stores one object per class name in a shared map. Both paths yield null
 * when the class is absent or cannot be constructed. dispatch splits a key such as "j.setAlias"
 * into a plugin prefix and a method name, checks the permission that prefix requires, then invokes
 * the method reflectively on the UI thread. The reply helpers forward a code and message to a
 * JsCallback for the plugins.
 */
package com.lt.plugin;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class PluginManager {
    /**
     * Cache for getPlugin, keyed by fully qualified class name. A null value records a class that
     * failed to load, so that lookup is not retried.
     */
    private static final HashMap<String, Object> instances = new HashMap<>(8);

    /**
     * Starts the location plugin if one is present and does nothing otherwise. It goes through
     * getBdMapLoc, so it uses the same cached instance that dispatch hands "a." calls to.
     */
    public static void locate() {
        LocationPlugin map = PluginManager.getBdMapLoc();
        if (map != null) {
            map.start();
        }
    }

    public static DisplaysPlugin getDisplays() {
        return PluginManager.getPlugin("com.lt.plugin.displays.Displays");
    }

    /**
     * Unlike the getPlugin-based getters, this builds a new instance on every call, so no state
     * carries over between callers. getShareImages, getAudioRecorder, getAlipay and getX5 behave
     * the same way.
     */
    public static PhotoViewPlugin getPhotoView() {
        return PluginManager.createPlugin("com.lt.plugin.photoview.PPhotoView");
    }

    public static ShareImagesPlugin getShareImages() {
        return PluginManager.createPlugin("com.lt.plugin.shareimages.PShareImages");
    }

    public static AudioRecorderPlugin getAudioRecorder() {
        return PluginManager.createPlugin("com.lt.plugin.audiorecorder.AudioRecorder");
    }

    public static DeviceOwnerAuthPlugin getDeviceOwnerAuth() {
        return PluginManager.getPlugin("com.lt.plugin.deviceownerauth.PDeviceOwnerAuth");
    }

    public static NotificationPlugin getNotification() {
        return PluginManager.getPlugin("com.lt.plugin.notification.PNotification");
    }

    public static AlipayPlugin getAlipay() {
        return PluginManager.createPlugin("com.lt.plugin.alipay.PAlipay");
    }

    public static AlibcPlugin getAlibc() {
        return PluginManager.getPlugin("com.lt.plugin.alibc.PAlibc");
    }

    public static ContactPlugin getContact() {
        return PluginManager.getPlugin("com.lt.plugin.contact.PContact");
    }

    public static X5Plugin getX5() {
        return PluginManager.createPlugin("com.lt.plugin.x5.PX5");
    }

    public static PickerPlugin getPicker() {
        return PluginManager.getPlugin("com.lt.plugin.picker.PPicker");
    }

    public static LocationPlugin getBdMapLoc() {
        return PluginManager.getPlugin("com.lt.plugin.bdmaploc.PBdMapLoc");
    }

    public static MtaStatPlugin getMtaStat() {
        return PluginManager.getPlugin("com.lt.plugin.mtastat.PMtaStat");
    }

    public static BdMtjPlugin getBdMtj() {
        return PluginManager.getPlugin("com.lt.plugin.bdmtj.PBdMtj");
    }

    public static PushPlugin getJPush() {
        return PluginManager.getPlugin("com.lt.plugin.jpush.PPush");
    }

    public static PushPlugin getGtPush() {
        return PluginManager.getPlugin("com.lt.plugin.gtpush.GtPush");
    }

    public static WeiboPlugin getWeibo() {
        return PluginManager.getPlugin("com.lt.plugin.weibo.Weibo");
    }

    public static DocPlugin getDoc() {
        return PluginManager.getPlugin("com.lt.plugin.doc.Doc");
    }

    public static UPayPlugin getUPay() {
        return PluginManager.getPlugin("com.lt.plugin.upay.UPay");
    }

    public static SensorAccelerometerPlugin getSensorAccelerometer() {
        return PluginManager.getPlugin("com.lt.plugin.sensor_accelerometer.SensorAccelerometer");
    }

    public static SensorGyroscopePlugin getSensorGyroscope() {
        return PluginManager.getPlugin("com.lt.plugin.sensor_gyroscope.SensorGyroscope");
    }

    public static ZQPrinterPlugin getZQPrinter() {
        return PluginManager.getPlugin("com.lt.plugin.zqprinter.ZQPrinter");
    }

    public static BdFacePlugin getBdFace() {
        return PluginManager.getPlugin("com.lt.plugin.bdface.BdFace");
    }

    public static BdOcrPlugin getBdOcr() {
        return PluginManager.getPlugin("com.lt.plugin.bdocr.BdOcr");
    }

    public static UAppPlugin getUApp() {
        return PluginManager.getPlugin("com.lt.plugin.uapp.UApp");
    }

    public static AbcPayPlugin getAbcPay() {
        return PluginManager.getPlugin("com.lt.plugin.abcpay.AbcPay");
    }

    public static IcbcPayPlugin getIcbcPay() {
        return PluginManager.getPlugin("com.lt.plugin.icbc.IcbcPay");
    }

    public static VideoPlugin getVideo() {
        return PluginManager.getPlugin("com.lt.plugin.video.Video");
    }

    public static QQPlugin getQQ() {
        return PluginManager.getPlugin("com.lt.plugin.qq.QQ");
    }

    public static RcPlugin getRc() {
        return PluginManager.getPlugin("com.lt.plugin.rc.Rc");
    }

    /**
     * Lazily creates and caches one instance per class name. It is synchronized so that
     * simultaneous first calls create at most one object per name. The cast is unchecked, so the
     * caller's declared type is not verified here.
     */
    private synchronized static <T> T getPlugin(String className) {
        if (!instances.containsKey(className)) {
            instances.put(className, PluginManager.createPlugin(className));
        }
        return (T) instances.get(className);
    }

    /**
     * Loads the class and calls its no-argument constructor. Any failure, whether the class is
     * missing or construction throws, is logged at debug level and becomes null.
     */
    private static <T> T createPlugin(String className) {
        try {
            Class cls = Class.forName(className);
            return (T) cls.newInstance();
        } catch (Exception e) {
            Log.d("LTApp-Plug", "no plug " + className);
        }
        return null;
    }

    /**
     * Entry point for script calls. The key must be exactly "prefix.function"; an empty key or one
     * that does not split into two parts returns without replying to anyone. Most prefixes require
     * permissionChecker.check(n) to pass for a fixed code before the plugin is fetched, and a null
     * checker counts as refused, replying with plugin_m_n. Prefixes "j", "g", "n" and "x5" need no
     * check.
     */
    public static void dispatch(String key, final JSONObject args, final PluginActivity activity, final JsCallback callback, PermissionChecker<Integer, Boolean> permissionChecker) {
        if (TextUtils.isEmpty(key)) return;
        // Splits on a literal dot. For example, "sa.start" gives prefix "sa" and func "start",
        // while "a.b.c" gives three parts and is dropped.
        String[] parts = key.split("\\.");
        if (parts.length != 2) return;
        String prefix = parts[0];
        final String func = parts[1];

        // Stays null for an unknown prefix or a missing plugin, and both cases end in the generic
        // error reply below.
        Object plugin = null;
        if ("j".equals(prefix)) {
            plugin = PluginManager.getJPush();
        } else if ("g".equals(prefix)) {
            plugin = PluginManager.getGtPush();
        } else if ("b".equals(prefix)) {
            // The number passed to check differs per prefix. A failed check stops here, before the
            // plugin class is loaded.
            if (permissionChecker == null || !permissionChecker.check(40)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getAlibc();
        } else if ("n".equals(prefix)) {
            plugin = PluginManager.getNotification();
        } else if ("x5".equals(prefix)) {
            plugin = PluginManager.getX5();
        } else if ("a".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(48)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getBdMapLoc();
        } else if ("d".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(5)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getDeviceOwnerAuth();
        } else if ("w".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(50)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getWeibo();
        } else if ("c".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(51)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getDoc();
        } else if ("z".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(55)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getDisplays();
        } else if ("zq".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(56)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getZQPrinter();
        } else if ("y".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(57)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getBdFace();
        } else if ("sa".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(58)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getSensorAccelerometer();
        } else if ("sg".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(59)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getSensorGyroscope();
        } else if ("x".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(60)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getVideo();
        } else if ("v".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(62)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getUPay();
        } else if ("u".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(63)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getAbcPay();
        } else if ("t".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(10)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getBdOcr();
        } else if ("s".equals(prefix) || "q".equals(prefix) || "r".equals(prefix)) {
            if (permissionChecker == null) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            if (func.contains("Conversation") && !permissionChecker.check(64)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            if (func.contains("Call") && !permissionChecker.check(65)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getRc();
        } else if ("0".equals(prefix)) {
            if (permissionChecker == null || !permissionChecker.check(68)) {
                PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_m_n);
                return;
            }
            plugin = PluginManager.getIcbcPay();
        }

        // Reached both for unrecognised prefixes and for plugins whose class could not be created.
        if (plugin == null) {
            PluginUtils.replyError(activity);
            return;
        }
        // 动态调用
        Method fn = null;
        final Object plg = plugin;
        try {
            // Only a public method with exactly the parameters (JSONObject, PluginActivity,
            // JsCallback) matches, so script-callable plugin methods must keep that shape, as
            // PPush.setAlias does. On lookup failure the exception is printed and fn stays null.
            fn = plg.getClass().getMethod(func, JSONObject.class, PluginActivity.class, JsCallback.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fn == null) {
            PluginUtils.replyError(activity, func + " function not supported");
            return;
        }
        final Method method = fn;
        // The call is posted to the activity's UI thread, so dispatch returns before the plugin
        // method runs. The final copies plg and method let the anonymous Runnable capture them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(plg, args, activity, callback);
                } catch (Exception e) {
                    // Any exception from the plugin method, including one wrapped by reflection,
                    // reaches the script as code 99.
                    PluginManager.replyCode(99, "Invoke js method failed", callback);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Code 0 marks success, and the boolean travels as the text "true" or "false".
     */
    public static void replyBoolean(boolean value, JsCallback callback) {
        PluginManager.replyCode(0, value ? "true" : "false", callback);
    }

    public static void replyString(String msg, JsCallback callback) {
        PluginManager.replyCode(0, msg, callback);
    }

    /**
     * Passes holdCallback false, making this a one-shot reply. Call reply directly to keep the
     * callback for later messages, as PPush.onMessage does.
     */
    public static void replyCode(int code, String msg, JsCallback callback) {
        PluginManager.reply(code, msg, callback, false);
    }

    /**
     * A null callback is ignored, so plugins can reply without checking whether a script asked for
     * a result.
     */
    public static void reply(int code, String msg, JsCallback callback, boolean holdCallback) {
        if (callback != null) {
            callback.reply(code, msg, holdCallback);
        }
    }
}
