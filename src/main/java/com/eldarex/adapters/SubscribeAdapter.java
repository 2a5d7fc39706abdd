/*
 * Lists the subscription packages of the current magazine, one row per Subscription loaded from
 * MagazineStore in the constructor. Each bind fills in the month count, issue count and price, and
 * picks the currency by the previous magazine id. It also stores the subscription id as the
 * button's tag for SubscribeClickListener, which reads the session, context, host and alert helper
 * straight from this adapter.
 */
package com.eldarex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.Subscription;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.ReaderListener;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.List;

/**
 * <p>
 * Adapter constructor that binds the id's for subscription screen
 * SubscribeAdapter class extends to BaseAdapter
 * </p>
 */
public final class SubscribeAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  /**
   * Scratch references overwritten on every getView; they point only at the row bound last.
   */
  TextView monthView, monthLabelView, issueView, issueLabelView;
  TextView costView, costLabelView;
  String monthsText;
  Button subscribeButton;
  Context context;
  PrefsManager session;
  MagazineStore repository;
  FragmentNavigator alertHelper;
  List<Subscription> subscriptions;
  ReaderListener host;
  MagazineHelper appUtils;

  public SubscribeAdapter(Context context) {
    this.context = context;
    session = new PrefsManager(context);
    repository = new MagazineStore(context);
    alertHelper = new FragmentNavigator();

    // Loaded once, so later changes to the store are not shown until a new adapter is built.
    subscriptions = repository.getSubscriptions(session.getCurrentMagId());
    // The context must implement ReaderListener, otherwise this cast throws ClassCastException.
    host = (ReaderListener) context;
    appUtils = new MagazineHelper();
  }

  @Override
  public int getCount() {
    return subscriptions.size();
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      inflater = LayoutInflater.from(context);
      convertView = inflater.inflate(R.layout.subscribe_item, null);
    }
    monthView = (TextView) convertView.findViewById(R.id.tv_sub_item_month);
    monthLabelView = (TextView) convertView.findViewById(R.id.tv_sub_item_month_text);
    issueView = (TextView) convertView.findViewById(R.id.tv_sub_item_issue);
    issueLabelView = (TextView) convertView.findViewById(R.id.tv_sub_item_issue_text);
    costView = (TextView) convertView.findViewById(R.id.tv_sub_item_cost);
    costLabelView = (TextView) convertView.findViewById(R.id.tv_sub_item_cost_text);
    subscribeButton = (Button) convertView.findViewById(R.id.btn_sub_item_subscribe);

    // The tag carries the subscription id to SubscribeClickListener, which passes it on to the
    // host.
    subscribeButton.setTag(subscriptions.get(position).subscriptionId);
    monthView.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_REGULAR));
    monthLabelView.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_REGULAR));
    issueView.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_REGULAR));
    issueLabelView.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_REGULAR));
    costView.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_REGULAR));
    costLabelView.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_REGULAR));
    subscribeButton.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_BOLD));

    monthsText = subscriptions.get(position).packageName;
    // Strips ASCII letters only, so "12Months" shows "12" while "12 Months" keeps its space as "12
    // ".
    monthsText = monthsText.replaceAll("[a-zA-Z]", "");
    monthView.setText(monthsText);

    issueView.setText(subscriptions.get(position).noIssues);

    // Prices are shown in INR only when the previous magazine id is exactly "IN"; every other
    // value, lowercase included, shows the dollar amount.
    if (session.getPreviousMagId().equals("IN")) {
      costView.setText(subscriptions.get(position).priceInr);
      costLabelView.setText("INR");
    } else {
      costView.setText(subscriptions.get(position).amount);
      costLabelView.setText("$");
    }
    // A new listener is created on each bind. It holds only the adapter, so the button's tag
    // decides which subscription is chosen.
    subscribeButton.setOnClickListener(new SubscribeClickListener(this));
    return convertView;
  }
}
