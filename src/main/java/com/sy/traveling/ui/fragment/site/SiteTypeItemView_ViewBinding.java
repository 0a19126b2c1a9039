/*
 * Looks up each annotated view of a SiteTypeItemView in the source and stores it in the target's
 * fields. It also wires clicks on the default subscribe layout to onClick. unbind undoes both and
 * may run only once per binding.
 */
package com.sy.traveling.ui.fragment.site;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sy.traveling.R;

public class SiteTypeItemView_ViewBinding<T extends SiteTypeItemView> implements Unbinder {
  protected T target;

  private View relayoutSiteSubscribeDefaultView;

  public SiteTypeItemView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.imageSiteTypeIcon = finder.findRequiredViewAsType(source, R.id.image_site_type_icon, "field 'imageSiteTypeIcon'", ImageView.class);
    target.tvSiteTypeTitle = finder.findRequiredViewAsType(source, R.id.tv_site_type_title, "field 'tvSiteTypeTitle'", TextView.class);
    target.tvSiteTypeDescribe = finder.findRequiredViewAsType(source, R.id.tv_site_type_describe, "field 'tvSiteTypeDescribe'", TextView.class);
    // The description names both the field and the click method, so an error for a missing view
    // covers both uses. The view is kept so unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.relayout_site_subscribe_default, "field 'relayoutSiteSubscribeDefault' and method 'onClick'");
    target.relayoutSiteSubscribeDefault = finder.castView(view, R.id.relayout_site_subscribe_default, "field 'relayoutSiteSubscribeDefault'", RelativeLayout.class);
    relayoutSiteSubscribeDefaultView = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset runs, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.relayoutSiteSubscribeSelect = finder.findRequiredViewAsType(source, R.id.relayout_site_subscribe_select, "field 'relayoutSiteSubscribeSelect'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageSiteTypeIcon = null;
    target.tvSiteTypeTitle = null;
    target.tvSiteTypeDescribe = null;
    target.relayoutSiteSubscribeDefault = null;
    target.relayoutSiteSubscribeSelect = null;

    relayoutSiteSubscribeDefaultView.setOnClickListener(null);
    relayoutSiteSubscribeDefaultView = null;

    this.target = null;
  }
}
