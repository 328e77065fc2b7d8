/*
 * Maps Android layout resource ids and root view tags to data-binding classes for 27 layouts, and
 * maps numeric binding property ids to their names. getDataBinder first turns a resource id into a
 * small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against
 * the one string that layout expects before building the matching binding class. getLayoutId runs
 * the other way, from tag string to resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. All three tables are written only in static
 * initializers, and collectDependencies returns one further mapper from the androidx base adapters
 * library.
 */
package com.vallevel.platform;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallevel.platform.R;
import com.vallevel.platform.databinding.ActivityChannelH5BindingImpl;
import com.vallevel.platform.databinding.FragmentChannelTransBindingImpl;
import com.vallevel.platform.databinding.FragmentProductFilterBindingImpl;
import com.vallevel.platform.databinding.FragmentSupplementBindingImpl;
import com.vallevel.platform.databinding.FragmentSupplementSheetBindingImpl;
import com.vallevel.platform.databinding.ItemConfirmProductInfoBindingImpl;
import com.vallevel.platform.databinding.ItemConfirmProductSkuBindingImpl;
import com.vallevel.platform.databinding.ItemExchangeListBindingImpl;
import com.vallevel.platform.databinding.ItemRefundDetailInfoBindingImpl;
import com.vallevel.platform.databinding.ItemRefundDetailProductInfoBindingImpl;
import com.vallevel.platform.databinding.ItemRefundDetailSkuBindingImpl;
import com.vallevel.platform.databinding.ItemRefundDetailSkuTotalBindingImpl;
import com.vallevel.platform.databinding.ItemReturnCannotProductBindingImpl;
import com.vallevel.platform.databinding.ItemReturnCannotSkuBindingImpl;
import com.vallevel.platform.databinding.ItemReturnDetailProductCanReturnBindingImpl;
import com.vallevel.platform.databinding.ItemReturnDetailSkuBindingImpl;
import com.vallevel.platform.databinding.ItemReturnErrorBindingImpl;
import com.vallevel.platform.databinding.ItemReturnLogisticsLineBindingImpl;
import com.vallevel.platform.databinding.ItemReturnReasonLayoutBindingImpl;
import com.vallevel.platform.databinding.ItemSearchReturnProductBindingImpl;
import com.vallevel.platform.databinding.TkFragmentBindBankCardBindingImpl;
import com.vallevel.platform.databinding.TkFragmentBindBankCardMobileBindingImpl;
import com.vallevel.platform.databinding.TkRecycleReturnProcessItemImgLayoutBindingImpl;
import com.vallevel.platform.databinding.TkRecycleReturnProcessItemLayoutBindingImpl;
import com.vallevel.platform.databinding.TkRecycleUndeliveredProductBindingImpl;
import com.vallevel.platform.databinding.TkRecycleUndeliveredProductSkuBindingImpl;
import com.vallevel.platform.databinding.TkRecycleUndeliveredTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every override reads only the static tables in this class, so any instance gives the same
 * answers as any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 27 without gaps, and none is 0 because SparseIntArray.get
   * returns 0 for a missing key; getDataBinder treats 0 as a layout this mapper does not own. A
   * new layout needs a constant here, a put in both static blocks that map layouts, and a switch
   * case.
   */
  private static final int LAYOUT_ACTIVITYCHANNELH5 = 1;

  private static final int LAYOUT_FRAGMENTCHANNELTRANS = 2;

  private static final int LAYOUT_FRAGMENTPRODUCTFILTER = 3;

  private static final int LAYOUT_FRAGMENTSUPPLEMENT = 4;

  private static final int LAYOUT_FRAGMENTSUPPLEMENTSHEET = 5;

  private static final int LAYOUT_ITEMCONFIRMPRODUCTINFO = 6;

  private static final int LAYOUT_ITEMCONFIRMPRODUCTSKU = 7;

  private static final int LAYOUT_ITEMEXCHANGELIST = 8;

  private static final int LAYOUT_ITEMREFUNDDETAILINFO = 9;

  private static final int LAYOUT_ITEMREFUNDDETAILPRODUCTINFO = 10;

  private static final int LAYOUT_ITEMREFUNDDETAILSKU = 11;

  private static final int LAYOUT_ITEMREFUNDDETAILSKUTOTAL = 12;

  private static final int LAYOUT_ITEMRETURNCANNOTPRODUCT = 13;

  private static final int LAYOUT_ITEMRETURNCANNOTSKU = 14;

  private static final int LAYOUT_ITEMRETURNDETAILPRODUCTCANRETURN = 15;

  private static final int LAYOUT_ITEMRETURNDETAILSKU = 16;

  private static final int LAYOUT_ITEMRETURNERROR = 17;

  private static final int LAYOUT_ITEMRETURNLOGISTICSLINE = 18;

  private static final int LAYOUT_ITEMRETURNREASONLAYOUT = 19;

  private static final int LAYOUT_ITEMSEARCHRETURNPRODUCT = 20;

  private static final int LAYOUT_TKFRAGMENTBINDBANKCARD = 21;

  private static final int LAYOUT_TKFRAGMENTBINDBANKCARDMOBILE = 22;

  private static final int LAYOUT_TKRECYCLERETURNPROCESSITEMIMGLAYOUT = 23;

  private static final int LAYOUT_TKRECYCLERETURNPROCESSITEMLAYOUT = 24;

  private static final int LAYOUT_TKRECYCLEUNDELIVEREDPRODUCT = 25;

  private static final int LAYOUT_TKRECYCLEUNDELIVEREDPRODUCTSKU = 26;

  private static final int LAYOUT_TKRECYCLEUNDELIVEREDTITLE = 27;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above; the initial capacity of
   * 27 equals the number of puts below, so the array need not grow while the static block runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // The order of these puts has no effect on lookups, because SparseIntArray keeps its keys
    // sorted and finds them by binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_channel_h5, LAYOUT_ACTIVITYCHANNELH5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_trans, LAYOUT_FRAGMENTCHANNELTRANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_filter, LAYOUT_FRAGMENTPRODUCTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_supplement, LAYOUT_FRAGMENTSUPPLEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_supplement_sheet, LAYOUT_FRAGMENTSUPPLEMENTSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirm_product_info, LAYOUT_ITEMCONFIRMPRODUCTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirm_product_sku, LAYOUT_ITEMCONFIRMPRODUCTSKU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exchange_list, LAYOUT_ITEMEXCHANGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_refund_detail_info, LAYOUT_ITEMREFUNDDETAILINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_refund_detail_product_info, LAYOUT_ITEMREFUNDDETAILPRODUCTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_refund_detail_sku, LAYOUT_ITEMREFUNDDETAILSKU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_refund_detail_sku_total, LAYOUT_ITEMREFUNDDETAILSKUTOTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_return_cannot_product, LAYOUT_ITEMRETURNCANNOTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_return_cannot_sku, LAYOUT_ITEMRETURNCANNOTSKU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_return_detail_product_can_return, LAYOUT_ITEMRETURNDETAILPRODUCTCANRETURN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_return_detail_sku, LAYOUT_ITEMRETURNDETAILSKU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_return_error, LAYOUT_ITEMRETURNERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_return_logistics_line, LAYOUT_ITEMRETURNLOGISTICSLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_return_reason_layout, LAYOUT_ITEMRETURNREASONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_return_product, LAYOUT_ITEMSEARCHRETURNPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tk_fragment_bind_bank_card, LAYOUT_TKFRAGMENTBINDBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tk_fragment_bind_bank_card_mobile, LAYOUT_TKFRAGMENTBINDBANKCARDMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tk_recycle_return_process_item_img_layout, LAYOUT_TKRECYCLERETURNPROCESSITEMIMGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tk_recycle_return_process_item_layout, LAYOUT_TKRECYCLERETURNPROCESSITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tk_recycle_undelivered_product, LAYOUT_TKRECYCLEUNDELIVEREDPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tk_recycle_undelivered_product_sku, LAYOUT_TKRECYCLEUNDELIVEREDPRODUCTSKU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tk_recycle_undelivered_title, LAYOUT_TKRECYCLEUNDELIVEREDTITLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id absent from the table, get returns 0; for example R.layout.fragment_supplement
    // yields 4 and selects the LAYOUT_FRAGMENTSUPPLEMENT case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views from other layouts
      // never need to carry one.
      final Object tag = view.getTag();
      // A known layout must have its root tag set. A null tag throws RuntimeException, while the
      // cases below throw IllegalArgumentException for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: it compares the tag with the string "layout/<name>_0" for
      // its layout, then either builds that layout's binding from the same component and view or
      // throws naming the layout and the tag it found. equals is called on the string literal, so
      // a tag that is not a String simply fails the match instead of causing a cast error.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANNELH5: {
          // The tag must equal this string exactly; InnerLayoutIdLookup maps the same string back
          // to R.layout.activity_channel_h5, so this check and that table must be kept in step.
          if("layout/activity_channel_h5_0".equals(tag)) {
            return new ActivityChannelH5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_channel_h5 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELTRANS: {
          if("layout/fragment_channel_trans_0".equals(tag)) {
            return new FragmentChannelTransBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channel_trans is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTFILTER: {
          if("layout/fragment_product_filter_0".equals(tag)) {
            return new FragmentProductFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUPPLEMENT: {
          if("layout/fragment_supplement_0".equals(tag)) {
            return new FragmentSupplementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_supplement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUPPLEMENTSHEET: {
          if("layout/fragment_supplement_sheet_0".equals(tag)) {
            return new FragmentSupplementSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_supplement_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONFIRMPRODUCTINFO: {
          if("layout/item_confirm_product_info_0".equals(tag)) {
            return new ItemConfirmProductInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_confirm_product_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONFIRMPRODUCTSKU: {
          if("layout/item_confirm_product_sku_0".equals(tag)) {
            return new ItemConfirmProductSkuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_confirm_product_sku is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXCHANGELIST: {
          if("layout/item_exchange_list_0".equals(tag)) {
            return new ItemExchangeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_exchange_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREFUNDDETAILINFO: {
          if("layout/item_refund_detail_info_0".equals(tag)) {
            return new ItemRefundDetailInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_refund_detail_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREFUNDDETAILPRODUCTINFO: {
          if("layout/item_refund_detail_product_info_0".equals(tag)) {
            return new ItemRefundDetailProductInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_refund_detail_product_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREFUNDDETAILSKU: {
          if("layout/item_refund_detail_sku_0".equals(tag)) {
            return new ItemRefundDetailSkuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_refund_detail_sku is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREFUNDDETAILSKUTOTAL: {
          if("layout/item_refund_detail_sku_total_0".equals(tag)) {
            return new ItemRefundDetailSkuTotalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_refund_detail_sku_total is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRETURNCANNOTPRODUCT: {
          if("layout/item_return_cannot_product_0".equals(tag)) {
            return new ItemReturnCannotProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_return_cannot_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRETURNCANNOTSKU: {
          if("layout/item_return_cannot_sku_0".equals(tag)) {
            return new ItemReturnCannotSkuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_return_cannot_sku is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRETURNDETAILPRODUCTCANRETURN: {
          if("layout/item_return_detail_product_can_return_0".equals(tag)) {
            return new ItemReturnDetailProductCanReturnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_return_detail_product_can_return is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRETURNDETAILSKU: {
          if("layout/item_return_detail_sku_0".equals(tag)) {
            return new ItemReturnDetailSkuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_return_detail_sku is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRETURNERROR: {
          if("layout/item_return_error_0".equals(tag)) {
            return new ItemReturnErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_return_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRETURNLOGISTICSLINE: {
          if("layout/item_return_logistics_line_0".equals(tag)) {
            return new ItemReturnLogisticsLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_return_logistics_line is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRETURNREASONLAYOUT: {
          if("layout/item_return_reason_layout_0".equals(tag)) {
            return new ItemReturnReasonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_return_reason_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRETURNPRODUCT: {
          if("layout/item_search_return_product_0".equals(tag)) {
            return new ItemSearchReturnProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_return_product is invalid. Received: " + tag);
        }
        case  LAYOUT_TKFRAGMENTBINDBANKCARD: {
          if("layout/tk_fragment_bind_bank_card_0".equals(tag)) {
            return new TkFragmentBindBankCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tk_fragment_bind_bank_card is invalid. Received: " + tag);
        }
        case  LAYOUT_TKFRAGMENTBINDBANKCARDMOBILE: {
          if("layout/tk_fragment_bind_bank_card_mobile_0".equals(tag)) {
            return new TkFragmentBindBankCardMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tk_fragment_bind_bank_card_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_TKRECYCLERETURNPROCESSITEMIMGLAYOUT: {
          if("layout/tk_recycle_return_process_item_img_layout_0".equals(tag)) {
            return new TkRecycleReturnProcessItemImgLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tk_recycle_return_process_item_img_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TKRECYCLERETURNPROCESSITEMLAYOUT: {
          if("layout/tk_recycle_return_process_item_layout_0".equals(tag)) {
            return new TkRecycleReturnProcessItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tk_recycle_return_process_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TKRECYCLEUNDELIVEREDPRODUCT: {
          if("layout/tk_recycle_undelivered_product_0".equals(tag)) {
            return new TkRecycleUndeliveredProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tk_recycle_undelivered_product is invalid. Received: " + tag);
        }
        case  LAYOUT_TKRECYCLEUNDELIVEREDPRODUCTSKU: {
          if("layout/tk_recycle_undelivered_product_sku_0".equals(tag)) {
            return new TkRecycleUndeliveredProductSkuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tk_recycle_undelivered_product_sku is invalid. Received: " + tag);
        }
        // Last case, number 27. There is no default branch, so a local number outside 1 to 27
        // would leave the switch and reach return null; the table holds only the constants above,
        // so that path is never taken.
        case  LAYOUT_TKRECYCLEUNDELIVEREDTITLE: {
          if("layout/tk_recycle_undelivered_title_0".equals(tag)) {
            return new TkRecycleUndeliveredTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tk_recycle_undelivered_title is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys loads that nested class and runs its static block, so the
    // tag map is built on the first call here, not when the mapper is created.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is null for an unknown tag, and auto-unboxing null would throw NullPointerException,
    // so the null case is returned as 0 before unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added. A new instance of that mapper is created
    // on every call, and nothing is cached between calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because the library class has the same simple name as this
    // class, which would otherwise shadow it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds names for 17 ids, 0 through 16, with no gaps. The table is filled once, on the first
   * access from convertBrIdToString, since a nested class is initialised only when first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 maps to "_all" and the rest follow in increasing order. Names are stored exactly as
      // written, so changing one changes what convertBrIdToString reports for that id.
      sKeys.put(0, "_all");
      sKeys.put(1, "abnormal");
      sKeys.put(2, "bindType");
      sKeys.put(3, "detailInfo");
      sKeys.put(4, "expressBean");
      sKeys.put(5, "filterBean");
      sKeys.put(6, "itemClick");
      sKeys.put(7, "orderBean");
      sKeys.put(8, "productBean");
      sKeys.put(9, "productInfo");
      sKeys.put(10, "product_itemnumber");
      sKeys.put(11, "resonInfo");
      sKeys.put(12, "returnInfo");
      sKeys.put(13, "skuInfo");
      sKeys.put(14, "titleInfo");
      sKeys.put(15, "total");
      sKeys.put(16, "viewModel");
    }
  }

  /**
   * Maps each root tag string to its R.layout id, the inverse of the pairs checked in
   * getDataBinder. It holds 27 entries, one for each entry in INTERNAL_LAYOUT_ID_LOOKUP, and uses
   * a HashMap because the keys are strings rather than ints.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Each key ends in "_0" and must equal the literal in the getDataBinder case for the same
      // layout. If they differ, getLayoutId returns an id whose binding then fails the tag check
      // in getDataBinder.
      sKeys.put("layout/activity_channel_h5_0", R.layout.activity_channel_h5);
      sKeys.put("layout/fragment_channel_trans_0", R.layout.fragment_channel_trans);
      sKeys.put("layout/fragment_product_filter_0", R.layout.fragment_product_filter);
      sKeys.put("layout/fragment_supplement_0", R.layout.fragment_supplement);
      sKeys.put("layout/fragment_supplement_sheet_0", R.layout.fragment_supplement_sheet);
      sKeys.put("layout/item_confirm_product_info_0", R.layout.item_confirm_product_info);
      sKeys.put("layout/item_confirm_product_sku_0", R.layout.item_confirm_product_sku);
      sKeys.put("layout/item_exchange_list_0", R.layout.item_exchange_list);
      sKeys.put("layout/item_refund_detail_info_0", R.layout.item_refund_detail_info);
      sKeys.put("layout/item_refund_detail_product_info_0", R.layout.item_refund_detail_product_info);
      sKeys.put("layout/item_refund_detail_sku_0", R.layout.item_refund_detail_sku);
      sKeys.put("layout/item_refund_detail_sku_total_0", R.layout.item_refund_detail_sku_total);
      sKeys.put("layout/item_return_cannot_product_0", R.layout.item_return_cannot_product);
      sKeys.put("layout/item_return_cannot_sku_0", R.layout.item_return_cannot_sku);
      sKeys.put("layout/item_return_detail_product_can_return_0", R.layout.item_return_detail_product_can_return);
      sKeys.put("layout/item_return_detail_sku_0", R.layout.item_return_detail_sku);
      sKeys.put("layout/item_return_error_0", R.layout.item_return_error);
      sKeys.put("layout/item_return_logistics_line_0", R.layout.item_return_logistics_line);
      sKeys.put("layout/item_return_reason_layout_0", R.layout.item_return_reason_layout);
      sKeys.put("layout/item_search_return_product_0", R.layout.item_search_return_product);
      sKeys.put("layout/tk_fragment_bind_bank_card_0", R.layout.tk_fragment_bind_bank_card);
      sKeys.put("layout/tk_fragment_bind_bank_card_mobile_0", R.layout.tk_fragment_bind_bank_card_mobile);
      sKeys.put("layout/tk_recycle_return_process_item_img_layout_0", R.layout.tk_recycle_return_process_item_img_layout);
      sKeys.put("layout/tk_recycle_return_process_item_layout_0", R.layout.tk_recycle_return_process_item_layout);
      sKeys.put("layout/tk_recycle_undelivered_product_0", R.layout.tk_recycle_undelivered_product);
      sKeys.put("layout/tk_recycle_undelivered_product_sku_0", R.layout.tk_recycle_undelivered_product_sku);
      // Last of the 27 entries. A layout added to the switch but not here would still bind, but
      // getLayoutId would return 0 for its tag.
      sKeys.put("layout/tk_recycle_undelivered_title_0", R.layout.tk_recycle_undelivered_title);
    }
  }
}
