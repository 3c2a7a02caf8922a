/*
 * Caps the trimmed length of an AddUserFolder name field. When an edit goes past the limit, it
 * cuts the text back, shows a too-long toast, writes the shorter text into the field and moves the
 * cursor to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import net.renrira.launcher.AddUserFolder;
import net.renrira.launcher.R;

public final class FolderTitleWatcher implements TextWatcher 
{

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
    private AddUserFolder folder;
    private int maxLength;
    
    public FolderTitleWatcher(AddUserFolder addusrfld, int i)
    {
        folder = addusrfld;
        maxLength = i;
    }

	public final void afterTextChanged(Editable editable)
    {
    }

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(charsequence.toString().trim().length() > maxLength)
        {
            // Cut the title back to the longest prefix that fits
            int l = charsequence.length() - 1;
            String charsequence1 = "";
            do
            {
                if(l < 0)
                    break;
                charsequence1 = charsequence.subSequence(0, l).toString();
                // Only the trimmed length is tested, so trailing spaces don't count. For example,
                // with a limit of 3 and the text "abcde", "abcd" fails and "abc" fits, which ends
                // the loop.
                if(charsequence1.trim().length() <= maxLength)
                    break;
                l--;
            } while(true);
            LauncherUtils.showToastResource(folder, R.string.folder_title_too_long);
            // setText runs this watcher again, but the new text already fits, so the nested call
            // changes nothing.
            AddUserFolder.getNameEdit(folder).setText(charsequence1);
            AddUserFolder.getNameEdit(folder).setSelection(AddUserFolder.getNameEdit(folder).length());
        }
    }
}
