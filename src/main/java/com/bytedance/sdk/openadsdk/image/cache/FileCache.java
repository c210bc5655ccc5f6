/*
 * Caches image bytes under keys from toCacheKey at two levels: an in-memory LruCache capped at 5
 * MiB of byte length, and files in one of two directories, "diskGif" or "splash_image", each
 * trimmed by its own LruDiskCacheTrimmer. saveImage chooses the directory from
 * BitmapLoader.useSplashCache; each save puts non-GIF data in memory and writes the bytes to disk
 * through a temporary file that is then renamed. getEntry and getSplashEntry check memory first,
 * then read the file from their own directory. Every public instance method is synchronized on the
 * singleton, so memory and file operations run one at a time.
 */
package com.bytedance.sdk.openadsdk.image.cache;

import lib.sdk.component.network.core.NetworkKit;
import lib.sdk.component.network.util.KeyUtils;
import lib.support.io.files.CrashLogUploader;

import android.os.Environment;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.disk.DiskCacheTrimmer;
import com.bytedance.sdk.openadsdk.disk.LruDiskCacheTrimmer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.WeakHashMap;

public class FileCache {
    private static volatile FileCache instance;
    /**
     * The directory path is computed lazily; an empty value, including the "" returned on failure,
     * is treated as unset and recomputed on the next call.
     */
    private static String gifCacheDir;

    private static String splashCacheDir;
    /**
     * Memoises url-to-key results; as a WeakHashMap, an entry can disappear once its url string is
     * no longer strongly referenced, after which the key is simply computed again.
     */
    private WeakHashMap<String, String> urlKeys = new WeakHashMap<>();

    /**
     * The limit is 5 * 1024 * 1024 = 5242880, counted in bytes because sizeOf returns each entry's
     * data length, so a 300000-byte image uses 300000 of it. Entries with null or empty data fall
     * back to the base sizeOf.
     */
    private final LruCache<String, Entry> memoryCache = new LruCache(5 * 1024 * 1024) {
        public int entrySize(String key, Entry value) {
            int size = 0;
            if (value.data != null) {
                size += value.data.length;
            }
            if (size == 0) {
                size = super.sizeOf(key, value);
            }
            return size;
        }

        @Override
        public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            onEntryRemoved(evicted, (String) key, (Entry) oldValue, (Entry) newValue);
        }

        @Override
        public int sizeOf(Object key, Object value) {
            return entrySize((String) key, (Entry) value);
        }

