/*
 * Keeps one shared list of DrivingInfoItemModel entries and a selected date string in a lazily
 * created singleton, so screens can share them without passing arguments. Both stay null until
 * set, and setList stores the caller's list reference as given.
 */
package com.welvara.autolink.ui.driveinfo.manager;

import com.welvara.autolink.ui.driveinfo.model.DrivingInfoItemModel;

import java.util.ArrayList;

public class DashboardManager {

	private static DashboardManager inst;
	
	private ArrayList<DrivingInfoItemModel> list;
	private String SelDate;

	/**
	 * Synchronized so that two threads calling this first cannot each create their own instance.
	 */
	public static synchronized DashboardManager getInstance() {
		if(inst == null)
		{
			inst = new DashboardManager();
		}
		return inst;
	}
	
	public ArrayList<DrivingInfoItemModel> getList()
	{
		return list;
	}
	
	public void setList(ArrayList<DrivingInfoItemModel> inlist)
	{
		list = inlist;
	}
	
	public String getSelDate()
	{
		return SelDate;
	}
	
	public void setSelDate(String inSelDate)
	{
		SelDate = inSelDate;
	}
	
}
