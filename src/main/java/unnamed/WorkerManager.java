package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Lets bitmap decoding run only on the threads it was told about, and stops the decode a thread
 * is running when that thread is cancelled.
 */
public final class WorkerManager {

	private static WorkerManager instance;

	/** A thread maps to the options of its running decode, or to itself when idle; absent means not allowed. */
	private final WeakHashMap<Thread, Object> allowed = new WeakHashMap<Thread, Object>();

	public static synchronized WorkerManager getInstance() {
		if (instance == null)
			instance = new WorkerManager();
		return instance;
	}

	public synchronized void allowThreadDecoding(Thread thread) {
		allowed.put(thread, thread);
	}

	public synchronized void cancelThreadDecoding(Thread thread, ContentResolver resolver) {
		Object running = allowed.remove(thread);
		if (running instanceof BitmapFactory.Options)
			((BitmapFactory.Options) running).requestCancelDecode();
	}

	/**
	 * Cancels decoding on every thread but the given one (all of them when it is null).
	 */
	public static void cancelAllDecoding(Thread except, ContentResolver resolver) {
		WorkerManager manager = getInstance();
		synchronized (manager) {
			for (Thread thread : new ArrayList<Thread>(manager.allowed.keySet())) {
				if (thread != except)
					manager.cancelThreadDecoding(thread, resolver);
			}
		}
	}

	/**
	 * Returns null, with options marked cancelled, when the calling thread may not decode.
	 */
	public Bitmap decode(FileDescriptor fd, BitmapFactory.Options options) {
		Thread thread = Thread.currentThread();
		synchronized (this) {
			if (!allowed.containsKey(thread)) {
				options.requestCancelDecode();
				return null;
			}
			allowed.put(thread, options);
		}
		try {
			return BitmapFactory.decodeFileDescriptor(fd, null, options);
		} finally {
			synchronized (this) {
				if (allowed.containsKey(thread))
					allowed.put(thread, thread);
			}
		}
	}
}
