/*
 * Generic list adapter base that keeps its items in one ArrayList. Its methods append or prepend
 * single items or whole lists, optionally clearing the list first, and subclasses supply getView.
 * None of the mutators calls notifyDataSetChanged, so callers must call updateAdapter after
 * changing data for the list to redraw.
 */
package com.sy.traveling.ui.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己写的baseadapter，放到common中
 * @param <T>
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Backing list. getAdapterData and getData return this same object, so changes made through
     * them change what the adapter shows.
     */
    protected ArrayList<T> myList = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /*
    向list添加一个数据源
     */
    public  void addDatas( T t){
        // Unlike appendData, this accepts null items.
        myList.add(t);
    }
    /*
  向list添加一个数据源
   */
    public void addDatas(List<T> info){
        if(null!=info){
            myList.addAll(info);
        }
    }
    /**
     * With isClearOld true the result is just alist; otherwise alist goes before the old items, so
     * old [c,d] plus [a,b] gives [a,b,c,d]. A null alist leaves the list unchanged even when
     * isClearOld is true.
     */
    public void setDataTop(ArrayList<T> alist,boolean isClearOld){
        if (alist !=null){
            if(isClearOld) {
                myList.clear();
                myList.addAll(0,alist);
                Log.d("myList.size",myList.size()+":");
            }else{
                myList.addAll(0,alist);
            }
        }
    }
    /**
     * Despite the name, this appends at the end, and a null list makes addAll throw.
     */
    public void setDataTop(ArrayList<T> alist){
        myList.addAll(alist);
    }
    public void updateAdapter() {
        notifyDataSetChanged();
    }

    public List<T> getAdapterData(){
        return myList;
    }

    /**
     * 加入数据源
     *
     * @param obj        数据源
     * @param isClearOld true 清除老数据，false 不清除老数据
     */
    public void appendData(T obj, boolean isClearOld) {
        if (null != obj) {
            if (isClearOld) {
                myList.clear();
            }
            myList.add(obj);
        }
    }

    /**
     * 加入数据源-列表
     *
     * @param data       数据源
     * @param isClearOld true 清除老数据，false 不清除老数据
     */
    public void appendData(List<T> data, boolean isClearOld) {
        if (null != data) {
            if (isClearOld) {
                myList.clear();
            }
            myList.addAll(data);
        }
    }
    /**
     * 加入数据源-头插
     *
     * @param obj        数据源
     * @param isClearOld true 清除老数据，false 不清除老数据
     */
    public void appendDataTop(T obj, boolean isClearOld) {
        if (null != obj) {
            if (isClearOld) {
                myList.clear();
            }
            // Each call puts obj at index 0, so repeated calls leave the newest item first.
            myList.add(0, obj);
        }
    }
    /**
     * 加入数据源-列表
     *
     * @param data       数据源
     * @param isClearOld true 清除老数据，false 不清除老数据
     */
    public void appendDataTop(List<T> data, boolean isClearOld) {
        if (null != data) {
            if (isClearOld) {
                myList.clear();
            }
            // The incoming list keeps its own order as a block at the front, so [c] plus [a,b]
            // gives [a,b,c].
            myList.addAll(0, data);
        }
    }
    /**
     * 清除数据
     */
    public void clear() {
        myList.clear();
    }

    public ArrayList<T> getData() {
        return myList;
    }

    @Override
    public int getCount() {
        return null == myList ? 0 : myList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, including any position on an empty list, return null instead of
        // throwing.
        return null == myList || myList.size() <= 0 || position < 0 || position >= myList.size() ? null : myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted above
        // it.
        return position;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);
}