        // Only on eviction, not on replacement or explicit removal, is the old entry's data
        // nulled, so code still holding that Entry sees null bytes.
        public void onEntryRemoved(boolean evicted, String key, Entry oldValue, Entry newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (evicted) {
                if (oldValue != null) {
                    oldValue.data = null;
                }
            }
        }
    };

    private final DiskCacheTrimmer gifDiskCache = new LruDiskCacheTrimmer();
    /**
     * The splash disk cache is constructed with 20 * 1024 * 1024 = 20971520 and a true flag; the
     * general cache uses the trimmer's default construction.
     */
    private final DiskCacheTrimmer splashDiskCache = new LruDiskCacheTrimmer(20 * 1024 * 1024, true);

    public static class Entry {
        public byte[] data;

        public Entry(byte[] data) {
            this.data = data;
        }
    }

    private FileCache() {
    }

    public static FileCache getInstance() {
        if (instance == null) {
            synchronized (FileCache.class) {
                if (instance == null) {
                    instance = new FileCache();
                }
            }
        }
        return instance;
    }

    /**
     * GIF bytes go to disk only and skip the memory cache. An existing non-empty file under the
     * key is kept as is, so the memory cache may be refreshed while the disk copy is not.
     */
    public synchronized void saveGif(String key, byte[] data) {
        if (TextUtils.isEmpty(key) || data == null) return;
        if (!isGifData(data)) {
            try {
                memoryCache.put(key, new Entry(data));
            } catch (Throwable e) {
            }
        }
        File cacheFile = new File(getGifDir(), key);
        // 如果文件已经存在，不重复写
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0) {
            return;
        }


        // Writing to "<key>.tmp" first keeps a partly written file out from under the cache key;
        // the temp file is deleted beforehand so that stale bytes cannot remain in it.
        File tmpFile = new File(cacheFile + ".tmp");
        // 确保tmp文件不存在
        tmpFile.delete();
        FileOutputStream out = null;

        try {
            tmpFile.createNewFile();
            out = new FileOutputStream(tmpFile);
            out.write(data);
            out.flush();
            // 检查写入是否成功，tmp文件存在，并且lenght>0
            if (tmpFile.exists() && tmpFile.length() > 0) {
                // 如果缓存文件存在，删除
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                // 将tmp文件更名为缓存文件
                tmpFile.renameTo(cacheFile);
            }
            // 裁剪磁盘缓存
            gifDiskCache.trim(cacheFile);
        } catch (Throwable e) {
            // 尝试删除缓存文件和tmp文件
            tmpFile.delete();
            cacheFile.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Mirrors saveGif step for step, but writes to the splash directory and trims with the splash
     * trimmer.
     */
    public synchronized void saveSplash(String key, byte[] data) {
        if (TextUtils.isEmpty(key) || data == null) return;
        if (!isGifData(data)) {
            try {
                memoryCache.put(key, new Entry(data));
            } catch (Throwable e) {
            }
        }
        File cacheFile = new File(getSplashDir(), key);
        // 如果文件已经存在，不重复写
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0) {
            return;
        }

        File tmpFile = new File(cacheFile + ".tmp");
        // 确保tmp文件不存在
        tmpFile.delete();
        FileOutputStream out = null;

        try {
            tmpFile.createNewFile();
            out = new FileOutputStream(tmpFile);
            out.write(data);
            out.flush();
            // 检查写入是否成功，tmp文件存在，并且lenght>0
            if (tmpFile.exists() && tmpFile.length() > 0) {
                // 如果缓存文件存在，删除
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                // 将tmp文件更名为缓存文件
                tmpFile.renameTo(cacheFile);
            }
            // 裁剪磁盘缓存
            if (splashDiskCache != null) {
                splashDiskCache.trim(cacheFile);
            }
        } catch (Throwable e) {
            // 尝试删除缓存文件和tmp文件
            tmpFile.delete();
            cacheFile.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioE) {
                }
            }
        }
    }

    public synchronized void saveImage(String key, byte[] data) {
        // The static flag is read on every call, so the target directory can change between saves.
        if (BitmapLoader.useSplashCache) {
            saveSplash(key, data);
        } else {
            saveGif(key, data);
        }
    }

    private boolean isGifData(byte[] data) {
        // Checks for the ASCII "GIF" signature in the first three bytes; data shorter than three
        // bytes counts as not GIF.
        return data != null && data.length >= 3 && ((data[0] == 'G' && data[1] == 'I' && data[2] == 'F'));
    }

    /**
     * Returns a file only when it exists and is non-empty; an empty key, a missing file or a
     * zero-length file yields null.
     */
    public synchronized File getCachedFile(String key, boolean isSplash) {
        if (TextUtils.isEmpty(key)) return null;
        File cacheFile = null;
        if (isSplash) {
            cacheFile = new File(getSplashDir(), key);
        } else {
            cacheFile = new File(getGifDir(), key);
        }
        if (cacheFile.exists() && cacheFile.length() > 0) {
            return cacheFile;
        }
        return null;
    }

    /**
     * A memory hit is returned directly. Otherwise the file in the general directory is read into
     * a buffer sized to its length and returned as a new Entry without being put in memory; any
     * read error ends in null.
     */
    public synchronized Entry getEntry(String key) {
        if (TextUtils.isEmpty(key)) return null;
        // 从内存里获取
        Entry entry = memoryCache.get(key);

        if (entry != null) {
            return entry;
        }
        // 从磁盘获取
        File cacheFile = new File(getGifDir(), key);
        if (cacheFile.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(cacheFile);
                ByteBuffer buf = ByteBuffer.allocate(Long.valueOf(cacheFile.length()).intValue());
                in.getChannel().read(buf);
                byte[] data = buf.array();

                try {
                    return new Entry(data);
                } catch (Throwable e) {
                    // 创建失败时重新创建并放入内存缓存
                    if (data != null) {
                        entry = new Entry(data);
                        memoryCache.put(key, entry);
                        return entry;
                    }
                }
            } catch (Throwable e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioE) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getEntry but against the splash directory, with the file first passed to
     * CrashLogUploader.handleFile, whose exceptions are printed and ignored.
     */
    public synchronized Entry getSplashEntry(String key) {
        if (TextUtils.isEmpty(key)) return null;
        Entry entry = memoryCache.get(key);
        if (entry != null) {
            return entry;
        }

        File cacheFile = new File(getSplashDir(), key);
        try {
            CrashLogUploader.handleFile(cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheFile.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(cacheFile);
                ByteBuffer buf = ByteBuffer.allocate(Long.valueOf(cacheFile.length()).intValue());
                in.getChannel().read(buf);
                byte[] data = buf.array();
                try {
                    return new Entry(data);
                } catch (Throwable e) {
                    // 创建失败时重新创建并放入内存缓存
                    if (data != null) {
                        entry = new Entry(data);
                        memoryCache.put(key, entry);
                        return entry;
                    }
                }
            } catch (Throwable e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioE) {
                    }
                }
            }
        }
        return null;
    }

    private static String getGifDir() {
        if (TextUtils.isEmpty(gifCacheDir)) {
            gifCacheDir = createCacheDir("diskGif");
        }
        return gifCacheDir;
    }

    /**
     * Mode 1 always uses the NetworkKit cache directory. Otherwise the external cache directory is
     * used when external storage is mounted or not removable, and the NetworkKit cache directory
     * is used when it is not. Any throwable gives "".
     */
    private static String createCacheDir(String path) {
        if (TextUtils.isEmpty(path)) return "";
        int mode = SdkContext.getSettings().getCacheDirMode();

        if (mode == 1) {
            File cacheFile = new File(NetworkKit.getCacheDir(SdkContext.getContext()), path);
            cacheFile.mkdirs();
            return cacheFile.getAbsolutePath();
        }

        final boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        String cacheDir;
        File file = null;
        try {
            if (mounted) {
                file = new File(SdkContext.getContext().getExternalCacheDir(), path);
                file.mkdirs();
                cacheDir = file.getAbsolutePath();
            } else {
                cacheDir = "";
            }
            // The file is still null only on the not-mounted branch, which replaces the empty
            // cacheDir with the NetworkKit cache path.
            if (file == null) {
                file = new File(NetworkKit.getCacheDir(SdkContext.getContext()), path);
                file.mkdirs();
                cacheDir = file.getAbsolutePath();
            }
            return cacheDir;
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 生成url对应的存储key
     */
    public synchronized String toCacheKey(String url, int width, int height, ImageView.ScaleType scaleType) {
        if (TextUtils.isEmpty(url)) return null;
        if (url.startsWith("https")) {
            url = url.replaceFirst("https", "http");
        }
        String key = urlKeys.get(url);
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        key = KeyUtils.toKey(url);
        urlKeys.put(url, key);
        return key;
    }

    /**
     * Public, unlike getGifDir, and resolved lazily in the same way through createCacheDir.
     */
    public static String getSplashDir() {
        if (TextUtils.isEmpty(splashCacheDir)) {
            splashCacheDir = createCacheDir("splash_image");
        }
        return splashCacheDir;
    }
}
