/*
 * On selection, stores the GalleryData as the list adapter's data and then calls refresh on that
 * adapter.
 */
package unnamed;

final class ListSelectListener
  implements ItemSelectListener
{
  private ListWorkspaceAdapter adapter;

  ListSelectListener(ListWorkspaceAdapter paramListWorkspaceAdapter)
  {
    this.adapter = paramListWorkspaceAdapter;
  }

  @Override
  public final void onSelected(GalleryData paramGalleryData)
  {
    ImageListAdapter localListView = this.adapter.adapter2;
    localListView.data = paramGalleryData;
    localListView.refresh();
  }
}
