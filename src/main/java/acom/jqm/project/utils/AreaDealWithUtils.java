/*
 * Splits a flat area list into groups, whose parent id equals COUNTRY_CODE, and children, then
 * maps each group id to its children. The result holds the group list at index 0 and that map at
 * index 1. The working lists are static, so dealWithAreaMethod_2 needs them filled first.
 */
package acom.jqm.project.utils;

import acom.jqm.project.model.AreaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaDealWithUtils {

	public static final String COUNTRY_CODE = "249";

	private static List<AreaInfo> groupListInfo = new ArrayList<AreaInfo>();
	private static List<AreaInfo> childListInfo = new ArrayList<AreaInfo>();
	private static List<AreaInfo> newChildListInfo = new ArrayList<AreaInfo>();
	private static HashMap<String, List<AreaInfo>> childMapInfo;
	private static List<Object> areaListInfo = new ArrayList<Object>();

	/**
	 * 处理区域数据方法一
	 */
	public static Object dealWithAreaMethod(List<AreaInfo> listAreaInfo) {
		groupListInfo = new ArrayList<AreaInfo>();
		childListInfo = new ArrayList<AreaInfo>();
		areaListInfo = new ArrayList<Object>();
		for (int i = 0; i < listAreaInfo.size(); i++) {
			String parentId_Str = listAreaInfo.get(i).getParent_id();
			// Entries with an empty parent id join neither list and are dropped.
			if (Tools.isEmpty(parentId_Str))
				continue;
			if (parentId_Str.equals(COUNTRY_CODE)) {
				groupListInfo.add(listAreaInfo.get(i));
			} else {
				childListInfo.add(listAreaInfo.get(i));
			}
		}
		areaListInfo.add(groupListInfo);
		dealWithAreaMethod_2();
		return areaListInfo;
	}

	/**
	 * 处理区域数据方法二
	 */
	public static void dealWithAreaMethod_2() {
		childMapInfo = new HashMap<String, List<AreaInfo>>();
		for (int i = 0; i < groupListInfo.size(); i++) {
			newChildListInfo = new ArrayList<AreaInfo>();
			for (int j = 0; j < childListInfo.size(); j++) {
				// Children matching no group id are left out; a childless group maps to an empty
				// list.
				if (groupListInfo.get(i).getId()
						.equals(childListInfo.get(j).getParent_id())) {
					newChildListInfo.add(childListInfo.get(j));
				}
			}
			childMapInfo.put(groupListInfo.get(i).getId(), newChildListInfo);
		}
		areaListInfo.add(childMapInfo);
	}

}
