package unnamed;

import android.provider.MediaStore;

/**
 * The MediaStore volume a query reads.
 */
public enum StorageType {
	EXTERNAL(MediaStore.VOLUME_EXTERNAL);

	public final String volume;

	StorageType(String volume) {
		this.volume = volume;
	}
}
