/*
 * Backs the payee search list with two kinds of row, company rows and message rows, kept in one
 * list. The fragment fills the list directly or through addMessage. Each row reports a view type,
 * onCreateViewHolder picks a holder for that type, and the holder's bind reads the row at its
 * position. Clicking a company row replaces the fragment with PayeeAddFragment for that company.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.webservices.models.company.Company;

import java.util.ArrayList;
import java.util.List;

public class PayeeAddSearchListAdapter extends RecyclerView.Adapter {

	/**
	 * Filled by the fragment directly and by addMessage.
	 */
	List<RowInterface> rows = new ArrayList<>();
	/**
	 * The last shade handed out; every added row flips it first, so the first row is dark and rows
	 * then alternate light and dark.
	 */
	boolean shaded = false;
	protected PayeeAddSearchFragment fragment;

	PayeeAddSearchListAdapter(PayeeAddSearchFragment fragment) 
	{
		this.fragment = fragment;
	}

	public final void addMessage(String msg) 
	{
		shaded = !shaded;
		rows.add(new MessageRow(msg, shaded));
	}

	@Override
	public int getItemViewType(int position) { 
		// The type chosen here decides which holder onCreateViewHolder builds for the position.
		return rows.get(position).getViewType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PayeeAddSearchViewHolder holder = null;
		View view;
		// Both types inflate the same layout and differ only in how their holder binds it.
		switch (viewType) {
			case RowInterface.VIEW_TYPE_ROW :
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.manage_payees_payee_add_search_list_row, parent, false);
				holder = new RowViewHolder(view);
				break;
			case RowInterface.VIEW_TYPE_MESSAGE :
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.manage_payees_payee_add_search_list_row, parent, false);
				holder = new MessageRowViewHolder(view);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		PayeeAddSearchViewHolder holder = (PayeeAddSearchViewHolder) viewHolder;
		holder.bind(position);
	}

	@Override
	public int getItemCount() { 
		return rows.size();
	}

	private static class MessageRow implements RowInterface
	{
		public String text;
		public boolean shaded;

		public MessageRow(String msg, boolean shaded) 
		{
			this.shaded = shaded;
			this.text = msg;
		}

		@Override
		public final int getViewType() {
			return VIEW_TYPE_MESSAGE;
		}

	}

	class Row implements RowInterface
	{
		public boolean shaded;
		public Spannable styledName;
		public Company company;

		/**
		 * Bolds the first case-insensitive match of filterTerm, which the fragment passes
		 * upper-cased. For example, "Acme Power" with "POW" gives start 5 and bolds characters 5
		 * to 8; with no match the name is left plain.
		 */
		public Row(Company company, String filterTerm, boolean shaded)
		{
			this.shaded = shaded;
			String originalName = company.getCompanyName();
			Spannable styledName = new SpannableString(originalName);
			// bold the part of the name that matches the search term
			int start = originalName.toUpperCase().indexOf(filterTerm);
			if (start >= 0) styledName.setSpan(new StyleSpan(Typeface.BOLD), start, start + filterTerm.length(), android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			this.styledName = styledName;
			this.company = company;
		}

		@Override
		public final int getViewType() { 
			return RowInterface.VIEW_TYPE_ROW;
		}
	}

	private class RowViewHolder extends PayeeAddSearchViewHolder {
		public TextView nameView;
		public View itemView;
		public RowViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			nameView = (TextView) itemView.findViewById(R.id.company_name);
		}
		@Override
		public final void bind(int position) {
			// The cast holds because getItemViewType sent this position to a RowViewHolder.
			final Row row = (Row) rows.get(position);
			nameView.setText(row.styledName);
			itemView.setBackgroundColor(row.shaded ?
					ContextCompat.getColor(itemView.getContext(), R.color.list_item_bg_dark) :
					ContextCompat.getColor(itemView.getContext(), R.color.list_item_bg_light));
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the clicked company and the fragment's showCompleteScreen to the add
					// screen.
					PayeeAddFragment fragment = PayeeAddFragment.newInstance(row.company, PayeeAddSearchListAdapter.this.fragment.showCompleteScreen);
					PayeeAddSearchListAdapter.this.fragment.replaceFragment(fragment);
				}
			});
			// Uses the name's plain text, without the bold span, as the description.
			itemView.setContentDescription(nameView.getText().toString());
		}
	}

	private class MessageRowViewHolder extends PayeeAddSearchViewHolder {
		public TextView nameView;
		public View itemView;
		public MessageRowViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			nameView = (TextView) itemView.findViewById(R.id.company_name);
		}
		@Override
		public final void bind(int position) {
			final MessageRow row = (MessageRow) rows.get(position);
			nameView.setText(row.text);
			itemView.setBackgroundColor(row.shaded ?
					ContextCompat.getColor(itemView.getContext(), R.color.list_item_bg_dark) :
					ContextCompat.getColor(itemView.getContext(), R.color.list_item_bg_light));
			itemView.setContentDescription(nameView.getText().toString());
		}
	}

	public abstract class PayeeAddSearchViewHolder extends RecyclerView.ViewHolder {

		public PayeeAddSearchViewHolder(View itemView) {
			super(itemView);
		}

		public abstract void bind(int position);
	}

	/**
	 * The two constants are the view types returned by getItemViewType and matched in
	 * onCreateViewHolder.
	 */
	private interface RowInterface 
	{
		int VIEW_TYPE_ROW = 1;
		int VIEW_TYPE_MESSAGE = 2;
		int getViewType();
	}
}
