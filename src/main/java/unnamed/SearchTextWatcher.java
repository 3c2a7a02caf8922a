/*
 * Reruns the activity's city search after each edit of the search field. Only afterTextChanged
 * acts, and the other two callbacks do nothing. CityListClickListener detaches this watcher while
 * it writes a chosen city's name, so that write starts no search.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class SearchTextWatcher implements TextWatcher {
   private ChooseCityActivity activity;

   public SearchTextWatcher(ChooseCityActivity paramChooseCityActivity) {
      this.activity = paramChooseCityActivity;
   }

   public final void afterTextChanged(Editable paramEditable) {
      ChooseCityActivity.updateSearchResults(this.activity);
   }

   public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
   }

   public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
   }
}
