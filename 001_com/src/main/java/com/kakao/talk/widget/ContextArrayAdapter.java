/*
 * Lists menu entries that each carry a title, a typed index and an attached object; getView shows
 * only the title in the adapter's layout.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.kakao.talk.R;

public class ContextArrayAdapter<E> extends ArrayAdapter<ContextArrayAdapter.MenuItem<E>> {
	private int textViewResourceId;

	public ContextArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(textViewResourceId, null);
		((TextView) v.findViewById(R.id.text)).setText(getItem(position).getTitle());
		return v;
	}

	public static class MenuItem<E> {
		private String title;
		private E index;
		private Object object;

		public MenuItem(String title, E index, Object object) {
			this.title = title;
			this.index = index;
			this.object = object;
		}

		public String getTitle() {
			return title;
		}

		public Object getObject() {
			return object;
		}

		public E getIndex() {
			return index;
		}
	}

}
