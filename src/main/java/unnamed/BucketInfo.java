package unnamed;

/**
 * A fixed album a media tab shows before the per-bucket ones.
 */
public final class BucketInfo {

	public final int type;
	public final int mediaType;
	public final String bucketId;
	public final int titleRes;

	public BucketInfo(int type, int mediaType, String bucketId, int titleRes) {
		this.type = type;
		this.mediaType = mediaType;
		this.bucketId = bucketId;
		this.titleRes = titleRes;
	}
}
