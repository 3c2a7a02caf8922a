/*
 * Caps the folder name editor's trimmed length. When it is exceeded, characters are cut from the
 * end until the trimmed prefix fits. A toast is shown and the shortened text is written back with
 * the cursor at the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import net.renrira.launcher.R;
import net.renrira.launcher.UserFolder;

public final class FolderTitleWatcher2 implements TextWatcher {
    private UserFolder folder;
    private int maxLength;

    public FolderTitleWatcher2(UserFolder folder, int stringLimit) {
        this.folder = folder;
        maxLength = stringLimit;
    }

    @Override
    public final void afterTextChanged(Editable text) {
    }

    @Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text.toString().trim().length() > maxLength) {
            // e.g. limit 5 and "abcdefg": "abcdef" is still too long, "abcde" fits and is kept.
            // Spaces at either end do not count toward the limit.
            int newLength = text.length() - 1;
            String resultStr = "";
            for (; newLength >= 0 ; --newLength) {
                resultStr = text.subSequence(0, newLength).toString();
                if (resultStr.trim().length() <= maxLength) {
                    break;
                }
            }

            LauncherUtils.showToastResource(UserFolder.getLauncher(folder), R.string.folder_title_too_long);
            
            // setText triggers onTextChanged again, but the shortened text fits, so that call
            // changes nothing.
            UserFolder.getNameEditor(folder).setText(resultStr);
            UserFolder.getNameEditor(folder).setSelection(UserFolder.getNameEditor(folder).length());
        }
    }
}
