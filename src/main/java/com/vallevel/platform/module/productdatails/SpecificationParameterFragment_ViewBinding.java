/*
 * Binds the fragment's two RecyclerViews and its measurement-chart LinearLayout by id, each
 * required and type-checked, and clears them on unbind; none of them gets a click listener.
 */
package com.vallevel.platform.module.productdatails;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class SpecificationParameterFragment_ViewBinding implements Unbinder {
  private SpecificationParameterFragment target;

  public SpecificationParameterFragment_ViewBinding(SpecificationParameterFragment target, View source) {
    this.target = target;

    target.rvParameter = Utils.findRequiredViewAsType(source, R.id.rv_parameter, "field 'rvParameter'", RecyclerView.class);
    target.rvChart = Utils.findRequiredViewAsType(source, R.id.rv_chart, "field 'rvChart'", RecyclerView.class);
    target.llMeasurementChart = Utils.findRequiredViewAsType(source, R.id.ll_measurement_chart, "field 'llMeasurementChart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SpecificationParameterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvParameter = null;
    target.rvChart = null;
    target.llMeasurementChart = null;
  }
}
