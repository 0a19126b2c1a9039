/*
 * Base class for the app's list adapters. It holds the Context, a LayoutInflater built from it,
 * and a backing ArrayList that subclasses read by position in getView. The add, append and
 * setDataTop methods change only the list; of the data methods only updateAdapter calls
 * notifyDataSetChanged. Callers must therefore call updateAdapter after changing data, as
 * DestinateLvFirstAdapter does.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter <T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater; 
	 
	/**
	 * getData and getAdapterData return this list itself, so changes made through them alter the
	 * adapter's data directly.
	 */
	protected ArrayList<T> myList = new ArrayList<T>();

	
	public MyBaseAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void addDatas(T t) {
		myList.add(t);
	}
	
	public void addDatas(List<T> info) {
		if (info != null) {
			myList.addAll(info);
		}
	}
	/**
	 * 		刷新数据
	 * @param alist
	 * @param ischeck
	 */
	public void setDataTop(ArrayList<T> alist , boolean ischeck) {
		// With ischeck true the list is replaced. With false the new items go ahead of the
		// existing ones: [C] plus [A,B] gives [A,B,C]. A null list leaves the data unchanged.
		if (alist != null) {
			if (ischeck) {
				myList.clear();
				myList.addAll(0, alist);
				Log.d("myList.size", myList.size()+":");
			}else {
				myList.addAll(0, alist);
			}
			
		}	
	}
	
	/**
	 * Despite its name, this overload appends at the end rather than the front.
	 */
	public void setDataTop(ArrayList<T> alist) {
		myList.addAll(alist);	
	}
	
	public void updateAdapter() {
		this.notifyDataSetChanged();
	}
	
	public List<T> getAdapterData(){
		return myList;
	}
	
	/**
	 * 往列表的末尾添加数据,是否清空原来的数据
	 * 
	 * @param t
	 * @param isClearOld
	 */
	public void appendData(T t, boolean isClearOld) {
		if (t != null) {
			if(isClearOld){
				myList.clear();
			}
			myList.add(t);
		}
	}
	/**
	 * 往列表的末尾添加数据,是否清空原来的数据
	 * 
	 * @param data
	 * @param isClearOld
	 */
	public void appendData(List<T> data, boolean isClearOld) {
		if (data != null) {
			if(isClearOld){
				myList.clear();
			}
			myList.addAll(data);
		}
	}
	
	public void appendDataTop(T t, boolean isClearOld) {
		if (t != null) {
			if(isClearOld){
				myList.clear();
			}
			myList.add(0, t);
		}
	}
	
	public void appendDataTop(List<T> data, boolean isClearOld) {
		if (data != null) {
			if(isClearOld){
				myList.clear();
			}
			myList.addAll(0, data);
		}
	}
	/**
	 * 清空数据
	 */
	public void clear() {
		myList.clear();
	}
	
	public ArrayList<T> getData() {
		return myList;
	}

	@Override
	public int getCount() {
		// The null check covers subclasses that swap in their own list reference.
		return (myList == null) ? 0 : myList.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for a position at or past the end instead of throwing. With 3 items,
		// position 3 returns null.
		return (myList == null || myList.size() <= 0 || position >= myList.size()) ? null
				: myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items are inserted or
		// removed ahead of it.
		return position;
	}

	// 父类定义抽象类，交给子类实现具体的View
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
