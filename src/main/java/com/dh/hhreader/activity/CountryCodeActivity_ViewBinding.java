/*
 * Puts the country-code screen's list, slide bar and search field into the activity's fields after
 * the base binding has run, and clears them again in unbind. unbind works once: a second call
 * finds the stored activity null and throws.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.dh.hhreader.view.SlideBar;

import xyz.tongxiao.txxs.R;

public class CountryCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
	private CountryCodeActivity activity;
	
	public CountryCodeActivity_ViewBinding(CountryCodeActivity activity, View view){
		super(activity, view);
		this.activity = activity;
		// Each lookup fails if the layout has no view with that id or the view is not of the given
		// class. The quoted text names the field in that error.
		activity.mListView = Utils.findRequiredViewAsType(view, R.id.lv_country, "field 'mListView'", ListView.class);
		activity.mSlideBar = Utils.findRequiredViewAsType(view, R.id.slideBar, "field 'mSlideBar'", SlideBar.class);
		activity.mEdtSearch = Utils.findRequiredViewAsType(view, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
	}
	
	@Override
	public void unbind(){
		CountryCodeActivity activity = this.activity;
		if (activity == null){
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The stored reference is nulled before the fields are cleared, so any repeated call hits
		// the exception above.
		this.activity = null;
		activity.mListView = null;
		activity.mSlideBar = null;
		activity.mEdtSearch = null;
		super.unbind();
	}
}
