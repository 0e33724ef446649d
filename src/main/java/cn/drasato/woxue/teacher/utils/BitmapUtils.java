/*
 * Helpers for bitmap size, external storage, memory class and Android version checks, plus
 * overloads of setBitmapForView that fill an ImageView. The overloads taking a filehash look up
 * ImageLruCache. The cache key is filehash when it is non-empty and url otherwise. On a hit they
 * set the bitmap at once. On a miss they start a LoadImageTask with {url, filehash}, whose
 * listener sets the result and closes the optional LoadingDialog. Some overloads compare the
 * view's R.id.tag_first tag with filehash or url when a result arrives, so a view tagged for
 * another image keeps its content. The Context overload hands the path to Picasso instead,
 * skipping its memory cache.
 */
package cn.drasato.woxue.teacher.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 图片工具类
 */
public class BitmapUtils {

	 /**
	  * Buffer size of 8192 bytes (8 * 1024).
	  */
	 public static final int IO_BUFFER_SIZE = 8 * 1024;

    /**
     * Only static members are offered; the private constructor stops instantiation from outside
     * the class.
     */
    private BitmapUtils() {};

    /**
     * Workaround for bug pre-Froyo.
     */
    public static void disableConnectionReuseIfNecessary() {
        // Setting http.keepAlive to false turns off persistent HTTP connections for the whole
        // process; this happens only below API 8 (Froyo), as hasHttpConnectionBug decides.
        if (BitmapUtils.hasHttpConnectionBug()) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Get the size in bytes of a bitmap.
     * @param bitmap
     * @return size in bytes
     */
    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap) {
        // getByteCount exists from API 12; below that the size is row bytes times height, e.g. a
        // 100x50 ARGB_8888 bitmap has 400 row bytes, giving 400 * 50 = 20000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    /**
     * Check if external storage is built-in or removable.
     * @return True if external storage is removable (like an SD card), false otherwise.
     */
    @SuppressLint("NewApi")
    public static boolean isExternalStorageRemovable() {
        // Below API 9 there is no call to ask, so storage is treated as removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Get the external app cache directory.
     * @param context The context to use
     * @return The external cache dir
     */
    @SuppressLint("NewApi")
    public static File getExternalCacheDir(Context context) {
        if (hasExternalCacheDir()) {
            return context.getExternalCacheDir();
        }

        // Before Froyo we need to construct the external cache dir ourselves
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        // Resolves to <external storage>/Android/data/<package>/cache/; the directory is not
        // created here, so it may not exist yet.
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * Check how much usable space is available at a given path.
     * @param path The path to check
     * @return The space available in bytes
     */
    @SuppressLint("NewApi")
    public static long getUsableSpace(File path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace();
        }
        // Below API 9 the space comes from StatFs as block size times available blocks; both are
        // widened to long first, so e.g. 4096 * 1000000 = 4096000000 does not overflow int.
        final StatFs stats = new StatFs(path.getPath());
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    /**
     * Get the memory class of this device (approx. per-app memory limit)
     * @param context
     * @return
     */
    public static int getMemoryClass(Context context) {
        // ActivityManager reports the memory class in megabytes.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    /**
     * Check if OS version has a http URLConnection bug.
     * @return
     */
    public static boolean hasHttpConnectionBug() {
        // True only below API 8 (Froyo); disableConnectionReuseIfNecessary relies on it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }

    /**
     * Check if OS version has built-in external cache dir method.
     * @return
     */
    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Check if ActionBar is available.
     * @return
     */
    public static boolean hasActionBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    /**
     * An empty url closes the dialog, shows ic_nopic and loads nothing. A cache hit is set
     * synchronously. A miss shows the dialog; the task's listener then shows default_photo for a
     * null result. A non-null result is set only if the view's current tag equals filehash or url,
     * or if the view has no tag. If creating or starting the task throws, the view shows ic_nopic.
     */
    public static void setBitmapForView(final String url, final String filehash ,final ImageView imageView,final LoadingDialog loadingDialog) {
    	if(TextUtils.isEmpty(url)) {
    		if(loadingDialog!=null) {
    			loadingDialog.dismiss();
    		}
        	imageView.setImageResource(R.mipmap.ic_nopic);
        	return ;
        }
    	final String tag = (String) imageView.getTag(R.id.tag_first);
        Bitmap bitmap = null;
        // Cache key choice: url "u" with filehash "h" looks up "h", while url "u" with filehash ""
        // looks up "u".
        if(TextUtils.isEmpty(filehash)) {
        	bitmap = ImageLruCache.getInstance().getLruCache(url);
        } else {
        	bitmap = ImageLruCache.getInstance().getLruCache(filehash);
        }
        // On a hit the dialog is closed within this same call and no task is started.
        if(bitmap != null) {
        	if((!TextUtils.isEmpty(tag) && tag.equals(filehash)) || (!TextUtils.isEmpty(tag) && tag.equals(url))) {
            	imageView.setImageBitmap(bitmap);
            } else {
            	imageView.setImageBitmap(bitmap);
            }
        	if(loadingDialog!=null) {
    			loadingDialog.dismiss();
    		}
        }else {
        	try {
        		if(loadingDialog!=null) {
        			// Shown before the task starts, so it stays up until the listener dismisses
        			// it.
        			loadingDialog.show(LoadingDialog.LoadingType.LOADING,R.string.progressing);
        		}
        		LoadImageTask task = new LoadImageTask(new LoadImageTask.onGetImageListener() {
                    @Override
                    public void onGetImageResult(Bitmap imageResult) {
                    	if(imageResult == null) {
                    		imageView.setImageResource(R.mipmap.default_photo);
                    		if(loadingDialog!=null) {
                    			loadingDialog.dismiss();
                    		}
                    	} else {
                    		// The tag is read again when the result arrives, since it may have
                    		// changed while the task ran; a view now tagged for a different image
                    		// is left as it is.
                    		final String curTag = (String) imageView.getTag(R.id.tag_first);
                    		if((!TextUtils.isEmpty(curTag) && curTag.equals(filehash)) || (!TextUtils.isEmpty(curTag) && curTag.equals(url))) {
                            	imageView.setImageBitmap(imageResult);
                            } else if(TextUtils.isEmpty(curTag)) {
                            	imageView.setImageBitmap(imageResult);
                            }
                        	if(loadingDialog!=null) {
                    			loadingDialog.dismiss();
                    		}
                    	}
                    }
                });
        		// The task receives url at index 0 and filehash at index 1.
        		String[] ss = {url, filehash};
        		// 经性能监控代理执行异步任务
        		if(!(task instanceof AsyncTask)) {
        			task.execute(ss);
        		} else {
        			NBSAsyncTaskInstrumentation.execute(task, ss);
        		}
			} catch (final Exception e) {
				e.printStackTrace();
				imageView.setImageResource(R.mipmap.ic_nopic);
			}
        }
    }
    
    /**
     * Same flow as the four-argument overload, except that the dialog is shown only when
     * isShowLoading is true. A non-null result is set on the view whatever the tag holds.
     */
    public static void setBitmapForView(final String url, final String filehash ,final ImageView imageView,final LoadingDialog loadingDialog,final boolean isShowLoading) {
    	if(TextUtils.isEmpty(url)) {
    		if(loadingDialog!=null) {
    			loadingDialog.dismiss();
    		}
        	imageView.setImageResource(R.mipmap.ic_nopic);
        	return ;
        }
    	final String tag = (String) imageView.getTag(R.id.tag_first);
        Bitmap bitmap = null;
        if(TextUtils.isEmpty(filehash)) {
        	bitmap = ImageLruCache.getInstance().getLruCache(url);
        } else {
        	bitmap = ImageLruCache.getInstance().getLruCache(filehash);
        }
        if(bitmap != null) {
        	if((!TextUtils.isEmpty(tag) && tag.equals(filehash)) || (!TextUtils.isEmpty(tag) && tag.equals(url))) {
            	imageView.setImageBitmap(bitmap);
            } else {
            	imageView.setImageBitmap(bitmap);
            }
        	if(loadingDialog!=null) {
    			loadingDialog.dismiss();
    		}
        }else {
        	try {
        		// With isShowLoading false, a non-null loadingDialog passed in is still dismissed
        		// on an empty url, a cache hit and either result.
        		if(isShowLoading) {
        			if(loadingDialog!=null) {
        				loadingDialog.show(LoadingDialog.LoadingType.LOADING,R.string.progressing);
        			}
        		}
        		LoadImageTask task = new LoadImageTask(new LoadImageTask.onGetImageListener() {
                    @Override
                    public void onGetImageResult(Bitmap imageResult) {
                    	if(imageResult == null) {
                    		imageView.setImageResource(R.mipmap.default_photo);
                    		if(loadingDialog!=null) {
                    			loadingDialog.dismiss();
                    		}
                    	} else {
                    		if((!TextUtils.isEmpty(tag) && tag.equals(filehash)) || (!TextUtils.isEmpty(tag) && tag.equals(url))) {
                            	imageView.setImageBitmap(imageResult);
                            } else {
                            	imageView.setImageBitmap(imageResult);
                            }
                        	if(loadingDialog!=null) {
                    			loadingDialog.dismiss();
                    		}
                    	}
                    }
                });
        		String[] ss = {url, filehash};
        		if(!(task instanceof AsyncTask)) {
        			task.execute(ss);
        		} else {
        			NBSAsyncTaskInstrumentation.execute(task, ss);
        		}
			} catch (final Exception e) {
				e.printStackTrace();
				imageView.setImageResource(R.mipmap.ic_nopic);
			}
        }
    }
    
    /**
     * Variant with a caller-chosen placeholder. defImgId is shown for an empty url, a null result
     * and a failure to start the task. The dialog is never shown here, only dismissed, and a
     * non-null result is set whatever the tag holds.
     */
    public static void setBitmapForView(final String url, final String filehash ,final ImageView imageView,final LoadingDialog loadingDialog, final int defImgId) {
    	if(TextUtils.isEmpty(url)) {
    		if(loadingDialog!=null) {
    			loadingDialog.dismiss();
    		}
        	imageView.setImageResource(defImgId);
        	return ;
        }
    	final String tag = (String) imageView.getTag(R.id.tag_first);
        Bitmap bitmap = null;
        if(TextUtils.isEmpty(filehash)) {
        	bitmap = ImageLruCache.getInstance().getLruCache(url);
        } else {
        	bitmap = ImageLruCache.getInstance().getLruCache(filehash);
        }
        if(bitmap != null) {
        	if((!TextUtils.isEmpty(tag) && tag.equals(filehash)) || (!TextUtils.isEmpty(tag) && tag.equals(url))) {
            	imageView.setImageBitmap(bitmap);
            } else {
            	imageView.setImageBitmap(bitmap);
            }
        	if(loadingDialog!=null) {
    			loadingDialog.dismiss();
    		}
        }else {
        	try {
        		LoadImageTask task = new LoadImageTask(new LoadImageTask.onGetImageListener() {
                    @Override
                    public void onGetImageResult(Bitmap imageResult) {
                    	if(imageResult == null) {
                    		imageView.setImageResource(defImgId);
                    		if(loadingDialog!=null) {
                    			loadingDialog.dismiss();
                    		}
                    	} else {
                    		if((!TextUtils.isEmpty(tag) && tag.equals(filehash)) || (!TextUtils.isEmpty(tag) && tag.equals(url))) {
                            	imageView.setImageBitmap(imageResult);
                            } else {
                            	imageView.setImageBitmap(imageResult);
                            }
                        	if(loadingDialog!=null) {
                    			loadingDialog.dismiss();
                    		}
                    	}
                    }
                });
        		String[] ss = {url, filehash};
        		if(!(task instanceof AsyncTask)) {
        			task.execute(ss);
        		} else {
        			NBSAsyncTaskInstrumentation.execute(task, ss);
        		}
			} catch (final Exception e) {
				e.printStackTrace();
				imageView.setImageResource(defImgId);
			}
        }
    }
    
    /**
     * Reports through bitmapListener: true on a cache hit or a loaded bitmap, false on a null
     * result, a view since tagged for another image, or a failure to start. An empty url does not
     * call the listener. A null result leaves the view unchanged. bitmapListener must be non-null
     * whenever url is non-empty.
     */
    public static void setBitmapForView(final String url, final String filehash ,final ImageView imageView,final LoadingDialog loadingDialog,final BitmapListener bitmapListener) {
    	if(TextUtils.isEmpty(url)) {
    		if(loadingDialog!=null) {
    			loadingDialog.dismiss();
    		}
        	imageView.setImageResource(R.mipmap.ic_nopic);
        	return ;
        }
    	final String tag = (String) imageView.getTag(R.id.tag_first);
        Bitmap bitmap = null;
        if(TextUtils.isEmpty(filehash)) {
        	bitmap = ImageLruCache.getInstance().getLruCache(url);
        } else {
        	bitmap = ImageLruCache.getInstance().getLruCache(filehash);
        }
        if(bitmap != null) {
        	if((!TextUtils.isEmpty(tag) && tag.equals(filehash)) || (!TextUtils.isEmpty(tag) && tag.equals(url))) {
            	imageView.setImageBitmap(bitmap);
            } else {
            	imageView.setImageBitmap(bitmap);
            }
        	if(loadingDialog!=null) {
    			loadingDialog.dismiss();
    		}
        	// Called synchronously after the dialog is dismissed, so the caller sees the result
        	// before this method returns.
        	bitmapListener.onResponse(true);
        }else {
        	try {
        		LoadImageTask task = new LoadImageTask(new LoadImageTask.onGetImageListener() {
                    @Override
                    public void onGetImageResult(Bitmap imageResult) {
                    	if(imageResult == null) {
                    		if(loadingDialog!=null) {
                    			loadingDialog.dismiss();
                    		}
                    		bitmapListener.onResponse(false);
                    	} else {
                    		// isSet starts true and becomes false only when the re-read tag is
                    		// non-empty and matches neither key. For example, curTag "h2" with
                    		// filehash "h1" and url "u1" leaves the view unchanged.
                    		final String curTag = (String) imageView.getTag(R.id.tag_first);
                    		boolean isSet = true;
                    		if((!TextUtils.isEmpty(curTag) && curTag.equals(filehash)) || (!TextUtils.isEmpty(curTag) && curTag.equals(url))) {
                            	imageView.setImageBitmap(imageResult);
                            } else {
                            	isSet = TextUtils.isEmpty(curTag);
                            	if(isSet) {
                            		imageView.setImageBitmap(imageResult);
                            	}
                            }
                        	if(loadingDialog!=null) {
                    			loadingDialog.dismiss();
                    		}
                        	bitmapListener.onResponse(isSet);
                    	}
                    }
                });
        		String[] ss = {url, filehash};
        		if(!(task instanceof AsyncTask)) {
        			task.execute(ss);
        		} else {
        			NBSAsyncTaskInstrumentation.execute(task, ss);
        		}
			} catch (final Exception e) {
				e.printStackTrace();
				bitmapListener.onResponse(false);
			}
        }
    }
   
    /**
     * 加载网络图片
     * @param context
     * @param path
     * @param imageView
     * @param callback
     */
    public static void setBitmapForView(Context context,final String path, final ImageView imageView,final Callback callback) {
        // An empty path shows ic_nopic and returns without invoking callback.
        if(TextUtils.isEmpty(path)) {
        	imageView.setImageResource(R.mipmap.ic_nopic);
        	return ;
        }
    	final String tag = (String) imageView.getTag(R.id.tag_first);
    	// NO_CACHE skips reading Picasso's memory cache and NO_STORE skips writing to it, so each
    	// call loads again through Picasso; callback gets Picasso's success or error.
    	Picasso.with(context).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView,callback);
    }
   
    
    /**
     * Receives the flag reported by the BitmapListener overload of setBitmapForView.
     */
    public interface BitmapListener {
    	public void onResponse(boolean flag);
    }
    
}
