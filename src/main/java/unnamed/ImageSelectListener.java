/*
 * On selection, installs the GalleryData as the image adapter workspace's data source, then calls
 * updateWallpaperToEnd on that workspace.
 */
package unnamed;

final class ImageSelectListener
  implements ItemSelectListener
{
  private ImageWorkspaceAdapter adapter;

  ImageSelectListener(ImageWorkspaceAdapter paramImageWorkspaceAdapter)
  {
    this.adapter = paramImageWorkspaceAdapter;
  }

  @Override
  public final void onSelected(GalleryData paramGalleryData)
  {
    ImageWorkspaceAdapter localDrawerImageAlbums = this.adapter;
    localDrawerImageAlbums.workspace3.setDataSource(paramGalleryData);
    localDrawerImageAlbums.workspace3.updateWallpaperToEnd();
  }
}
