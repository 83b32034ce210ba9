/*
 * Helpers for the gift cross-promotion feature. They build cache file paths from URLs, pick a
 * cache directory, open a link in the store app, filter displayable entries, and download and
 * parse a version XML into a GiftVersion. initCacheDir must run before cachePathFor, because
 * cachePathFor only prefixes the stored directory. fetchGiftVersion does blocking network I/O on
 * the calling thread for up to its timeouts, so Android forbids calling it from the main thread.
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.prisario.adv.request.AdNumConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.model.GiftVersion;
import com.lb.library.FileUtil;
import com.lb.library.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.xmlpull.v1.XmlPullParser;

/**
 * App交叉推广常见功能整合工具类
 */
public class GiftUtils {
    /**
     * 缓存路径
     */
    private static String cacheDir;
    /**
     * Controls the stack traces and log output in openInStore and fetchGiftVersion; cachePathFor,
     * initCacheDir and XML parse errors print their traces either way.
     */
    public static boolean debug;


    /**
     * 返回根据url及缓存路径确定的缓存文件在本地存储的路径
     */
    public static String cachePathFor(String uri) {
        // Only the last path segment, without its extension, is hashed, so ".../a/icon.png" and
        // ".../b/icon.jpg" map to the same cache file.
        String filename = FileUtil.getFileNameWithoutExtension(uri);
        StringBuilder sb = new StringBuilder();
        try {
            // 尝试MD5算法缓存
            byte[] bs = filename.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            bs = md5.digest(bs);
            StringBuilder sb2 = new StringBuilder();
            for (byte oneByte : bs) {
                // Each byte is masked to 0–255 and padded to two hex digits, so 0x0A becomes "0a"
                // and the name is 32 lowercase hex characters.
                String hex = Integer.toHexString(oneByte & 0xFF);
                if (hex.length() == 1)
                    sb2.append('0');
                sb2.append(hex);
            }
            filename = sb2.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // md5缓存算法失败, 改为hash算法
            int h = 0;
            if (null != filename) {
                h = filename.hashCode();
            }
            filename = String.valueOf(h);
        }
        // No separator is added here, because cacheDir already ends with "/gift/".
        sb.append(cacheDir).append(filename);
        return sb.toString();
    }

    /**
     * 初始化缓存目录
     */
    public static void initCacheDir(final Context context) {
        File file = null;
        try {
            // getExternalCacheDir can return null when external storage is unavailable; that case,
            // like a thrown exception, leads to the path built by hand below.
            file = context.getExternalCacheDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == file) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsoluteFile());
            sb.append("/Android/data/").append(context.getPackageName());
            sb.append("/cache/");
            file = new File(sb.toString());
        }
        // getAbsolutePath drops any trailing slash, so adding "/gift/" gives a path such as
        // ".../cache/gift/".
        cacheDir = file.getAbsolutePath() + "/gift/";
    }

    /**
     * 在应用市场中打开
     */
    public static boolean openInStore(Context context, String url) {
        Intent intent;
        try {
            // The store app's launch intent is reused with ACTION_VIEW so that the URL opens in
            // that app; if the app is missing, a plain ACTION_VIEW lets any handler take the URL.
            intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }
            intent = null;
        }
        try {
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
            }
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // NEW_TASK is needed when starting an activity from a non-Activity context; setFlags
            // also replaces any flags the launch intent carried.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Returns true once startActivity returns; any failure, such as no activity able to
            // handle the URL, gives false.
            return true;
        } catch (Exception e1) {
            if (debug) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断该礼物是否应该显示
     */
    public static boolean isDisplayable(GiftEntity entity) {
        // Only types 0–2 and 6–8 are shown, so type 4 never is, and installed or excluded entries
        // never are.
        return !entity.isInstalled() && !entity.isExcluded() && //
                (entity.getType() >= 0 && entity.getType() <= 2 || entity.getType() >= 6 && entity.getType() <= 8);
    }

    /**
     * 从服务器获取并解析礼物版本配置
     *
     * @param versionUrl 广告版本URL
     * @return GiftVersion对象
     */
    public static GiftVersion fetchGiftVersion(final String versionUrl) {
        HttpURLConnection connection = null;
        InputStream in = null;
        String versionXml = null;
        try {
            URL url = new URL(versionUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The connect and read timeouts are 15 s each.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            in = connection.getInputStream();
            // The body is read only on HTTP 200; in any other case versionXml stays null and the
            // method returns null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                versionXml = Utils.readString(in);
            }
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }
        } finally {
            // The stream is closed and the connection dropped whatever the outcome.
            Utils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (debug) {
            Log.i("GiftUtils", "versionXml-->" + versionXml);
        }

        if (!TextUtils.isEmpty(versionXml)) {
            GiftVersion giftVersion = new GiftVersion();
            XmlPullParser xmlPullParser = Xml.newPullParser();
            InputStream versionIn = null;
            try {
                versionIn = new ByteArrayInputStream(versionXml.getBytes());
                // The bytes come from the default charset and are parsed as UTF-8.
                xmlPullParser.setInput(versionIn, "UTF-8");
                int event = xmlPullParser.getEventType();
                // Only START_TAG events are acted on; nextText reads the element's text before the
                // loop moves on with next.
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if ("cur_ver".equals(name)) {
                                giftVersion.setVersion(xmlPullParser.nextText());
                            } else if ("Interval".equals(name)) {
                                // Days to milliseconds in long arithmetic, e.g. 2 gives
                                // 172,800,000.
                                giftVersion.setInterval(Integer.parseInt(xmlPullParser.nextText()) * 24L * 3600 * 1000);
                            } else if ("Interval_h".equals(name)) {
                                // Hours to milliseconds, so 6 gives 21,600,000; Interval and
                                // Interval_h set the same field, and whichever comes later in the
                                // XML wins.
                                giftVersion.setInterval(Integer.parseInt(xmlPullParser.nextText()) * 3600L * 1000);
                            } else if ("SubInterval".equals(name)) {
                                // SubInterval is also given in hours and converted to milliseconds
                                // the same way.
                                giftVersion.setSubInterval(Integer.parseInt(xmlPullParser.nextText()) * 3600L * 1000);
                            } else if ("ad_num".equals(name)) {
                                AdNumConfig adNum = new AdNumConfig();
                                // Reads the classify, main and extra attributes and ignores the
                                // rest; main and extra go through Utils.parseInt with 5 and 3.
                                // Each ad_num element adds one AdNumConfig.
                                for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                                    String attributeName = xmlPullParser.getAttributeName(i);
                                    String attributeValue = xmlPullParser.getAttributeValue(i);
                                    if ("classify".equals(attributeName)) {
                                        adNum.setClassify(attributeValue);
                                    } else if ("main".equals(attributeName)) {
                                        adNum.setMainNum(Utils.parseInt(attributeValue, 5));
                                    } else if ("extra".equals(attributeName)) {
                                        adNum.setExtraNum(Utils.parseInt(attributeValue, 3));
                                    }
                                }
                                giftVersion.addClassifyInterval(adNum);
                            }

                            break;
                    }
                    event = xmlPullParser.next();
                }
            } catch (Exception e) {
                // Any parse error, including a non-numeric Interval that Integer.parseInt rejects,
                // throws away what was already parsed and returns null.
                e.printStackTrace();
                return null;
            } finally {
                Utils.closeQuietly(versionIn);
            }
            if (debug) {
                Log.v("GiftUtils", "versionXml giftVersion-->" + giftVersion.toString());
            }
            return giftVersion;
        }
        return null;
    }
}
