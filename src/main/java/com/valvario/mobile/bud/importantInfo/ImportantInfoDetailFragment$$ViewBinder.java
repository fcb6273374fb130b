/*
 * Binds the detail fragment's header and description views by id after the base binder handles its
 * own views. findRequiredView fails with the given field description if either id is missing from
 * the layout. unbind clears both fields after the base unbind.
 */
package com.valvario.mobile.bud.importantInfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class ImportantInfoDetailFragment$$ViewBinder<T extends com.valvario.mobile.bud.importantInfo.ImportantInfoDetailFragment> extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.detailHeader, "field 'detailHeader'");
    target.detailHeader = finder.castView(view, R.id.detailHeader, "field 'detailHeader'");
    view = finder.findRequiredView(source, R.id.detailDescription, "field 'detailDescription'");
    target.detailDescription = finder.castView(view, R.id.detailDescription, "field 'detailDescription'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.detailHeader = null;
    target.detailDescription = null;
  }
}
